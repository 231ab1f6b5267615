/*
 * Abstract base for fragments that pairs a presenter with a layout: onCreate builds the presenter
 * and a WebActivityUtils for the host, then onCreateView inflates the layout from getResourceId(),
 * binds views and runs the init hooks in a fixed order. Helpers wrap EventBus posting, toasts, a
 * progress dialog and animated activity transitions, and toasts and the dialog are cleared as the
 * fragment pauses, stops or is destroyed.
 */
package com.example.ecsywy;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.ecsywy.event.MessageEvent;
import com.example.ecsywy.utils.ToastUtils;
import com.example.ecsywy.utils.WebActivityUtils;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<V extends ViewDataBinding,P extends BasePresenter> extends SupportFragment {
	protected P mPresenter;
	protected String TAG;
	protected SweetAlertDialog mDialog;
	protected V mBinding;
	protected WebActivityUtils mWebActivityUtils;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		TAG = getClass().getSimpleName();
		// A resource id of 0 skips inflation, binding and every hook, leaving the view to the
		// superclass.
		if (getResourceId() != 0) {
			View view = inflater.inflate(getResourceId(), container, false);
			// Views are injected before the hooks so initView and later hooks can use them; saved
			// state is applied before initData.
			ButterKnife.inject(this, view);
			initPageStateLayout(view);
			initView(view);
			initInstanceState(savedInstanceState);
			initData();
			return  view;
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because onCreate precedes onCreateView, so the presenter exists when the
		// hooks run.
		mPresenter = initPresenter();
		// The cast requires the host activity to be a BaseActivity; any other host throws
		// ClassCastException.
		mWebActivityUtils = new WebActivityUtils((BaseActivity) _mActivity);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public abstract int getResourceId();

	protected void initView(View view) {

	}

	protected void initPageStateLayout(View view) {

	}

	protected void initInstanceState(Bundle savedInstanceState) {

	}

	protected void initData() {

	}

	protected abstract P initPresenter();

	protected void registerEventBus() {
		// The check makes repeated register or unregister calls harmless, since EventBus rejects
		// registering the same subscriber twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	protected void unregisterEventBus() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		ToastUtils.cancel();
	}

	@Override
	public void onStop() {
		super.onStop();
		ToastUtils.cancel();
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		ToastUtils.cancel();
		dismissSweetAlertDialog();
		// Applies the push_right_out exit animation on the host activity.
		this._mActivity.overridePendingTransition(R.anim.push_right_out, 0);
	}

	/**
	 * Event Bus EventMessage
	 */
	protected void sendMessage(@NonNull MessageEvent event) {
		EventBus.getDefault().post(event);
	}

	/**
	 * Event Bus 粘性事件
	 *
	 * @param event
	 */
	protected void sendStickyMessage(@NonNull MessageEvent event) {
		EventBus.getDefault().postSticky(event);
	}

	/**
	 * 移除Event Bus 粘性事件
	 */
	protected void removeStickyEvent() {
		// Only the sticky MessageEvent is removed; the returned event is discarded.
		MessageEvent stickyEvent = EventBus.getDefault().removeStickyEvent(MessageEvent.class);
	}

	/**
	 * 取消事件继续传递
	 *
	 * @param event
	 */
	protected void cancelEvent(MessageEvent event) {
		// EventBus allows this only from inside a subscriber handling this event on the posting
		// thread.
		EventBus.getDefault().cancelEventDelivery(event);
	}


	/**
	 * toast显示
	 *
	 * @param msgId
	 */
	protected void showToast(int msgId) {
		ToastUtils.showNormalToast(_mActivity, msgId);
	}

	/**
	 * toast显示
	 *
	 * @param msg
	 */
	protected void showToast(CharSequence msg) {
		ToastUtils.showNormalToast(_mActivity, msg);
	}

	public void showSweetAlertDialog(String msg) {
		// The dialog is reused while it exists; dismissSweetAlertDialog drops it so the next call
		// builds a new one.
		if (mDialog == null)
			mDialog = new SweetAlertDialog(_mActivity, SweetAlertDialog.PROGRESS_TYPE);
		mDialog.setTitleText(msg);
		mDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
		mDialog.show();
		mDialog.setCancelable(true);
	}

	public void dismissSweetAlertDialog() {
		// A dialog that exists but is not showing is kept and reused rather than cleared.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * 跳转到新的界面
	 *
	 * @param intent
	 */
	public void startActivityWithAnimation(Intent intent) {
		_mActivity.startActivity(intent);
		_mActivity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	/**
	 * 关闭当前界面
	 */
	public void finishActivityWithAnimaion() {
		_mActivity.finish();
		_mActivity.overridePendingTransition(R.anim.backward_slide_in, R.anim.backward_slide_out);
	}

	/**
	 * 处理url,跳转网页或其他界面
	 *
	 * @param url
	 */
	public void startWebUrlOrActivity(String url) {
		mWebActivityUtils.handelWebUrl(url);
	}

	/**
	 * 獲取Cache緩存路徑
	 *
	 * @return
	 */
	public String getAppCachePath() {
		// The webcache directory sits under the app's cache dir and is not created here.
		return _mActivity.getCacheDir().getAbsolutePath() + "/webcache";
	}
}
