package com.example.ecsywy.mvp.account.biz;

import com.example.ecsywy.mvp.login.bean.User;

/**
 * Result of AccountBiz.getUserInfo. requstSuccess receives a user that has already been saved
 * locally.
 */
public interface OnUserListener {
    /**
     * 请求成功,返回最新的用户信息
     * @param user
     */
    void requstSuccess(User user);

    /**
     * 请求失败
     * @param error
     */
    void requstFailed(String error);
}
