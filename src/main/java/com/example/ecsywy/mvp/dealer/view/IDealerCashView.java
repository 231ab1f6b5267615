/*
 * Callbacks the brokerage-transfer presenter drives: the loading dialog, error text, and success
 * with the transferred amount.
 */
package com.example.ecsywy.mvp.dealer.view;

public interface IDealerCashView {
    void dismissSweetLoadingDialog();

    void showError(String str);

    void showNetErrorToast();

    void showSweetLoadingDialog();

    void transferSuccess(double d);
}
