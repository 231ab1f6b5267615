/*
 * Gson body of an error reply, holding keys ErrCode and ErrMsg.
 */
package com.example.ecsywy.mvp.login.bean;

import com.google.gson.annotations.Expose;

public class ErrorResponse {
    @Expose
    public String ErrCode;
    @Expose
    public String ErrMsg;
}
