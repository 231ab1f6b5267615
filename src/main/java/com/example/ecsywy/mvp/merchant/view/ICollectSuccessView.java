/*
 * Declares callbacks for switching among loading, empty, error, network-error and normal pages,
 * and for receiving a PaymentInfo or an error string.
 */
package com.example.ecsywy.mvp.merchant.view;

import android.content.Context;

import com.example.ecsywy.mvp.merchant.bean.PaymentInfo;

public interface ICollectSuccessView {

	void showLoadingPage();

	void showEmptyPage();

	void showErrorPage();

	void showNormalPage();

	Context getCollectSuccessContext();

	void showNetErrorPage();

	void showPaySuccessMessage(PaymentInfo messageInfo);

	void showPaySuccessError(String msg);

}
