/*
 * StoreReportPresenter reads getStoreHomeContext when built, calls showNetError when offline, and
 * passes request results to getReportRecordData or showMessage.
 */
package com.example.ecsywy.mvp.storelist.view;

import android.content.Context;

import com.example.ecsywy.mvp.storelist.bean.ReportRecord;

public interface IStoreReportView {
    void showLoadingPage();
    void showNormalPage();
    void showNetErrorPage();
    void showErrorPage();
    void showEmptyPage();
    void getReportRecordData(ReportRecord reportRecord);
    void showLoadingDialog();
    void dismissLoadingDialog();
    void showMessage(String message);
    void showNetError();
    Context getStoreHomeContext();

}
