/*
 * Thin presenter for the welcome screen that forwards each call to the UserBiz singleton obtained
 * from the given context: stored clerk token, proprietor and web site loading, the customized
 * flag, and clerk logout.
 */
package com.example.ecsywy.mvp.welcome.presenter;

import android.content.Context;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.mvp.home.bean.Proprietor;
import com.example.ecsywy.mvp.login.bean.WebSite;
import com.example.ecsywy.mvp.login.biz.UserBiz;

public class WelcomePresenter implements BasePresenter {
    private UserBiz mUserBiz;

    public WelcomePresenter(Context context) {
        mUserBiz = UserBiz.getInstance(context);
    }

    public String getToken() {
        return mUserBiz.getClerkToken();
    }

    public Proprietor getProprietor() {
        return mUserBiz.initProprietor();
    }

    public WebSite getWebSite(){
        return mUserBiz.initWebSite();
    }


    public void updateCustomizedFlag(Proprietor proprietor) {
        // A null proprietor leaves the flag unchanged; otherwise the flag is saved as true before
        // initCustomized runs.
        if (proprietor != null) {//设置是否定制
            mUserBiz.saveCustomizedFlag(true);
            mUserBiz.initCustomized();
        }
    }

    public void exitLogin() {
        mUserBiz.exitClerkLogin();
    }


}
