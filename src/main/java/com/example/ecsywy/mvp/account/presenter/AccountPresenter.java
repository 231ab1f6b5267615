/*
 * Account screen logic: simple getters and local changes pass straight to AccountBiz. The logo and
 * password flows first check the network, show a loading dialog and run the request, then hide the
 * dialog and report through IAccountView. Changing the logo is two chained requests: MainBiz
 * uploads the picked image, and only its returned URL is then committed with AccountBiz. Every
 * view update from these request callbacks is scheduled on the Android main thread, whichever
 * thread delivers the callback. The three Biz objects are shared instances obtained with the
 * view's context.
 */
package com.example.ecsywy.mvp.account.presenter;

import android.text.TextUtils;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.account.biz.AccountBiz;
import com.example.ecsywy.mvp.account.biz.OnUserListener;
import com.example.ecsywy.mvp.account.view.IAccountView;
import com.example.ecsywy.mvp.home.biz.MainBiz;
import com.example.ecsywy.mvp.login.bean.User;
import com.example.ecsywy.mvp.login.biz.UserBiz;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class AccountPresenter implements BasePresenter {

    private IAccountView mIAccountView ;
    private AccountBiz mAccountBiz;
    private MainBiz mMainBiz;        //主界面网络请求类
    private UserBiz mUserBiz;       //修改账户信息网络请求类

    public AccountPresenter(IAccountView iAccountView){
        mIAccountView = iAccountView;
        // The view must already return a usable context here, since AccountBiz keeps this context
        // only if its instance is first created by this call.
        mAccountBiz = AccountBiz.getInstance(mIAccountView.getAccountContext());
        mMainBiz = MainBiz.getInstance(mIAccountView.getAccountContext());
        mUserBiz = UserBiz.getInstance(mIAccountView.getAccountContext());
    }

    /**
     * 用户是否已登陆
     * @return
     */
    public boolean isLogin(){
        return mAccountBiz.isLogin();
    }

    /**
     * 用户Token
     * @return
     */
    public String getClerkToken(){
        return mAccountBiz.getClerkToken();
    }

    /**
     * 商家的Token
     * @return
     */
    public String getStoreToken(){
        return mAccountBiz.getStoreToken();
    }

    /**
     * 根据用户Id得到用户信息
     * @return
     */
    public User getUserById(){
        return mAccountBiz.getLoginUser();
    }

    /**
     * 更新用户头像
     * @param userFace
     */
    public void updateUserFace(String userFace){
        mAccountBiz.updateUserFace(userFace);
    }

    /**
     * 退出登录
     */
    public void exitLogin(){
        mAccountBiz.exitLogin();
    }

    public void getUserInfo(){
        mAccountBiz.getUserInfo(new OnUserListener() {
            @Override
            public void requstSuccess(User user) {
                mIAccountView.getUserInfo(user);
            }

            @Override
            public void requstFailed(String error) {

            }
        });
    }

    /**
     * 提交修改服务
     * @param logoPath 图片地址
     */
    public void commitChangeLogo(final String logoPath){
        // With no network nothing is sent and no loading dialog is shown; only showNetError is
        // called.
        if(MyApplication.getInstance().isNetWork()){
            mIAccountView.showLoadingDialog();
            List<String> images = new ArrayList<String>();
            images.add(logoPath);
            mMainBiz.requestUploadImages(images, new MyResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    // The upload answer may hold several comma-separated URLs, and only the first
                    // is kept. For example, "a.jpg,b.jpg" gives "a.jpg", and an empty answer
                    // commits an empty string.
                    final String imageUrl = TextUtils.isEmpty(response) ? "" : response.split(",")[0];
                    mAccountBiz.commitChangeLogo(imageUrl, new MyResponseListener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Hops to the main thread before touching the view. Each reply path
                            // closes the loading dialog before reporting its result.
                            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    mIAccountView.dismissLoadingDialog();
                                    mIAccountView.showCommitSuccess(imageUrl);
                                }
                            });
                        }

                        @Override
                        public void onError(final String error) {
                            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    mIAccountView.dismissLoadingDialog();
                                    mIAccountView.showCommitError(error);
                                }
                            });
                        }
                    });
                }
                @Override
                public void onError(String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mIAccountView.dismissLoadingDialog();
                            // An upload failure shows a fixed message instead of the error text
                            // and never reaches the commit step.
                            mIAccountView.showCommitError("图片上传失败");
                        }
                    });
                }
            });
        }else{
            mIAccountView.showNetError();
        }
    }

    /**
     * 导购修改密码
     * @param oldPass   旧密码
     * @param newPass   新密码
     */
    public void clerkChangePass(String oldPass, String newPass){
        if(MyApplication.getInstance().isNetWork()){
            mIAccountView.showLoadingDialog();
            // The old and new passwords go to UserBiz unchanged. Its success text is shown as is,
            // and failures reuse showCommitError like the logo flow.
            mUserBiz.clerkChangePass(oldPass, newPass, new MyResponseListener<String>() {
                @Override
                public void onResponse(final String response) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mIAccountView.dismissLoadingDialog();
                            mIAccountView.showChangeSuccess(response);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mIAccountView.dismissLoadingDialog();
                            mIAccountView.showCommitError(error);
                        }
                    });
                }
            });
        }else{
            mIAccountView.showNetError();
        }
    }
}
