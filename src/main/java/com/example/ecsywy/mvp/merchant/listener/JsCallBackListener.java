/*
 * Host-side callbacks that the web bridge forwards page requests to: payments, login, navigation,
 * scanning, photos, location and store data, plus returnTokenFunction, the only one that hands a
 * value back to the page.
 */
package com.example.ecsywy.mvp.merchant.listener;

public interface JsCallBackListener {
    void OnWechatPayFunction(String payAllInfo);
    void OnOpenAlipayFunction(String result);
    void OnStartLogin();
    void OnGoBackFunction();
    void OnOpenPospayFunction(String result);
    void OnOpenScanpayFunction(String result);
    void OnSetAddress(String result);
    void OnSetStoreName(String result);
    void OnPaymentCompleteFunction(String recordToken);
    String returnTokenFunction();
    void openScan(String params);
    void OnTakePhotoFunction();
    void OnGetLocationFunction(String address);
    void OnGetRecordTokenFunction(String recordToken);
    void OnMultiPickPhotoFunction(String params);
}
