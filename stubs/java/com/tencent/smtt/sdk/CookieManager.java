// Stand-in for the X5 browser engine's CookieManager (no registry serves X5): hands on to the platform android.webkit.CookieManager.
package com.tencent.smtt.sdk;

public final class CookieManager {

    private static CookieManager sInstance;

    private CookieManager() {
    }

    public static synchronized CookieManager getInstance() {
        if (sInstance == null) {
            sInstance = new CookieManager();
        }
        return sInstance;
    }

    /**
     * Every call in this stub goes to the platform cookie store, whereas X5 uses its own engine's
     * store when that engine is loaded and the platform one only otherwise.
     */
    private static android.webkit.CookieManager platform() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        platform().setAcceptCookie(accept);
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        platform().setAcceptThirdPartyCookies(webView.getView(), accept);
    }

    public void setCookie(String url, String value) {
        platform().setCookie(url, value);
    }

    public String getCookie(String url) {
        return platform().getCookie(url);
    }

    public void removeAllCookies(final ValueCallback<Boolean> callback) {
        platform().removeAllCookies(callback == null ? null : new android.webkit.ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                callback.onReceiveValue(value);
            }
        });
    }

    public void flush() {
        platform().flush();
    }
}
