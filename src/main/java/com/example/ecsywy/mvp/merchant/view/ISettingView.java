/*
 * Declares callbacks to supply a Context, show a dialog, and report commit results.
 */
package com.example.ecsywy.mvp.merchant.view;

import android.content.Context;

public interface ISettingView {

	Context getSettingContext();

	void showSweetDialog();

	void showCommitError(String msg);

	void showNetError();

	void showCommitSuccess(String msg);

}
