/*
 * Declares view callbacks for page states, a network-error toast, error messages, and receiving
 * credit, dealer and order-count data.
 */
package com.example.ecsywy.mvp.merchant.view;

import android.content.Context;

import com.example.ecsywy.mvp.merchant.bean.Credit;
import com.example.ecsywy.mvp.merchant.bean.Dealer;
import com.example.ecsywy.mvp.merchant.bean.OrderCount;

public interface IMerchantView {

	void showLoadingPage();

	void showEmptyPage();

	void showErrorPage(String msg);

	void showNormalPage();

	Context getMerchantContext();

	void showNetErrorToast();

	/**
	 * Returns void and takes the data as arguments, so implementers receive the credit and dealer
	 * here rather than supply them.
	 */
	void getCreditDate(Credit credit, Dealer dealer);

	void getOrderCount(OrderCount msg);

	void showError(String msg);

}
