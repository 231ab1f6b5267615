/*
 * Login screen: reads the trimmed user name and password, rejects empty ones locally, and
 * otherwise lets UserLoginPresenter log in. Success opens MainActivity in a fresh task. On start,
 * if no proprietor is stored and the network is up, GetCoreConfigService fetches one, and an
 * InitProprietorSuccessEvent hands it to the presenter. The help link opens a dialog through the
 * presenter.
 */
package com.example.ecsywy.mvp.login;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.event.InitProprietorSuccessEvent;
import com.example.ecsywy.mvp.home.MainActivity;
import com.example.ecsywy.mvp.login.presenter.UserLoginPresenter;
import com.example.ecsywy.mvp.login.view.IUserLoginView;
import com.example.ecsywy.service.GetCoreConfigService;

import org.greenrobot.eventbus.Subscribe;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements IUserLoginView, View.OnClickListener {
    private EditText mEtUserName;
    private EditText mEtPassword;
    private UserLoginPresenter mPresenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Kept in a field because initData, the event handler and onClick all call it.
        mPresenter = new UserLoginPresenter(this, this);
        return mPresenter;
    }

    @Override
    protected void initView(ViewDataBinding bind) {
        mEtUserName = (EditText) findViewById(R.id.et_username);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        // Both views share onClick, which checks the help id first.
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // 没有运营主体时先获取
        if (mPresenter.getProprietor() == null && MyApplication.getInstance().isNetWork()) {
            GetCoreConfigService.startActionGetProprietor(this);
        }
    }

    /**
     * EventBus delivers on the posting thread by default. A failed event is ignored.
     */
    @Subscribe
    public void onReceiveMessage(@NonNull InitProprietorSuccessEvent event) {
        if (event.isSuccess) {
            mPresenter.updateCustomizedFlag(event.proprietor);
        }
    }

    @Override
    public void onClick(View v) {
        // The help link returns early, so any other click goes down the login path.
        if (v.getId() == R.id.tv_help) {
            mPresenter.showWhatCodeDialog(this);
            return;
        }
        // Values are trimmed, so input of only spaces counts as empty and gets the format error.
        String userName = mEtUserName.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            showPasswordFormatError();
        } else {
            mPresenter.login(userName, password);
        }
    }

    @Override
    public void showPasswordFormatError() {
        showToast(R.string.login_format_error);
    }

    @Override
    public void showNetErrorToast() {
        showToast(R.string.notnet_error);
    }

    @Override
    public void showLoadingDialog(String message) {
        showSweetAlertDialog(message);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void loginSuccess(String token) {
        dismissLoadingDialog();
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from MainActivity does
        // not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityWithAnimation(intent);
        finishActivityWithAnimaion();
    }

    @Override
    public void loginFailed(String message) {
        showToast(message);
    }
}
