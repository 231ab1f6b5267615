/*
 * Home screen: shows the site name, a user greeting, today's date, a wave gauge of this month's
 * performance against its target, and a grid menu that opens web pages or the message list.
 * initView pulls the user, goal, site and dealer from the presenter and the application, builds
 * the menu and registers the update check. initData starts the site, config, message and login
 * services and asks for storage permissions. HomePresenter answers through the IHomeView methods,
 * while EventBus subscribers refresh the cart count, site name and message badge. onDestroy undoes
 * the receiver, the message and login alarms and the update registration.
 */
package com.example.ecsywy.mvp.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.ViewDataBinding;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.PermissionsActivity;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.event.InitCoreConfigSuccessEvent;
import com.example.ecsywy.event.NewMessageEvent;
import com.example.ecsywy.listener.PermissionsResultListener;
import com.example.ecsywy.mvp.category.event.ShoppingCartEvent;
import com.example.ecsywy.mvp.home.bean.MyGoal;
import com.example.ecsywy.mvp.home.presenter.HomePresenter;
import com.example.ecsywy.mvp.home.view.IHomeView;
import com.example.ecsywy.mvp.home.widget.SettingTargetDialog;
import com.example.ecsywy.mvp.info_list.InfoListActivity;
import com.example.ecsywy.mvp.login.bean.User;
import com.example.ecsywy.mvp.login.bean.WebSite;
import com.example.ecsywy.mvp.merchant.adpter.MerchantContentAdapter;
import com.example.ecsywy.mvp.merchant.bean.Dealer;
import com.example.ecsywy.mvp.merchant.bean.Merchant;
import com.example.ecsywy.receiver.NetworkConnectChangedReceiver;
import com.example.ecsywy.service.GetCoreConfigService;
import com.example.ecsywy.service.GetMessageService;
import com.example.ecsywy.service.UpdateService;
import com.example.ecsywy.service.UserLoginService;
import com.example.ecsywy.utils.DateUtils;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.widget.WaveProgressView;
import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomInExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.grasp.tint.SystemBarTintManager;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends PermissionsActivity implements IHomeView {

    /**
     * MainActivity$$ViewInjector assigns these fields directly, so they must keep package access.
     */
    @InjectView(R.id.wave_view)
    WaveProgressView                  mWaveView;
    @InjectView(R.id.comp_name)
    TextView                          mTvCompName;
    @InjectView(R.id.tv_time)
    TextView                          mTvTime;
    @InjectView(R.id.tv_username)
    TextView                          mTvUserName;
    @InjectView(R.id.tv_target)
    TextView                          mTvTarget;
    @InjectView(R.id.gridview)
    GridView                          mGridView;
    /**
     * Set in initPresenter; initView and every later presenter call here depend on it being
     * non-null.
     */
    private HomePresenter             mHomePresenter;
    private MerchantContentAdapter    mAdapter;

    /**
     * Names, URLs and icons are parallel arrays read by the same index in getMerchantData, so an
     * entry must be added or removed in all three at the same position; each holds ten entries
     * now.
     */
    private String[]                  allModelNames   = new String[] { "客 户", "收 款", "业 绩", "代下单",
            "进货榜","签 到", "经销中心", "送 货", "个人中心", "系统消息" };
    /**
     * Paths are relative and get Constants.BASE_URL prefixed on click; the empty last path belongs
     * to the message entry, which opens InfoListActivity instead of a page.
     */
    private String[]                  allModelUrls    = new String[] { "WebClerk/Store/List.aspx?type=1",
            "WebClerk/Store/List.aspx?type=3", "WebClerk/Store/InCome.aspx", "WebClerk/Store/List.aspx?type=2",
             "WebClerk/Report/StorePurchaseTop.aspx", "WebClerk/Clerk/Signin.aspx",
            "Dealer/Default.aspx",
            "WebClerk/Store/List.aspx?type=4",
            "WebClerk/Clerk/Setting.aspx", "" };
    private int[]                     allModelIcons   = new int[] { R.mipmap.ic_home_customer,
            R.mipmap.ic_home_collection, R.mipmap.ic_home_results, R.mipmap.ic_home_generation,
             R.mipmap.ic_home_stock, R.mipmap.ic_home_signin,R.mipmap.ic_home_dealer,R.mipmap.ic_home_delivery,
            R.mipmap.ic_home_user_center, R.mipmap.ic_home_message, };
    private List<Merchant>            merchantList;
    /**
     * Request code passed to checkPermissions in initData for the storage permission request.
     */
    private static final int REQUECT_CODE_FILESTORAGE = 1;
    private User                      user;
    private MyGoal                    myGoal;
    private WebSite                   webSite;
    private Dealer                    dealer;

    /**
     * 重写方法：初始化Presenter
     */
    @Override
    protected BasePresenter initPresenter() {
        // Keeps the presenter in mHomePresenter as well as returning it, so this class can call
        // HomePresenter-specific methods.
        return mHomePresenter = new HomePresenter(this);
    }

    /**
     * 重写方法：获得内容视图的布局
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    /**
     * 重写方法：获取根视图
     */
    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    /**
     * 重写方法：初始化View
     */
    @Override
    protected void initView(ViewDataBinding bind) {
        // 注册网络状态监听广播
        rigesterReceiver();
        // 获取当前用户信息
        user = mHomePresenter.getUserById();
        // Goal read at startup; onResume and the getCurrentMonthTarget callback replace it later.
        myGoal = mHomePresenter.getMyGoal();
        webSite = MyApplication.getInstance().getWebSite();
        // dealer decides whether the 经销中心 entry appears, and the same value is reused when a new
        // message count rebuilds the menu.
        dealer = MyApplication.getInstance().getDealer();
        initTitleView();
        mGridView.setFocusable(false);
        mGridView.setSelection(0);
        // The initial badge count comes from the presenter; NewMessageEvent supplies later counts.
        merchantList = getMerchantData(dealer,mHomePresenter.getMessageCount());
        mAdapter = new MerchantContentAdapter(mContext, merchantList);
        mAdapter.setMerchantListener(new MerchantContentAdapter.IMerchantClickListener() {
            @Override
            public void startMerchantWebActivity(int position) {
                // The message entry is always last, because it is last in the arrays and the only
                // skipped entry comes before it. For example, with no dealer the list has 9 items,
                // and position 8 opens InfoListActivity.
                if (position == merchantList.size() - 1) {
                    startActivity(new Intent(mContext, InfoListActivity.class));
                } else {
                    Merchant merchant = merchantList.get(position);
                    String url = merchant.Url;
                    // The base URL and the path are joined with no separator added here. For
                    // example, "WebClerk/Clerk/Signin.aspx" is appended directly to
                    // Constants.BASE_URL.
                    String url2 = Constants.BASE_URL + url;
                    startWebUrlOrActivity(url2);
                }
            }
        });

        mGridView.setAdapter(mAdapter);
        // onUpdateAvailable fires only when a newer build is reported; onNoUpdateAvailable is
        // empty, so nothing is shown when the app is up to date.
        PgyUpdateManager.register(this, new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(final String result) {
                final AppBean appBean = getAppBeanFromString(result);
                String ignoredVersion = mHomePresenter.getIgnoredVersion();
                // 未被忽略的新版本才提示更新
                if (!TextUtils.equals(ignoredVersion, appBean.getVersionName())) {
                    final MaterialDialog dialog = new MaterialDialog(mContext);

                    // Release notes longer than 60 characters are cut: a 75-character note shows
                    // its first 60 characters plus "...". An empty note adds no 更新内容 line.
                    dialog.btnNum(2).title("版本更新")
                            .content("发现新版本" + "V" + appBean.getVersionName() + "，你要更新到最新版本吗?"
                                    + (TextUtils.isEmpty(appBean.getReleaseNote()) ? "" : "\n更新内容："
                                            + (appBean.getReleaseNote().length() > 60 ? appBean.getReleaseNote()
                                                    .substring(0, 60) + "..." : appBean.getReleaseNote())))
                            .btnText("忽略更新", "立即更新").showAnim(new ZoomInEnter()).dismissAnim(new ZoomInExit())
                            .setCanceledOnTouchOutside(false);
                    // The first button (忽略更新) stores this version, so the dialog is skipped until
                    // a different version arrives. The second button (立即更新) hands the download URL
                    // and the raw result string to UpdateService.
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                            // 保存忽略的版本
                            mHomePresenter.setIgnoredVersion(appBean.getVersionName());
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                            // 执行下载更新APK
                            UpdateService.startDownloadUpdateService(mContext, appBean.getDownloadURL(), result);
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onNoUpdateAvailable() {
            }
        });
    }

    /**
     * 重写方法：状态栏颜色着色
     */
    @Override
    protected void initBarTint() {
        super.initBarTint();
        // Tints the status bar with colorPrimaryDark after the base class's tint setup has run.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the target on every resume so the gauge reflects changes made while away; the
        // getCurrentMonthTarget(MyGoal) callback stores and draws a delivered goal.
        mHomePresenter.getCurrentMonthTarget();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * 重写方法：请求数据
     */
    @Override
    protected void initData() {
        super.initData();
        // 获取站点信息
        GetCoreConfigService.startActionGetWebSite(mContext);
        // 获取核心配置信息
        GetCoreConfigService.startActionGetCoreConfig(mContext);
        // 开启定时获取消息服务
        GetMessageService.startActionGetMessage(mContext);
        // 开启定时获取用户登录服务
        UserLoginService.startActionUserLogin(mContext, true);
        // Both listener callbacks are empty, so neither a grant nor a refusal changes anything on
        // this screen.
        checkPermissions(REQUECT_CODE_FILESTORAGE, new PermissionsResultListener() {

            @Override
            public void onSuccessful(int[] grantResults) {
            }

            @Override
            public void onFailure() {
            }
        }, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE });
    }

    /**
     * 获得菜单数据
     */
    private List<Merchant> getMerchantData(Dealer dealer, int messageCount) {
        // Builds one Merchant per array index. It skips 经销中心 when there is no dealer or its
        // DealerId is 0, and sets messageCount only on 系统消息. For example, a null dealer yields 9
        // items, while a dealer with a non-zero id yields all 10.
        List<Merchant> list = new ArrayList<>();
        for (int i = 0; i < allModelNames.length; i++) {
            Merchant merchant = new Merchant();
            merchant.Name = allModelNames[i];
            merchant.Icon = allModelIcons[i];
            merchant.Url = allModelUrls[i];
            if(dealer==null || dealer.DealerId==0){
                if(merchant.Name.equals("经销中心"))
                    continue;
            }
            if (merchant.Name.equals("系统消息")) {
                merchant.Message = messageCount;
            }
            list.add(merchant);
        }
        return list;
    }

    private void initTitleView() {
        // The site name and greeting keep their layout text when the site or user is missing; the
        // date is always set.
        if (webSite != null && !StringUtils.isEmpty(webSite.SiteName)) {
            mTvCompName.setText(webSite.SiteName);
        }
        if (user != null) {
            mTvUserName.setText("你好！" + user.Name);
        }
        mTvTime.setText((DateUtils.getCurrentDateWithWeek()));
        initGoal();
    }

    /**
     * 初始化个人业绩目标
     */
    private void initGoal() {

        if (myGoal != null) {
            mTvTarget.setText("目标：" + MoneyUtil.convertMoneyFormat(myGoal.Goal));
            // A goal of 0 or less falls back to a max of 100 and the 未设置 hint, and negative
            // performance is drawn as 0. For example, Goal 5000 with Perform 1200 gives max 5000,
            // progress 1200 and the hint 已完成.
            mWaveView.setMax((float) (myGoal.Goal > 0 ? myGoal.Goal : 100));
            mWaveView.setProgress((float) (myGoal.Perform > 0 ? myGoal.Perform : 0));
            mWaveView.setText((MoneyUtil.convertMoneyFormat(myGoal.Perform)));
            mWaveView.setHint(myGoal.Goal > 0 ? "已完成" : "未设置");
        } else {
            // With no goal loaded, the gauge shows 0 out of 100.
            mWaveView.setMax(100);
            mWaveView.setProgress(0);
            mWaveView.setText("0.00");
            mWaveView.setHint("已完成");
        }
    }

    /**
     * 重写方法：获得上下文对象
     */
    @Override
    public Context getMainContext() {
        return mContext;
    }

    /**
     * 重写方法：网络错误
     */
    @Override
    public void showNetErrorToast() {
        showToast(getString(R.string.notnet_error));
    }

    /**
     * 重写方法：显示错误信息
     */
    @Override
    public void showError(String error) {
        showToast(error);
    }

    /**
     * 重写方法：显示空页面
     */
    @Override
    public void showEmptyPage() {
        showPageState(3);
    }

    /**
     * 重写方法：显示加载页面
     */
    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    /**
     * 重写方法：显示普通页面
     */
    @Override
    public void showNormalPage() {
        showPageState(0);
    }

    /**
     * 重写方法：显示进度对话框
     */
    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("加载中……");
    }

    /**
     * 重写方法：关闭进度对话框
     */
    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    /**
     * 当月目标
     */
    @Override
    public void getCurrentMonthTarget(MyGoal target) {
        // Replaces the stored goal with the presenter's value, then redraws the target text and
        // gauge from it.
        myGoal = target;
        initGoal();
    }

    /**
     * 设置目标成功
     */
    @Override
    public void settingTargetSuccess(double target) {
        // 显示新设置的目标
        mTvTarget.setText("目标：" + MoneyUtil.convertMoneyFormat(target));
        // 刷新当月目标
        mHomePresenter.getCurrentMonthTarget();
        // The text was set from the entered value before the refetch, so the new target shows even
        // before fresh data arrives.
        showToast("设置成功");
    }

    /**
     * 接收购物车数量变化
     */
    @Subscribe
    public void onReceiveMessage(@NonNull ShoppingCartEvent event) {
        if (!isFinishing()) {
            // cartNum stays 0 when not logged in, so any cart event then saves 0. isReset stores
            // num as the new total; otherwise num is added, so a stored 3 plus num 2 saves 5.
            int cartNum = 0;
            if (mHomePresenter.isLogin()) {
                if (event.isReset) {
                    cartNum = event.num;
                } else {
                    cartNum = mHomePresenter.getShoppingCartNum() + event.num;
                }
            }
            mHomePresenter.saveShoppingCartNum(cartNum);
        }
    }

    @Subscribe
    public void onReceiveMessage(@NonNull WebSite webSite) {
        if (!isFinishing()) {
            // Reads the site from MyApplication rather than from the event object and leaves the
            // webSite field unchanged; an empty name keeps the old text.
            WebSite currentSite = MyApplication.getInstance().getWebSite();
            if (currentSite != null && !StringUtils.isEmpty(currentSite.SiteName)) {
                mTvCompName.setText(currentSite.SiteName);
            }
        }
    }

    /**
     * 接收数据初始化成功消息
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull InitCoreConfigSuccessEvent event) {
        if (!isFinishing()) {

        }
    }

    /**
     * 接收新消息
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull NewMessageEvent event) {
        if (!isFinishing()) {
             // Rebuilds the whole menu so only the 系统消息 badge changes, reusing the dealer captured
             // in initView.
             merchantList = getMerchantData(dealer,event.messageCount);
            mAdapter.setMerchantList(merchantList);
        }
    }

    @OnClick({ R.id.tv_target })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_target:
                // 设置目标
                SettingTargetDialog targetDialog = new SettingTargetDialog(mContext);
                // The dialog opens with the current goal, or 0 when none has loaded; confirming
                // passes the entered value to the presenter's setCurrentMonthTarget.
                targetDialog.setTarget(myGoal!=null?myGoal.Goal:0);
                targetDialog.show();
                targetDialog.setOnConfirmListener(new SettingTargetDialog.OnConfirmListener() {
                    @Override
                    public void getTarget(double target) {
                        mHomePresenter.setCurrentMonthTarget(target);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private long mExitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isSuccess = false;
        // 返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Only a first, non-repeated back press counts, so holding the key does not exit. For
            // example, presses at 10000 ms and 11500 ms exit because the gap is 1500; a gap over
            // 2000 ms shows the hint again and restarts the window.
            long currentTime = System.currentTimeMillis();
            if ((currentTime - mExitTime) > 2000) {
                showToast("再按一次退出程序");
                mExitTime = currentTime;
            } else {
                finishActivityWithAnimaion();
                // Kills the app's own process instead of only closing the activity, so everything
                // running in it stops.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
            isSuccess = true;
        } else {
            // Other keys and repeated back presses get the default handling.
            isSuccess = super.onKeyDown(keyCode, event);
        }
        return isSuccess;
    }

    private NetworkConnectChangedReceiver mNetReceiver;

    /**
     * Called once from initView; it listens for Wi-Fi state, network state and connectivity
     * changes until onDestroy unregisters it.
     */
    private void rigesterReceiver() {
        mNetReceiver = new NetworkConnectChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(Integer.MAX_VALUE);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetReceiver, filter);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the push_right_out exit animation whenever this activity finishes.
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when initView never registered the receiver.
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
        }
        // Cancels the periodic message and login work started in initData and drops the update
        // listener registered in initView.
        GetMessageService.startActionCancelMessage(mContext);
        UserLoginService.startActionCancelAlarm(mContext);
        PgyUpdateManager.unregister();
    }

}
