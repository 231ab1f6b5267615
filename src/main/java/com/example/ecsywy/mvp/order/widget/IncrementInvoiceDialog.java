/*
 * Shows a bottom dialog that edits a value-added tax invoice held in an IncrementInvoice. initView
 * must be called before the dialog is shown: setUiBeforShow copies the invoice's fields into the
 * seven EditTexts, and the confirm button writes the trimmed text back into that same object
 * before handing it to the listener. Confirmation is refused with a toast while the unit name or
 * the taxpayer code is empty after trimming; the other five fields may be left empty.
 */
package com.example.ecsywy.mvp.order.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.example.ecsywy.R;
import com.example.ecsywy.mvp.order.bean.IncrementInvoice;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.utils.ToastUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * 增值税专用发票：单位名称、纳税人识别号（必填）、注册地址电话、开户行账号、收票地址。
 */
public class IncrementInvoiceDialog extends BottomBaseDialog<IncrementInvoiceDialog> {
    private IncrementInvoice mInvoice;
    private EditText mEtName, mEtCode, mEtAddress, mEtTel, mEtBank, mEtAccount, mEtPostAddress;
    private OnConfirmListener mListener;

    public IncrementInvoiceDialog(Context context, View animateView) {
        super(context, animateView);
        // widthScale(1f) stretches the bottom dialog to the full screen width.
        widthScale(1f);
    }

    public void initView(IncrementInvoice invoice) {
        // Only the reference is kept, and confirm fills in this same object, so the caller sees
        // the edits even when no listener is set.
        mInvoice = invoice;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_increment_invoice, null);
        mEtName = (EditText) inflate.findViewById(R.id.et_name);
        mEtCode = (EditText) inflate.findViewById(R.id.et_code);
        mEtAddress = (EditText) inflate.findViewById(R.id.et_address);
        mEtTel = (EditText) inflate.findViewById(R.id.et_tel);
        mEtBank = (EditText) inflate.findViewById(R.id.et_bank);
        mEtAccount = (EditText) inflate.findViewById(R.id.et_account);
        mEtPostAddress = (EditText) inflate.findViewById(R.id.et_post_address);
        inflate.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEtName.getText().toString().trim();
                String code = mEtCode.getText().toString().trim();
                // Trimming first means a name made only of spaces counts as empty.
                if (StringUtils.isEmpty(name) || StringUtils.isEmpty(code)) {
                    ToastUtils.showNormalToast(mContext, "请填写单位名称和纳税人识别号");
                    return;
                }
                // Fields are written only after the check passes, so a refused confirm leaves the
                // invoice unchanged.
                mInvoice.Name = name;
                mInvoice.Code = code;
                mInvoice.Address = mEtAddress.getText().toString().trim();
                mInvoice.Tel = mEtTel.getText().toString().trim();
                mInvoice.Bank = mEtBank.getText().toString().trim();
                mInvoice.Account = mEtAccount.getText().toString().trim();
                mInvoice.PostAddress = mEtPostAddress.getText().toString().trim();
                // The dialog is dismissed before the listener is told, whether or not a listener
                // is set.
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
        // Relies on onCreateView having run, since the EditTexts are only found there; a null
        // invoice field leaves its box empty.
        mEtName.setText(mInvoice.Name);
        mEtCode.setText(mInvoice.Code);
        mEtAddress.setText(mInvoice.Address);
        mEtTel.setText(mInvoice.Tel);
        mEtBank.setText(mInvoice.Bank);
        mEtAccount.setText(mInvoice.Account);
        mEtPostAddress.setText(mInvoice.PostAddress);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirmListener(IncrementInvoice invoice);
    }
}
