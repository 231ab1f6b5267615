// Stand-in for the Allinpay POS terminal SDK's RequestData: the payment request handed to the terminal app.
package com.allinpay.usdk.core.data;

public class RequestData extends BaseData {
    private static final long serialVersionUID = 1L;
}
