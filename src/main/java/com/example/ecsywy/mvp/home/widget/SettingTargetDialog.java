/*
 * A dialog where the user enters a monthly target amount; the parsed value goes to an
 * OnConfirmListener. A positive preset is shown pre-filled. On confirm, the input is checked for
 * emptiness, integer-part length and parseability, with a toast for each failure. Only then is the
 * listener called and the dialog closed.
 */
package com.example.ecsywy.mvp.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.ecsywy.R;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.utils.ToastUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * 设置本月目标
 */
public class SettingTargetDialog extends BaseDialog<SettingTargetDialog> {
    private EditText mEtTarget;
    private Button mBtnConfirm;
    /**
     * Preset shown when the dialog opens; 0 or below leaves the field empty. Call setTarget before
     * show for it to take effect.
     */
    private double mTargetValue = 0.0;

    private OnConfirmListener listener;

    public SettingTargetDialog(Context context) {
        super(context);
        widthScale(0.8f);
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_setting_target, null);
        mEtTarget = (EditText) view.findViewById(R.id.et_target);
        mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        return view;
    }

    public void setTarget(double target) {
        mTargetValue = target;
    }

    @Override
    public void setUiBeforShow() {
        // Positive presets are formatted by MoneyUtil, and the caret is then placed at the end of
        // that text.
        mEtTarget.setText(mTargetValue > 0 ? MoneyUtil.convertMoneyFormat(mTargetValue) : "");
        mEtTarget.setSelection(mEtTarget.getText().length());
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String targetStr = mEtTarget.getText().toString();
                if (StringUtils.isEmpty(targetStr)) {
                    ToastUtils.showNormalToast(mContext, "请先输入本月目标");
                } else {
                    // Only the part before the last dot is length-checked, e.g. "12345678.5" has
                    // the 8-character integer part "12345678" and is rejected, while "1234567.99"
                    // passes.
                    String integerStr = targetStr;
                    if (targetStr.contains(".")) {
                        integerStr = targetStr.substring(0, targetStr.lastIndexOf("."));
                    }
                    if (integerStr.length() > 7) {
                        ToastUtils.showNormalToast(mContext, "设置的目标超长了");
                    } else {
                        double target;
                        try {
                            // Text that passes the length check can still fail parsing, e.g.
                            // "1.2.3"; that gets the same prompt as empty input and the dialog
                            // stays open.
                            target = Double.parseDouble(targetStr);
                        } catch (NumberFormatException e) {
                            ToastUtils.showNormalToast(mContext, "请先输入本月目标");
                            return;
                        }
                        // With no listener set the value is discarded, but the dialog still
                        // closes.
                        if (listener != null) {
                            listener.getTarget(target);
                        }
                        dismiss();
                    }
                }
            }
        });
    }

    public interface OnConfirmListener {
        public void getTarget(double target);
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        listener = confirmListener;
    }

}
