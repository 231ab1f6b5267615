/*
 * Declares callbacks to supply a Context, toggle a loading dialog and show errors.
 */
package com.example.ecsywy.mvp.merchant.view;

import android.content.Context;

public interface IMerchantWeb {

	Context getMerchantContext();

	void showLoadingDialog();

	void dismissLoadingDialog();

	void showError(String msg);

}
