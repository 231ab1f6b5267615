/*
 * Exposes methods to JavaScript in a WebView. Each @JavascriptInterface method takes the page's
 * call and forwards it, argument unchanged, to the JsCallBackListener given at construction. Only
 * JsCallDeviceFunction answers by itself; JsReturnBindingToken returns whatever the listener
 * returns, and the rest return nothing to the page. Android's bridge runs these methods on a
 * WebView background thread, not the main thread, so listener code that touches views must switch
 * threads itself.
 */
package com.example.ecsywy.mvp.merchant.listener;

import android.webkit.JavascriptInterface;

public class JsInterfaceListener {

    /**
     * Set once in the constructor and never null-checked, so a null listener makes every
     * forwarding call throw NullPointerException.
     */
    JsCallBackListener mListener;

    public JsInterfaceListener(JsCallBackListener CallBackListener){
        this.mListener = CallBackListener;
    }

    @JavascriptInterface
    public String JsCallDeviceFunction(){
        // A fixed platform tag lets the page tell that it runs inside the Android app.
        return "android";
    }

    /**
     * 返回绑定Token
     * @return String token
     */
    @JavascriptInterface
    public String JsReturnBindingToken(){
        return mListener.returnTokenFunction();
    }
    /**
     * 启动摄像头扫码
     */
    @JavascriptInterface
    public void JsOpenScanFunction(String params){
        mListener.openScan(params);
    }

    /**
     * 启动拍照功能
     */
    @JavascriptInterface
    public void JsTakePhotoFunction(){
        mListener.OnTakePhotoFunction();
    }

    /**
     * 启动微信支付
     * @param payAllInfo 微信支付所需参数
     */
    @JavascriptInterface
    public void wxpay(String payAllInfo){
        mListener.OnWechatPayFunction(payAllInfo);
    }

    /**
     * 调用支付宝支付
     */
    @JavascriptInterface
    public void alipay(String result){
        mListener.OnOpenAlipayFunction(result);
    }

    /**
     * 启动pos机
     */

    @JavascriptInterface
    public void pospay(String result){
        mListener.OnOpenPospayFunction(result);
    }

    /**
     * 启动扫付
     *
     */

    @JavascriptInterface
    public void scanpay(String result){
        mListener.OnOpenScanpayFunction(result);
    }


    @JavascriptInterface
    public void goBack(){
        mListener.OnGoBackFunction();
    }

    /**
     * 启动登录
     */
    @JavascriptInterface
    public void startLogin(){
        mListener.OnStartLogin();
    }


    @JavascriptInterface
    public void setAddress(String address){
        mListener.OnSetAddress(address);
    }

    @JavascriptInterface
    public void setStoreName(String name){
        mListener.OnSetStoreName(name);
    }

    /**
     * 启动定位
     */
    @JavascriptInterface
    public void JsStartLocationFunction(String result){
        // The page's string reaches OnGetLocationFunction as its address argument.
        mListener.OnGetLocationFunction(result);
    }

    @JavascriptInterface
    public void getRecordToken(String recordToken){
        mListener.OnGetRecordTokenFunction(recordToken);

    }

    @JavascriptInterface
    public void getMultiPickPhoto(String params){
        mListener.OnMultiPickPhotoFunction(params);

    }

    @JavascriptInterface
    public void getPaymentToken(String recordToken){
        mListener.OnPaymentCompleteFunction(recordToken);
    }


}
