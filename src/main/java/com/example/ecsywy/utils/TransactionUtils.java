/*
 * Starts payment-terminal apps for sign-in, card and scan-code transactions by launching an
 * explicit activity for result. The device model string picks the target. The first entry of
 * DEVICE_MODEL_ARRAY goes to one terminal app with plain string extras. Any other non-empty model
 * goes to a second app with a serialized RequestData bundle. A null or empty model starts nothing,
 * and the outcome returns to the calling activity's onActivityResult.
 */
package com.example.ecsywy.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.allinpay.usdk.core.data.RequestData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TransactionUtils {
	/**
	 * isSupportTransaction accepts all three models, but the launch methods single out only index
	 * 0; every other model takes the else branch, or nothing in login.
	 */
	public static final String[] DEVICE_MODEL_ARRAY = { "APOS A8", "P1", "P1N" };
	
	public static boolean isSupportTransaction(String deviceModel) {
		boolean isSupport = false;
		if (!TextUtils.isEmpty(deviceModel)) {
			// The set is rebuilt on each call, and matching is exact and case-sensitive: "P1"
			// matches, while "p1" or "P1 " does not.
			Set<String> modelSet = new HashSet<String>(Arrays.asList(DEVICE_MODEL_ARRAY));
			if (modelSet.contains(deviceModel)) {
				isSupport = true;
			}
		}
		return isSupport;
	}
	
	/**
	 * 签到
	 * @param activity
	 */
	public static void login(Activity activity, String deviceModel, int resultCode) {
		if (!TextUtils.isEmpty(deviceModel)) {
			// Only the first model has a sign-in step; for any other model this method starts
			// nothing.
			if (deviceModel.equals(DEVICE_MODEL_ARRAY[0])) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.landicorp.android.shouyinbao", "com.landicorp.android.shouyinbao.MainActivity"));
				intent.putExtra("transName", "签到");
				activity.startActivityForResult(intent, resultCode);
			}
		}
	}

	/**
	 * 刷卡
	 * @param activity
	 */
	public static void cardTransaction(Activity activity, String deviceModel, double money, String orderId, int resultCode) {
		if (!TextUtils.isEmpty(deviceModel)) {
			Intent intent = new Intent();
			if (deviceModel.equals(DEVICE_MODEL_ARRAY[0])) {
				intent.setComponent(new ComponentName("com.landicorp.android.shouyinbao", "com.landicorp.android.shouyinbao.MainActivity"));
				intent.putExtra("transName", "消费");
				// The amount goes as the string MoneyUtil.convertMoneyFormat produces, under the
				// same keys as in scanTransaction.
				intent.putExtra("amount", MoneyUtil.convertMoneyFormat(money));
				intent.putExtra("Orderid", orderId);
			} else {
				intent.setComponent(new ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity"));
				Bundle bundle = new Bundle();
				RequestData requestData = new RequestData();
				requestData.putValue("TRANS_CHECK", orderId);
				requestData.putValue("AMOUNT", MoneyUtil.convertMoneyFormat(money));
				// This business value is the only request field that differs from the one
				// scanTransaction builds.
				requestData.putValue("BUSINESS_ID", "100100001");
				
				// The whole RequestData travels as one Serializable extra under the key REQUEST.
				bundle.putSerializable("REQUEST", requestData);
				intent.putExtras(bundle);
			}
			// resultCode is passed as the request code, so the caller tells the result apart by
			// this value in onActivityResult.
			activity.startActivityForResult(intent, resultCode);
		}
	}

	/**
	 * 二维码
	 * @param activity
	 */
	public static void scanTransaction(Activity activity, String deviceModel, double money, String orderId, int resultCode) {
		if (!TextUtils.isEmpty(deviceModel)) {
			Intent intent = new Intent();
			if (deviceModel.equals(DEVICE_MODEL_ARRAY[0])) {
				intent.setComponent(new ComponentName("com.landicorp.android.shouyinbao", "com.landicorp.android.shouyinbao.MainActivity"));
				intent.putExtra("transName", "扫码支付");
				intent.putExtra("amount", MoneyUtil.convertMoneyFormat(money));
				intent.putExtra("Orderid", orderId);
			} else {
				intent.setComponent(new ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity"));
				Bundle bundle = new Bundle();
				RequestData requestData = new RequestData();
				requestData.putValue("TRANS_CHECK", orderId);
				requestData.putValue("AMOUNT", MoneyUtil.convertMoneyFormat(money));
				requestData.putValue("BUSINESS_ID", "100300001");
				
				bundle.putSerializable("REQUEST", requestData);
				intent.putExtras(bundle);
			}
			activity.startActivityForResult(intent, resultCode);
		}
	}
}
