/*
 * Generic server reply with a status code, success flag and message, plus Content for replies
 * whose payload is a plain string.
 */
package com.example.ecsywy.mvp.dealer.bean;

import com.google.gson.annotations.Expose;

public class ComResponse {
    @Expose
    public String Code;                   //状态码
    @Expose
    public int IntCode;
    @Expose
    public String Message;                //返回消息
    @Expose
    public boolean Status;                //状态
    @Expose
    public String Content;                //返回内容 用于接收字符串
    @Expose
    public int Action;
}
