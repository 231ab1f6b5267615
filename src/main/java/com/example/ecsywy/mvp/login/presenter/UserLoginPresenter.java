/*
 * Drives the clerk login screen. login first checks connectivity, then shows a loading dialog and
 * hands the credentials to UserBiz. On success it fetches dealer data through MainBiz and reports
 * the token to the view whether or not that fetch succeeds; a failed login closes the dialog and
 * passes the message on. Every view callback from the async listeners is posted to the Android
 * main thread, because views may only be touched there. The same UserBiz also stores the
 * customized flag and reads proprietor data.
 */
package com.example.ecsywy.mvp.login.presenter;

import android.content.Context;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.home.bean.Proprietor;
import com.example.ecsywy.mvp.home.biz.MainBiz;
import com.example.ecsywy.mvp.login.biz.OnLoginListener;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.login.view.IUserLoginView;
import com.example.ecsywy.mvp.merchant.bean.Dealer;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.animation.ZoomEnter.ZoomInBottomEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 登录逻辑实现类
 * <br>
 */
public class UserLoginPresenter implements BasePresenter {
  private IUserLoginView mIUserLoginView;
  private UserBiz mUserBiz;
  private MainBiz mMainBiz;

  public UserLoginPresenter(Context context, IUserLoginView IUserLoginView) {
    mIUserLoginView = IUserLoginView;
    mUserBiz = UserBiz.getInstance(context);
    mMainBiz = MainBiz.getInstance(context);
  }

  /**
   * 读取业主
   */
  public Proprietor getProprietor() {
    return mUserBiz.initProprietor();
  }

  /**
   * 更新定制信息
   */
  public void updateCustomizedFlag(Proprietor proprietor) {
    // A null proprietor leaves the stored flag and customized data untouched. Otherwise the flag
    // is true only when Proprietor is 2 and ProprietorId is above 0, so Proprietor 2 with
    // ProprietorId 0 stores false.
    if (proprietor != null) {
      // 存储标志位
      mUserBiz.saveCustomizedFlag(proprietor != null && proprietor.Proprietor == 2 && proprietor.ProprietorId > 0);
      // 读取定制信息
      mUserBiz.initCustomized();
    }
  }

  /**
   * 用户登陆操作
   */
  public void login(String userName, String password) {
    // With no network nothing is sent and no loading dialog is shown, so there is nothing to
    // dismiss later.
    if (!MyApplication.getInstance().isNetWork()) {
      mIUserLoginView.showNetErrorToast();
    } else {
      mIUserLoginView.showLoadingDialog("登录中……");
      mUserBiz.clerkLogin(userName, password, new OnLoginListener() {
        @Override
        public void loginSuccess(final String token) {
          mMainBiz.requestDealerData(new MyResponseListener<Dealer>() {
            @Override
            public void onResponse(Dealer response) {
              // 读取缓存的商户数据
              mMainBiz.initDealer();
              // initDealer has already reloaded the dealer cache at this point, so it is loaded
              // before the view is told about the successful login.
              AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                @Override
                public void run() {
                  mIUserLoginView.loginSuccess(token);
                }
              });
            }

            @Override
            public void onError(String errorCode) {
              // A failed dealer request does not fail the login; the same token is still delivered
              // to the view.
              AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                @Override
                public void run() {
                  mIUserLoginView.loginSuccess(token);
                }
              });
            }
          });
        }

        @Override
        public void loginFailed(final String message) {
          AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
            @Override
            public void run() {
              // The loading dialog is closed before the failure message is shown.
              mIUserLoginView.dismissLoadingDialog();
              mIUserLoginView.loginFailed(message);
            }
          });
        }
      });
    }
  }

  /**
   * 显示帮助对话框
   */
  public void showWhatCodeDialog(Context context) {
    // A single Cancel button whose click only dismisses the dialog; no other action is attached.
    final MaterialDialog dialog = new MaterialDialog(context);
    dialog.btnNum(1)
        .content(context.getString(R.string.code_alert))
        .btnText("取消")
        .showAnim(new ZoomInBottomEnter())
        .dismissAnim(new SlideBottomExit())
        .show();
    dialog.setOnBtnClickL(new OnBtnClickL() {
      @Override
      public void onBtnClick() {
        dialog.dismiss();
      }
    });
  }
}
