/*
 * Builds the string to be signed from a parameter map and derives the WeChat app-pay signature
 * from the request's six fields. Both go through getSignContent, so parameters are always ordered
 * by name.
 */
package com.example.ecsywy.alipay;

import com.example.ecsywy.utils.MD5Util;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;
import java.util.TreeMap;

/**
 * 支付签名：微信 APP 支付的 MD5 签名和支付宝的待签名串
 */
public class SignUtils {
    /**
     * 商户 API 密钥（APP 中未配置，为空）
     */
    private static final String WECHAT_API_KEY = "";

    /**
     * 微信：参数按名称排序拼接后加 key，MD5 后转大写
     */
    public static String genAppSign(PayReq req) {
        // A TreeMap keeps the six keys in name order: appid, noncestr, package, partnerid,
        // prepayid, timestamp.
        Map<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("noncestr", req.nonceStr);
        params.put("package", req.packageValue);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("timestamp", req.timeStamp);
        // The key is appended after the sorted pairs, the whole string is hashed and the hex
        // digest is upper-cased.
        return MD5Util.getMD5String(getSignContent(params) + "&key=" + WECHAT_API_KEY).toUpperCase();
    }

    /**
     * 参数按名称排序，去掉空值和 sign，拼成 key=value&key=value
     */
    public static String getSignContent(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        // The map is copied into a TreeMap, so callers may pass a map in any order, such as the
        // HashMap from OrderInfoUtil2_0.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // For example, {b=2, sign=s, a=1, c=""} gives "a=1&b=2": the sign entry and the empty
            // value are skipped.
            if ("sign".equals(entry.getKey()) || entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return content.toString();
    }
}
