/*
 * Bottom sheet for ordinary invoice details. It edits a CommonInvoice supplied through initView.
 * setUiBeforShow copies that invoice into the radio buttons and text fields, and confirm writes
 * the inputs back into the same object, then dismisses and notifies the listener. initView must
 * therefore be called before the dialog is shown, because both steps read mInvoice without a null
 * check.
 */
package com.example.ecsywy.mvp.order.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.example.ecsywy.R;
import com.example.ecsywy.mvp.order.bean.CommonInvoice;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.utils.ToastUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * 普通发票：个人或单位（单位须填抬头）与发票内容。
 */
public class CommonInvoiceDialog extends BottomBaseDialog<CommonInvoiceDialog> {
    private CommonInvoice mInvoice;
    private RadioButton mRbPersonal, mRbCompany;
    private EditText mEtRise, mEtContent;
    private OnConfirmListener mListener;

    public CommonInvoiceDialog(Context context, View animateView) {
        super(context, animateView);
        widthScale(1f);
    }

    public void initView(CommonInvoice invoice) {
        // Keeps the caller's object, so a confirm changes it in place even when no listener is
        // set.
        mInvoice = invoice;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_common_invoice, null);
        mRbPersonal = (RadioButton) inflate.findViewById(R.id.rb_personal);
        mRbCompany = (RadioButton) inflate.findViewById(R.id.rb_company);
        mEtRise = (EditText) inflate.findViewById(R.id.et_rise);
        mEtContent = (EditText) inflate.findViewById(R.id.et_content);
        inflate.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than "company" checked counts as personal (0).
                int type = mRbCompany.isChecked() ? 1 : 0;
                String rise = mEtRise.getText().toString().trim();
                // A title is required only for a company; a personal invoice may keep an empty
                // title.
                if (type == 1 && StringUtils.isEmpty(rise)) {
                    ToastUtils.showNormalToast(mContext, "请填写发票抬头");
                    return;
                }
                // The fields are written only after the check passes, so a rejected confirm leaves
                // the invoice unchanged.
                mInvoice.Type = type;
                mInvoice.Rise = rise;
                mInvoice.Content = mEtContent.getText().toString().trim();
                dismiss();
                if (mListener != null) {
                    mListener.onConfirmListener(mInvoice);
                }
            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // A Type other than 0 or 1 leaves both buttons unchecked, which confirm then reads as
        // personal.
        mRbPersonal.setChecked(mInvoice.Type == 0);
        mRbCompany.setChecked(mInvoice.Type == 1);
        mEtRise.setText(mInvoice.Rise);
        mEtContent.setText(mInvoice.Content);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirmListener(CommonInvoice invoice);
    }
}
