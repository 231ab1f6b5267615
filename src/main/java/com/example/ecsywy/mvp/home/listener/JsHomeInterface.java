/*
 * Declares three methods, each marked with JavascriptInterface, for an object that a WebView
 * exposes to page scripts.
 */
package com.example.ecsywy.mvp.home.listener;

import android.webkit.JavascriptInterface;

public interface JsHomeInterface {
    @JavascriptInterface
    public String JsReturnBindingToken();

    @JavascriptInterface
    public void setTitle(String title);

    @JavascriptInterface
    public void productSearch(String productId);
}
