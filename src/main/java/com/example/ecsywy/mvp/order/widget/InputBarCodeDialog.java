/*
 * Collects a barcode typed into a full-width bottom dialog and passes it to a registered
 * OnConfirmListener. onCreateView builds the view. setUiBeforShow then clears the field and wires
 * both buttons each time the dialog is shown. Confirm rejects empty input, calls doConfirm and
 * closes the dialog. Every close, whether from cancel or confirm, goes through the overridden
 * dismiss, so a successful entry reports doConfirm followed by doDismiss.
 */
package com.example.ecsywy.mvp.order.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.ecsywy.R;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.utils.ToastUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

public class InputBarCodeDialog extends BottomBaseDialog<InputBarCodeDialog> {


    EditText mEtBarcode;
    Button mBtnCancel, mBtnConfirm;
    /**
     * Assigned after super returns; the confirm handler uses it to show its toast.
     */
    private Context mContext;
    private OnConfirmListener listener;

    public InputBarCodeDialog(Context context, View animateView) {
        super(context, animateView);
        mContext = context;
        init();
    }

    private void init() {
        widthScale(1);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_input_barcode, null);
        mEtBarcode = (EditText) inflate.findViewById(R.id.et_barcode);
        mBtnCancel = (Button) inflate.findViewById(R.id.btn_cancel);
        mBtnConfirm = (Button) inflate.findViewById(R.id.btn_confirm);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Cleared on every show so the previous entry does not reappear when the dialog is
        // reopened.
        mEtBarcode.setText("");

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputBarCodeDialog.this.dismiss();
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String barcode = mEtBarcode.getText().toString();
                // Empty input only shows a toast and returns, leaving the dialog open and the
                // listener uncalled.
                if (StringUtils.isEmpty(barcode)) {
                    ToastUtils.showNormalToast(mContext, "请输入商品条码");
                    return;
                }

                if (listener != null) {
                    listener.doConfirm(barcode);
                }
                InputBarCodeDialog.this.dismiss();

            }
        });
    }

    @Override
    public void dismiss() {
        // The listener is notified after the base dismissal, whichever button or path closed the
        // dialog.
        super.dismiss();
        if (listener != null) {
            listener.doDismiss();
        }
    }


    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void doConfirm(String barCode);

        void doDismiss();
    }
}
