/*
 * Callbacks for the add follow-up record screen: loading dialog, commit button toggling, messages,
 * network error, success message and context.
 */
package com.example.ecsywy.mvp.storelist.view;

import android.content.Context;

/**
 * des:添加跟进记录页面UI
 */
public interface IAddFollowView {
    void showLoadingDialog();
    void dismissLoadingDialog();
    void disableCommit();
    void enableCommit();
    void showMessage(String message);
    void showNetError();
    void addFollowRecordSuccess(String message);
    Context getAddFollowContext();
}
