/*
 * Shows the signed-in user's profile screen: a company-name and date header, the account fields,
 * and actions to change the avatar, change the password or log out. initView dereferences
 * mPresenter, so it relies on initPresenter having run first. initView fills the views from the
 * user the presenter returns at once, then initData asks the presenter to fetch user info, which
 * comes back through getUserInfo and re-renders. An avatar change runs through the image picker,
 * onActivityResult, the presenter's upload and showCommitSuccess. Logout asks for confirmation,
 * then after a 500 ms delay stops the message and alarm services, calls exitLogin and opens login
 * in a fresh task.
 */
package com.example.ecsywy.mvp.account;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.account.presenter.AccountPresenter;
import com.example.ecsywy.mvp.account.view.IAccountView;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.example.ecsywy.mvp.login.bean.User;
import com.example.ecsywy.mvp.login.bean.WebSite;
import com.example.ecsywy.mvp.merchant.widget.ChangePassDialog;
import com.example.ecsywy.service.GetMessageService;
import com.example.ecsywy.service.UserLoginService;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.DateUtils;
import com.example.ecsywy.utils.GlideLoader;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.widget.SquareDraweeView;
import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomInExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;

import java.util.List;

@SuppressWarnings("ALL")
public class AccountActivity extends BaseActivity implements IAccountView{

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.simple_view)
    SquareDraweeView userHead;
    @InjectView(R.id.comp_name)
    TextView mTvCompName;
    @InjectView(R.id.tv_time)
    TextView mTvTime;
    @InjectView(R.id.user_account)
    TextView mTvUserAccount;
    @InjectView(R.id.user_name)
    TextView mTvUserName;
    @InjectView(R.id.user_phone)
    TextView mTvUserPhone;
    @InjectView(R.id.user_email)
    TextView mTvUserEmail;
    @InjectView(R.id.user_status)
    TextView mTvUserStatus;
    @InjectView(R.id.btn_exit_login)
    Button mBtnExitLogin;
    @InjectView(R.id.btn_update_pass)
    Button mBtnUpdatePass;
    /**
     * Kept as a field so onDestroy can dismiss it if it is still showing; each showExitLoginDialog
     * call replaces it.
     */
    private MaterialDialog dialog;
    private AccountPresenter mPresenter;
    /**
     * Starts from getUserById, is replaced by getUserInfo, and has its Face set on avatar success;
     * it may be null, and then the user views are left untouched.
     */
    private User user;
    /**
     * Read once in initView; if it is null or its SiteName is empty, the company name view keeps
     * its layout text.
     */
    private WebSite webSite;
    /**
     * Passed to the picker and matched in onActivityResult; the two must agree, or picker results
     * are ignored.
     */
    public static final int IMAGE_REQUST_CODE = 1;
    /**
     * Built on the first avatar tap and reused for later taps.
     */
    private ImageConfig imageConfig;


    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle("个人中心");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
        // Must come before initUserViews, which reads user; a null result leaves the fields blank
        // until getUserInfo delivers data.
        user = mPresenter.getUserById();

        webSite = MyApplication.getInstance().getWebSite();
        initHeaderViews();
        initUserViews();
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the refresh whose result arrives in getUserInfo, after initView has already shown
        // the earlier value.
        mPresenter.getUserInfo();
    }

    @Override
    protected BasePresenter initPresenter() {
        // Assigns the field and returns it in one expression, so the base class and this activity
        // hold the same presenter.
        return mPresenter = new AccountPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_account;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    /**
     * The date line is always set, while the company name needs both a website and a non-empty
     * SiteName.
     */
    private void initHeaderViews() {
        if (webSite != null && !StringUtils.isEmpty(webSite.SiteName)) {
            mTvCompName.setText(webSite.SiteName);
        }
        mTvTime.setText(DateUtils.getCurrentDateWithWeek());
    }

    private void initUserViews() {
        if (user != null) {
            mTvUserAccount.setText(user.UserName);
            mTvUserName.setText(user.Name);
            mTvUserPhone.setText(user.Mobile);
            mTvUserEmail.setText(user.Email);
            // Any Status above 0 shows the first label; 0 or a negative value shows the second
            // (for example 1 gives the first, 0 the second).
            mTvUserStatus.setText(user.Status > 0 ? "正常" : "停用");
            CommonUtils.setDraweeViewImage(userHead, user.Face);
        }
    }

    /**
     * Two-button confirmation: the left button only dismisses, and the right button dismisses and
     * then runs the logout sequence.
     */
    public void showExitLoginDialog() {
        dialog = new MaterialDialog(mContext);
        dialog.btnNum(2)
                .content("你确定要退出登录吗?")
                .btnText("取消", "确定")
                .showAnim(new ZoomInEnter())
                .dismissAnim(new ZoomInExit());
        dialog.setOnBtnClickL(
                new OnBtnClickL() {//left button
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {//right button
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        // The Handler binds to the looper of the click callback's thread, the UI
                        // thread, so the delayed body also runs there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Stops message polling and the login alarm before calling
                                // exitLogin, and only then starts the login screen.
                                GetMessageService.startActionCancelMessage(mContext);
                                UserLoginService.startActionCancelAlarm(mContext);
                                mPresenter.exitLogin();
                                Intent loginIntent = new Intent(mContext, LoginActivity.class);
                                // A new task replacing this one, so no logged-out screen stays
                                // under the login screen.
                                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivityWithAnimation(loginIntent);
                                finishActivityWithAnimaion();
                            }
                        }, 500);
                    }
                });
        // Shown only after both button listeners are attached.
        dialog.show();
    }

    @Override
    public Context getAccountContext() {
        return mContext;
    }

    /**
     * Uses the string resource, unlike showNetError below, which shows a literal message.
     */
    @Override
    public void showNetErrorToast() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showMessage(final String message) {
        showToast(message);
    }

    @Override
    public void showEmptyPage() {
        // Page-state codes used here are 3 for empty, 1 for loading and 0 for normal.
        showPageState(3);
    }

    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    @Override
    public void showNormalPage() {
        showPageState(0);
    }

    @Override
    public void showNetError() {
        showToast("客官,你的网络不给力!");
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("正在提交...");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void showCommitError(String error) {
        showToast(error);
    }

    @Override
    public void showCommitSuccess(String logo) {
        // An empty logo still shows the success toast but leaves the stored face, the user and the
        // image unchanged. A non-empty logo updates all three: the presenter's copy, the in-memory
        // user and the displayed image.
        if (!TextUtils.isEmpty(logo)) {
            // 存储本地用户logo
            mPresenter.updateUserFace(logo);
            if (user != null) {
                user.Face = logo;
            }
            // 更新UI
            CommonUtils.setDraweeViewImage(userHead, logo);
        }
        showToast("头像设置成功");

    }

    @Override
    public void showChangeSuccess(String success) {
        showToast(success);

    }

    /**
     * Replaces user even with null; initUserViews then skips, so the old text stays on screen.
     */
    @Override
    public void getUserInfo(User user) {
        this.user = user;
        initUserViews();
    }


    /**
     * Reached through the debouncing listeners set up by the view injector, one per id listed
     * here.
     */
    @OnClick({ R.id.simple_view, R.id.btn_exit_login, R.id.btn_update_pass})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.simple_view:
                // Sets a 1:1 crop at 500×500 output, single selection and a camera entry.
                if (imageConfig == null) {
                    imageConfig = new ImageConfig.Builder(
                            new GlideLoader())
                            .steepToolBarColor(getResources().getColor(R.color.colorAccent))
                            .titleBgColor(getResources().getColor(R.color.colorPrimary))
                            .titleSubmitTextColor(getResources().getColor(R.color.white))
                            .titleTextColor(getResources().getColor(R.color.white))
                            // 开启裁剪功能，默认不开启
                            .crop(1, 1, 500, 500)
                            // 开启单选功能，默认单选
                            .singleSelect()
                            .showCamera()
                            .requestCode(IMAGE_REQUST_CODE)
                            .build();
                }
                // Results return to onActivityResult under IMAGE_REQUST_CODE.
                ImageSelector.open(this, imageConfig);   // 开启图片选择器
                break;
            case R.id.btn_exit_login:
                showExitLoginDialog();
                break;
            case R.id.btn_update_pass:
                // A new dialog is made on each tap. Confirm passes the old and new passwords to
                // the presenter, and cancel does nothing.
                ChangePassDialog changePassDialog = new ChangePassDialog(mContext);
                changePassDialog.setOnCustomConfirmListener(new ChangePassDialog.OnCustomConfirmListener() {
                    @Override
                    public void onConfirm(String originPass, String newPass) {
                        mPresenter.clerkChangePass(originPass, newPass);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                changePassDialog.show();
                break;
        }
    }

    /**
     * Acts only when the request code matches, the result is RESULT_OK and data is non-null; every
     * other result is ignored silently.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 在Activity中的onActivityResult()函数中接收
         */
        if (requestCode == IMAGE_REQUST_CODE && resultCode == RESULT_OK && data != null) {
            // 返回图片地址的数据结构   数组
            List<String> pathList = data.getStringArrayListExtra("select_result");
            // A null or empty list is ignored without a message.
            if (pathList != null && pathList.size() > 0) {
                // With singleSelect, only the first path is used, even if more are returned.
                String logoPath = pathList.get(0);
                if (!TextUtils.isEmpty(logoPath)) {
                    // 上传图片到服务器修改
                    mPresenter.commitChangeLogo(logoPath);
                } else {
                    showMessage("未能找到选择或拍照的图片");
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the right-out exit animation on every finish, with 0 meaning no enter animation.
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    /**
     * Dismisses a still-open logout dialog so its window does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
