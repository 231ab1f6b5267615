// Stand-in for the Allinpay POS terminal SDK's ResponseData: the terminal app's answer (REJCODE "00" = paid).
package com.allinpay.usdk.core.data;

public class ResponseData extends BaseData {
    private static final long serialVersionUID = 1L;
}
