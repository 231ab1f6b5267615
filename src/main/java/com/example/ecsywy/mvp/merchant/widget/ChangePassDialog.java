/*
 * Dialog with old, new and confirm password fields whose confirm button validates the input and
 * hands the old and new passwords to a registered listener, while the close and cancel buttons
 * notify onCancel. onCreateView inflates the layout and binds the fields, and setUiBeforShow
 * attaches click handlers to those fields, so it must run after onCreateView. Each dismissal also
 * closes the soft keyboard.
 */
package com.example.ecsywy.mvp.merchant.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.example.ecsywy.R;
import com.example.ecsywy.utils.KeyBoardUtil;
import com.example.ecsywy.utils.ToastUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * 商家版的修改密码
 */
public class ChangePassDialog extends BaseDialog<ChangePassDialog> {

	private EditText mEtOldPaSS;
	private EditText mEtNewPass;
	private EditText mEtConfirmPass;
	private Button mBtnCancel;
	private Button mBtnConfirm;
	private ImageButton mBtnClose;

	public ChangePassDialog(Context context) {
		super(context, false);
		init();
	}

	// 初始化
	private void init() {
		// 设置宽度比例
		widthScale(0.8f);
	}

	@Override
	public View onCreateView() {
		View inflate = View.inflate(mContext, R.layout.dialog_changepass, null);
		mEtOldPaSS = inflate.findViewById(R.id.et_old_pass);
		mEtNewPass = inflate.findViewById(R.id.et_new_pass);
		mEtConfirmPass = inflate.findViewById(R.id.et_confirm_pass);
		mBtnCancel = inflate.findViewById(R.id.btn_cancel);
		mBtnConfirm = inflate.findViewById(R.id.btn_confirm);
		mBtnClose = inflate.findViewById(R.id.btn_close);
		return inflate;
	}

	@Override
	public void setUiBeforShow() {

		// Close and cancel behave the same: notify the optional listener, then dismiss.
		mBtnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancel();
				}
				dismiss();
			}
		});

		// 点击取消
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancel();
				}
				dismiss();
			}
		});

		// 点击确定
		mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and the first failure shows a toast and keeps the dialog
				// open, e.g. old "a", new "b", confirm "c" stops at the mismatch toast.
				String oldpass = mEtOldPaSS.getText().toString();
				String newpass = mEtNewPass.getText().toString();
				String confirmpass = mEtConfirmPass.getText().toString();

				if (TextUtils.isEmpty(oldpass)) {
					ToastUtils.showNormalToast(mContext, "请输入旧密码");
				} else if (TextUtils.isEmpty(newpass)) {
					ToastUtils.showNormalToast(mContext, "请输入新密码");
				} else if (TextUtils.isEmpty(confirmpass)) {
					ToastUtils.showNormalToast(mContext, "请再次输入新密码");
				} else if (!newpass.equals(confirmpass)) {
					ToastUtils.showNormalToast(mContext, "您两次输入的新密码不一致");
				} else if (oldpass.equals(newpass)) {
					ToastUtils.showNormalToast(mContext, "新密码不能和旧密码一样");
				} else {
					// With no listener set, valid input still dismisses the dialog without
					// reporting anything.
					if (listener != null) {
						listener.onConfirm(oldpass, newpass);
					}
					dismiss();
				}
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
		KeyBoardUtil.closeKeyboard(this);
	}

	public interface OnCustomConfirmListener {

		void onConfirm(String oldPass, String newPass);

		void onCancel();
	}

	/**
	 * Stays null until the setter is called, which is why every use checks for null first.
	 */
	private ChangePassDialog.OnCustomConfirmListener listener;

	public void setOnCustomConfirmListener(ChangePassDialog.OnCustomConfirmListener confirmListener) {
		listener = confirmListener;
	}

}
