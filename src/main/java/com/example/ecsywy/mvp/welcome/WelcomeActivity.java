/*
 * Splash screen that runs startup as a chain of Handler messages. initView posts
 * MESSAGE_GETROPRIETOR, checkProprietor loads the operating entity and moves on to
 * MESSAGE_CHECKLOGIN, and checkLogin chooses the login or main screen from the stored token. When
 * a step starts a network service, the next message is delayed by DELAY_TIME as a fallback. The
 * EventBus subscribers for InitProprietorSuccessEvent and LoginSuccessEvent remove that pending
 * message and advance at once. onDestroy clears the queue so no step runs after the screen is
 * gone.
 */
package com.example.ecsywy.mvp.welcome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.event.InitProprietorSuccessEvent;
import com.example.ecsywy.event.LoginSuccessEvent;
import com.example.ecsywy.mvp.home.MainActivity;
import com.example.ecsywy.mvp.home.bean.Proprietor;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.example.ecsywy.mvp.welcome.presenter.WelcomePresenter;
import com.example.ecsywy.service.GetCoreConfigService;
import com.example.ecsywy.service.UserLoginService;
import com.example.ecsywy.utils.NetStateUtils;
import com.example.ecsywy.widget.loadingview.LoadingView;
import com.grasp.tint.SystemBarTintManager;

import org.greenrobot.eventbus.Subscribe;

public class WelcomeActivity extends BaseActivity {
    //handle 消息
    private static final int MESSAGE_GETROPRIETOR = 1;
    private static final int MESSAGE_CHECKLOGIN   = 2;
    private static final int MESSAGE_STARTLOGIN   = 3;
    private static final int MESSAGE_STARTMAIN    = 4;

    /**
     * Fallback wait used when a network step's result event does not arrive; the event handlers
     * remove the delayed message when the result does arrive.
     */
    private static final long DELAY_TIME = 15000;                                   //延迟时间：15s
    private static String SAVE_START_STATE = "state";                                   //状态参数名
    @InjectView(R.id.linear_load)
    LinearLayout mLinearLoad;
    @InjectView(R.id.progress_load)
    LoadingView mLoadProgress;
    @InjectView(R.id.tv_progress)
    TextView mTvProgress;
    @InjectView(R.id.tv_support)
    TextView mTvSupport;
    /**
     * Created in initView on the calling thread's looper, so every startup step and the event
     * handlers share one queue; onDestroy null-checks it in case initView never ran.
     */
    private Handler timerHandler;

    private WelcomePresenter mPresenter;
    protected SharedPreferences prefer;

