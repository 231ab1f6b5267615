/*
 * Callbacks for the add signing appointment screen: loading dialog, commit button toggling,
 * messages, network error, success message and context.
 */
package com.example.ecsywy.mvp.storelist.view;

import android.content.Context;

/**
 * des:添加签约预约页面UI
 */
public interface IAddSigninView {
    void showLoadingDialog();
    void dismissLoadingDialog();
    void disableCommit();
    void enableCommit();
    void showMessage(String message);
    void showNetError();
    void addAddSigninSuccess(String message);
    Context getAddSigninContext();
}
