/*
 * Declares callbacks for a loading dialog, error and network-error messages, and reporting a
 * cancelled order.
 */
package com.example.ecsywy.mvp.merchant.view;

import android.content.Context;

public interface IPaySuccessView {

	void showLoadingDialog();

	Context getPaySuccessContext();

	void dismissLoadingDialog();

	void showErrorMessage(String msg);

	void showNetError();

	void cancelOrderSuccess();

}
