/*
 * Contract OrderInvoicePresenter calls: its Context builds the business object, and
 * orderInvoiceSuccess receives the loaded invoice, or null after an error. A dialog and further
 * page states are also declared.
 */
package com.example.ecsywy.mvp.gathering.view;

import android.content.Context;

import com.example.ecsywy.mvp.gathering.bean.OrderInvoice;

/** 
 * @packageName: com.example.ecsywy.mvp.gathering.view 
 */
public interface IOrderInvoiceView {

    Context getOrderInvoiceContext();

    void showMessage(String msg);

    void orderInvoiceSuccess(OrderInvoice invoice);

    void showLoadingDialog();

    void dismissLoadingDialog();


    void showNetError();

    void showNormalPage();

    void showEmptyPage();

    void showNetErrorPage();

    void showErrorPage();

    void showLoadingPage();
}
