// Stand-in for the Alipay SDK's PayTask (billing): no Alipay is reachable here, so every payment comes back unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocking, off the UI thread; the result map's resultStatus is never "9000" (paid). */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消（未安装支付宝）");
        return result;
    }
}
