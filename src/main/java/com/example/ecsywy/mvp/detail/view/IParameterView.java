/*
 * Contract through which a caller gets a Context and receives product parameters or a
 * network-error signal.
 */
package com.example.ecsywy.mvp.detail.view;

import android.content.Context;

import com.example.ecsywy.mvp.detail.bean.ProductParams;

public interface IParameterView {
    Context getParameterContext();
    void showNetError();
    void getProductParams(ProductParams params);
}
