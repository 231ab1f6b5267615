/*
 * Callbacks for the barcode scan screen: loading state, network and server errors, and the product
 * found for a scanned code.
 */
package com.example.ecsywy.mvp.order.view;

import android.content.Context;

import com.example.ecsywy.mvp.order.bean.BarCodeResponse;

/**
 * 扫码下单界面：按条码查商品的结果（失败时为 null）。
 */
public interface ICaptureView {

    Context getContext();

    void showNetErrorToast();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void requestBarCodeSuccess(BarCodeResponse response);

    void showResponseError(String error);
}
