/*
 * Base activity that runs one fixed start-up sequence for every screen. The sequence is presenter,
 * intent, layout, view injection, page-state overlay, EventBus registration, then the subclass
 * hooks from bar tint to data. It also gives subclasses page-state switching, toasts, a reusable
 * progress dialog, slide-animated navigation and web or login routing through WebActivityUtils.
 * onDestroy undoes what onCreate set up: it closes the dialog, unregisters from EventBus and
 * resets the injected views.
 */
package com.example.ecsywy;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.utils.ToastUtils;
import com.example.ecsywy.utils.WebActivityUtils;
import com.example.ecsywy.widget.PageStateView;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base for activities. Subclasses supply the layout id, the id of the view group that hosts the
 * page states and the presenter, and override the init hooks as needed.
 */
public abstract class BaseActivity extends SupportActivity {
	protected Context mContext;
	/**
	 * Simple name of the runtime subclass, not of BaseActivity, so each screen gets its own tag.
	 */
	protected String TAG;
	protected SweetAlertDialog mDialog;
	protected WebActivityUtils mWebActivityUtils;
	/**
	 * Null when the layout has no view with the getRootView id; all page-state calls then do
	 * nothing.
	 */
	private PageStateView mPageStateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		TAG = getClass().getSimpleName();
		// Presenters read mContext, and initView reads the presenter and the intent fields.
		initPresenter();
		initIntent(getIntent());
		setContentView(getContentViewLayoutID());
		// Must follow setContentView, because injection looks up views in the content just set.
		ButterKnife.inject(this);
		mWebActivityUtils = new WebActivityUtils(this);
		// The page-state overlay is built before initView and initData run, so those hooks can
		// already call showPageState.
		ViewGroup root = (ViewGroup) findViewById(getRootView());
		if (root != null) {
			mPageStateView = new PageStateView(this, root, new Runnable() {
				@Override
				public void run() {
					retryLoading();
				}
			});
		}
		// EventBus.register fails for a class with no @Subscribe methods, so registration only
		// happens when the subclass chain declares one; isRegistered avoids registering twice.
		if (hasSubscriber(getClass()) && !EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initBarTint();
		// The binding argument is always null here, because this base inflates through
		// setContentView and not through data binding.
		initView(null);
		// Runs after the views exist; savedInstanceState is null on a first launch.
		initInstanceState(savedInstanceState);
		initListener();
		initData();
	}

	static boolean hasSubscriber(Class<?> clazz) {
		for (Class<?> c = clazz; c != null && c.getName().startsWith("com.example.ecsywy"); c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.isAnnotationPresent(Subscribe.class)) {
					return true;
				}
			}
		}
		return false;
	}

	protected abstract int getContentViewLayoutID();

	protected abstract int getRootView();

	protected abstract BasePresenter initPresenter();

	protected void initIntent(Intent intent) {
	}

	protected void getParcelableExtras(Parcelable data) {
	}

	protected void initBarTint() {
	}

	protected void initView(ViewDataBinding bind) {
	}

	protected void initInstanceState(Bundle savedInstanceState) {
	}

	protected void initListener() {
	}

	protected void initData() {
	}

	/**
	 * Called by the retry control of the error and empty page states.
	 */
	protected void retryLoading() {
	}

	/**
	 * @param state 0 normal, 1 loading, 2 network or other error, 3 empty
	 */
	protected void showPageState(int state) {
		showPageState(state, null, 0);
	}

	protected void showPageState(int state, String emptyText) {
		showPageState(state, emptyText, 0);
	}

	protected void showPageState(int state, String emptyText, int drawableRes) {
		if (mPageStateView != null) {
			mPageStateView.show(state, emptyText, drawableRes);
		}
	}

	protected int getPageState() {
		// Without an overlay this reports 0, the same code as the normal state.
		return mPageStateView == null ? 0 : mPageStateView.getState();
	}

	protected void showToast(int msgId) {
		ToastUtils.showNormalToast(this, msgId);
	}

	protected void showToast(CharSequence msg) {
		ToastUtils.showNormalToast(this, msg);
	}

	public void showSweetAlertDialog(String msg) {
		// One dialog is created lazily and reused; its title and bar colour are set again on every
		// call.
		if (mDialog == null)
			mDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		mDialog.setTitleText(msg);
		mDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
		mDialog.show();
		mDialog.setCancelable(true);
	}

	public void dismissSweetAlertDialog() {
		// Only a dialog that is still showing is released; one the user cancelled stays in mDialog
		// and is shown again by the next call.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	public void startActivityWithAnimation(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	public void startActivityForResultWithAnimation(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	public void finishActivityWithAnimaion() {
		finish();
		overridePendingTransition(R.anim.backward_slide_in, R.anim.backward_slide_out);
	}

	public void startWebUrlOrActivity(String url) {
		mWebActivityUtils.handelWebUrl(url);
	}

	public void startLogin() {
		mWebActivityUtils.startLogin();
	}

	public void startDetail(Product product) {
		mWebActivityUtils.startDetail(product);
	}

	public String getAppCachePath() {
		return getCacheDir().getAbsolutePath() + "/webcache";
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed and the bus registration dropped before super.onDestroy, so neither
		// keeps a reference to the finished activity.
		dismissSweetAlertDialog();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		ButterKnife.reset(this);
		super.onDestroy();
	}
}