    @Override
    protected void initView(ViewDataBinding bind) {
        prefer = getSharedPreferences("b2b_preference", Context.MODE_PRIVATE);

        // Each message code maps to one startup step; the callback returns true for every message,
        // including unknown codes, so none fall through to default handling.
        timerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_GETROPRIETOR:
                        checkProprietor();
                        break;

                    case MESSAGE_CHECKLOGIN:
                        checkLogin();
                        break;

                    case MESSAGE_STARTLOGIN:
                        startLoginActivity();
                        break;

                    case MESSAGE_STARTMAIN:
                        startMainActivity();
                        break;
                }
                return true;
            }
        });

        mLoadProgress.setPaintColor(getResources().getColor(R.color.text_black));
        mLoadProgress.startAnimator();
        // Starts the chain right away; each step posts the next message rather than calling it
        // directly, so pending steps can be cancelled.
        timerHandler.sendEmptyMessage(MESSAGE_GETROPRIETOR);

    }

    /**
     * 设置状态条颜色
     */
    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @Override
    protected void initInstanceState(Bundle savedInstanceState) {
        super.initInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes false under the state key each time the activity state is saved.
        outState.putBoolean(SAVE_START_STATE, false);
    }

    @Override
    protected BasePresenter initPresenter() {
        // Keeps the concrete presenter so the steps can call its token and proprietor methods; the
        // base class receives it as BasePresenter.
        mPresenter = new WelcomePresenter(this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_welcome;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    //启动LoginActivity
    private void startLoginActivity() {
        mTvProgress.setText("已加载100%");
        // Finishing after starting the next screen keeps the splash from staying behind it.
        startActivityWithAnimation(new Intent(this, LoginActivity.class));
        finishActivityWithAnimaion();
    }

    //启动MainActivity
    private void startMainActivity() {
        mTvProgress.setText("已加载100%");
        startActivityWithAnimation(new Intent(this, MainActivity.class));
        finishActivityWithAnimaion();
    }

    //获取运营主体
    private void checkProprietor() {
        mTvProgress.setText("已加载30%");

        //初始化主体
        Proprietor proprietor = mPresenter.getProprietor();

        // The proprietor is requested only when none is stored and the network is up; otherwise,
        // including when offline with none stored, the login check runs at once.
        if (proprietor == null && NetStateUtils.isNetworkConnected(mContext)) {//没有获取到主体,并且当前网络正常
            mTvProgress.setText("初始化运营主体……");
            GetCoreConfigService.startActionGetProprietor(mContext);
            // If InitProprietorSuccessEvent does not arrive within 15 s, the login check runs
            // anyway; when it does arrive, the handler removes this message and calls checkLogin
            // itself.
            timerHandler.sendEmptyMessageDelayed(MESSAGE_CHECKLOGIN, DELAY_TIME);
        } else {
            //已经获取主体
            timerHandler.sendEmptyMessage(MESSAGE_CHECKLOGIN);
        }
    }

    //登陆信息：未登陆，去登陆；已登陆，自动登录，登陆成功进入主页，登陆信息失效，重新登陆
    @SuppressLint("WrongConstant")
    private void checkLogin() {
        mTvProgress.setText("已加载60%");

        if (!TextUtils.isEmpty(mPresenter.getToken())) { // 如果有Token，自动登录
            if (NetStateUtils.isNetworkConnected(mContext)) {//网络正常
                mTvProgress.setText("自动登录……");
                UserLoginService.startActionUserLogin(mContext, false);
                // Opens the main screen after 15 s even without a LoginSuccessEvent; a result
                // event removes this message and picks the screen itself.
                timerHandler.sendEmptyMessageDelayed(MESSAGE_STARTMAIN, DELAY_TIME);
            } else {//网络不正常
                // Offline with a token, the main screen opens without verifying the login.
                timerHandler.sendEmptyMessage(MESSAGE_STARTMAIN);
            }
        } else {
            //如果没有Token，跳转登录页面
            timerHandler.sendEmptyMessage(MESSAGE_STARTLOGIN);
        }
    }

    // 获取运营主体
    @Subscribe
    public void onReceiveMessage(@NonNull InitProprietorSuccessEvent event) {
        // Events that arrive while finishing are ignored, so a late result cannot start a second
        // screen.
        if (!isFinishing()) {
            //移除handler队列事件
            boolean checkPending = timerHandler.hasMessages(MESSAGE_CHECKLOGIN);
            timerHandler.removeMessages(MESSAGE_CHECKLOGIN);
            Proprietor proprietor = event.proprietor;
            if (event.isSuccess && proprietor != null) {
                // The customized flag is updated only for a successful result that carries a
                // proprietor.
                mPresenter.updateCustomizedFlag(proprietor);
            }

            if (checkPending) {
                checkLogin();
            }
        }
    }

    @Subscribe
    public void onReceiveMessage(@NonNull LoginSuccessEvent event) {
        if (!isFinishing()) {
            // Cancels the 15 s fallback so the main screen is not started twice.
            timerHandler.removeMessages(MESSAGE_STARTMAIN);

            // A failed auto-login with a stored token clears the login through the presenter
            // before returning to the login screen.
            if (!event.isSuccess && !(TextUtils.isEmpty(mPresenter.getToken()))) {
                mPresenter.exitLogin();
            }

            if (!event.isSuccess) {
                showToast("登录已失效，请重新登录");
                startLoginActivity();
            } else {
                startMainActivity();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the first back press (repeat count 0) so startup is not interrupted;
        // repeated presses and other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 不执行任何操作
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including those in the two start methods, uses push_right_out as the exit
        // animation.
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing all four codes stops pending fallbacks from starting a screen after the
        // activity is destroyed.
        if (timerHandler != null) {
            timerHandler.removeMessages(MESSAGE_GETROPRIETOR);
            timerHandler.removeMessages(MESSAGE_CHECKLOGIN);
            timerHandler.removeMessages(MESSAGE_STARTLOGIN);
            timerHandler.removeMessages(MESSAGE_STARTMAIN);
        }
    }
}
