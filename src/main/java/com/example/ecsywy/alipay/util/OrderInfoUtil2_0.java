/*
 * Assembles the Alipay app-pay order parameters and a sign parameter for them. The order fields go
 * into biz_content as one JSON string. The sign parameter hashes the same sorted content that
 * SignUtils builds.
 */
package com.example.ecsywy.alipay.util;

import com.example.ecsywy.alipay.SignUtils;
import com.example.ecsywy.utils.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝 APP 支付订单参数
 */
public class OrderInfoUtil2_0 {

    /**
     * 订单参数：app_id、biz_content（订单号、金额、标题、描述）、notify_url 等
     */
    public static Map<String, String> buildOrderParamMap(String appId, String title, String detail, String orderNo,
                                                         String amount, String notifyUrl) {
        Map<String, String> params = new HashMap<>();
        // With org.json, putting a null value removes the key, so a null orderNo, amount, title or
        // detail is simply absent from biz_content.
        JSONObject bizContent = new JSONObject();
        try {
            bizContent.put("out_trade_no", orderNo);
            bizContent.put("total_amount", amount);
            bizContent.put("subject", title);
            bizContent.put("body", detail);
            // The order times out after 30 minutes.
            bizContent.put("timeout_express", "30m");
            bizContent.put("product_code", "QUICK_MSECURITY_PAY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("app_id", appId);
        // The whole order is sent as one JSON string under biz_content.
        params.put("biz_content", bizContent.toString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "MD5");
        // Formatted at call time in the device's default time zone; the locale only fixes how the
        // fields are printed.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");
        // A null notifyUrl stays in the map, but getSignContent skips null values, so it is left
        // out of the signed content.
        params.put("notify_url", notifyUrl);
        return params;
    }

    /**
     * "sign=" 加 URL 编码的签名（APP 中没有私钥，以待签名串的摘要作签名）
     */
    public static String getSign(Map<String, String> params) {
        // Any sign entry already in params is excluded from the hashed content.
        String sign = MD5Util.getMD5String(SignUtils.getSignContent(params));
        try {
            return "sign=" + URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "sign=" + sign;
        }
    }
}
