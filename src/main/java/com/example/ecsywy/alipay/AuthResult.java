/*
 * Reads the status and the result_code and auth_code values from a raw authorisation result map. A
 * null map or a missing "result" entry leaves the fields null.
 */
package com.example.ecsywy.alipay;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus，以及 result 中的 result_code、auth_code
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // The result string is split into key=value pairs on '&'; pairs without '=' are skipped,
        // and keys other than the two read here are ignored.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // 去掉值两端的引号或大括号
            if (removeBrackets && value.length() >= 2 && (value.startsWith("\"") || value.startsWith("{"))) {
                // Drops the first and last characters whatever the last one is; for example, the
                // pair auth_code="x1" yields x1.
                value = value.substring(1, value.length() - 1);
            }
            // Keys are matched as prefixes of the whole pair, and a later pair with the same key
            // overwrites an earlier one.
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
