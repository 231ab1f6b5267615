/*
 * A settings screen. It shows and clears the cache size, turns JPush messages on or off with a
 * checkbox, and collects old and new passwords in a dialog for SettingPresenter. It also confirms
 * logout and then restarts at the login screen in a fresh task. settingOnClick routes the row
 * clicks by view id. The presenter reports progress and results through showSweetDialog,
 * showCommitError and showCommitSuccess.
 */
package com.example.ecsywy.mvp.merchant;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.example.ecsywy.mvp.merchant.presenter.SettingPresenter;
import com.example.ecsywy.mvp.merchant.view.ISettingView;
import com.example.ecsywy.mvp.merchant.widget.ChangePassDialog;
import com.example.ecsywy.utils.CacheDataCleanManager;
import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomInExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.grasp.tint.SystemBarTintManager;

/**
 * Description:    系统设置
 */
public class SettingActivity extends BaseActivity implements ISettingView {


    private SettingPresenter mPresenter;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.toolbar_title)
    TextView mToolbar_title;
    @InjectView(R.id.tv_cache_size)
    TextView mTvCacheSize;
    @InjectView(R.id.cb_message_push)
    CheckBox mCbMessagePush;
    /**
     * Kept in a field so onDestroy can dismiss a logout dialog that is still showing.
     */
    private MaterialDialog dialog;

    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar_title.setText(getString(R.string.sys_setting));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
        // 显示缓存大小
        mTvCacheSize.setText(CacheDataCleanManager.getTotalCacheSize(mContext));

        //isPushStopped() 返回 true 表示 Push 已经停止。 即用 stopPush 方法后，会返回 true；用resumePush 方法后，会返回 false
        mCbMessagePush.setChecked(JPushInterface.isPushStopped(mContext) ? false : true);
        // The listener is attached after setChecked, so setting the initial state neither toggles
        // push nor shows a toast.
        mCbMessagePush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // 开启/关闭消息推送
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Push resumes only when the box is checked while push is stopped. Any other
                // change stops push if it is currently running.
                if (isChecked && JPushInterface.isPushStopped(mContext)) {
                    JPushInterface.resumePush(mContext);
                    showToast("您已打开消息推送功能");
                } else if (!JPushInterface.isPushStopped(mContext)) {
                    JPushInterface.stopPush(mContext);
                    showToast("您已关闭消息推送功能");
                }

            }
        });

    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);

    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new SettingPresenter(this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected int getRootView() {
        return 0;

    }


    public void settingOnClick(View view) {
        switch (view.getId()) {
            case R.id.layout_clear_cache:// 清除缓存
                // After clearing, a fixed label is shown instead of recomputing the size.
                CacheDataCleanManager.clearAllCache(mContext);
                mTvCacheSize.setText("已清理");
                break;
            case R.id.layout_change_pass:// 修改密码
                ChangePassDialog changePassDialog = new ChangePassDialog(mContext);
                changePassDialog.setOnCustomConfirmListener(new ChangePassDialog.OnCustomConfirmListener() {
                    @Override
                    public void onConfirm(String oldpass, String newpass) {
                        // The raw strings go straight to the presenter. Cancelling the dialog does
                        // nothing.
                        mPresenter.storeChangePass(oldpass, newpass);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                changePassDialog.show();

                break;
            case R.id.btn_exit_login:// 退出登录
                showExitLoginDialog();
                break;


        }

    }

    @Override
    public Context getSettingContext() {
        return mContext;
    }

    @Override
    public void showNetError() {
        showToast("客官,你的网络不给力!");
    }

    @Override
    public void showSweetDialog() {
        showSweetAlertDialog("正在提交...");
    }


    /**
     * Dismisses the progress dialog that showSweetDialog opened, then shows the error.
     */
    @Override
    public void showCommitError(String error) {
        dismissSweetAlertDialog();
        showToast(error);
    }

    @Override
    public void showCommitSuccess(String success) {
        showToast(success);
        dismissSweetAlertDialog();
    }


    // 退出登陆Dialog
    public void showExitLoginDialog() {
        // Each call builds a new dialog and overwrites the field. The first button cancels and the
        // second confirms.
        dialog = new MaterialDialog(mContext);
        dialog.btnNum(2)
                .content("你确定要退出登录吗?")
                .btnText("取消", "确定")
                .showAnim(new ZoomInEnter())
                .dismissAnim(new ZoomInExit());

        dialog.setOnBtnClickL(new OnBtnClickL() {// 取消
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              },
                new OnBtnClickL() { //确定
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        // The logout work starts 500 ms after the dialog is dismissed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.exitLogin();
                                Intent loginIntent = new Intent(mContext, LoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes the whole existing
                                // back stack, so Back from login cannot reach the signed-in
                                // screens.
                                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivityWithAnimation(loginIntent);
                                finishActivityWithAnimaion();

                            }
                        }, 500);
                    }
                });
        dialog.show();
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses a still-visible dialog so its window is not left attached to a destroyed
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
