/*
 * Receives the outcome of a login: the token on success, else an error message.
 */
package com.example.ecsywy.mvp.login.biz;

/**
 * 登陆监听器
 */

public interface OnLoginListener {

    void loginSuccess(String token);

    void loginFailed(String error);

}
