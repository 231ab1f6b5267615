/*
 * Loads a store's monthly report for the IStoreReportView and exposes the login state and the
 * clerk and store tokens held by StoreListBiz. The StoreListBiz singleton is fetched with the
 * view's context when the presenter is built.
 */
package com.example.ecsywy.mvp.storelist.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.storelist.bean.ReportRecord;
import com.example.ecsywy.mvp.storelist.biz.StoreListBiz;
import com.example.ecsywy.mvp.storelist.view.IStoreReportView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class StoreReportPresenter implements BasePresenter {

    private IStoreReportView mStoreReportView;
    private StoreListBiz mStoreListBiz;

    public StoreReportPresenter(IStoreReportView storeReportView) {
        this.mStoreReportView = storeReportView;
        this.mStoreListBiz = StoreListBiz.getInstance(mStoreReportView.getStoreHomeContext());
    }

    /**
     * 判断用户是否登陆
     */
    public boolean isLogin() {
        // Login state and both tokens come straight from StoreListBiz on each call, and the
        // presenter stores none of them.
        return mStoreListBiz.isLogin();
    }

    public String getClerkToken(){
        return  mStoreListBiz.getClerkToken();
    }

    public String getStoreToken(){
        return mStoreListBiz.getStoreToken();
    }

    /**
     * Without a network it only calls showNetError and sends no request. Otherwise year and month
     * go unchanged to requestStoreReport. The report or the error text then reaches the view
     * through getReportRecordData or showMessage, scheduled on the main thread. No loading page or
     * dialog is shown here.
     */
    public void requestReportFormData(int year, int month) {
        if (!MyApplication.getInstance().isNetWork()) {
            mStoreReportView.showNetError();
        } else {
            mStoreListBiz.requestStoreReport(year, month, new MyResponseListener<ReportRecord>() {
                @Override
                public void onResponse(final ReportRecord data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mStoreReportView.getReportRecordData(data);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mStoreReportView.showMessage(error);
                        }
                    });
                }
            });
        }
    }
}
