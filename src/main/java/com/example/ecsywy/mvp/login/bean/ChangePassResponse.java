/*
 * Gson body of a password-change reply, read from keys Result, Msg and Token.
 */
package com.example.ecsywy.mvp.login.bean;

import com.google.gson.annotations.Expose;

public class ChangePassResponse {
    @Expose
    public String Result;
    @Expose
    public String Msg;
    @Expose
    public String Token;
}
