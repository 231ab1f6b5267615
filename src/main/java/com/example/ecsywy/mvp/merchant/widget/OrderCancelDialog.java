/*
 * Dialog for choosing an order cancellation reason from radio buttons, with a free-text field
 * shown only for the fallback choice. causeStr holds the label of the selected reason: init
 * presets it to the label for rb_notbuy, onCreateView checks rb_notbuy to match, and the radio
 * listener added in setUiBeforShow updates it and toggles the text field. Confirm passes causeStr
 * and the typed text to a listener, and each dismissal also closes the keyboard.
 */
package com.example.ecsywy.mvp.merchant.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.example.ecsywy.R;
import com.example.ecsywy.utils.KeyBoardUtil;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.utils.ToastUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * 取消原因
 */
public class OrderCancelDialog extends BottomBaseDialog<OrderCancelDialog> {

	private RadioGroup mRgReason;
	private EditText mEtOther;
	private Button mBtnCancel;
	private Button mBtnConfirm;
	/**
	 * Overwritten in init before any view exists, so the empty default is never sent.
	 */
	private String causeStr = "";
	private TextInputLayout mInputOther;

	public OrderCancelDialog(Context context, View animateView) {
		super(context, animateView);

		init();
	}

	private void init() {
		// 设置宽度比例
		widthScale(1f);
		// Must match the rb_notbuy label, because the initial check in onCreateView happens before
		// the change listener is attached and sets no reason.
		causeStr = "现在不想购买";

	}

	@Override
	public View onCreateView() {
		View inflate = View.inflate(mContext, R.layout.dialog_order_cancel, null);
		mBtnCancel = inflate.findViewById(R.id.btn_cancel);
		mBtnConfirm = inflate.findViewById(R.id.btn_confirm);
		mInputOther = inflate.findViewById(R.id.input_other);
		mEtOther = inflate.findViewById(R.id.et_other);
		mRgReason = inflate.findViewById(R.id.rg_reason);
		// Called before setUiBeforShow registers the listener, so no callback fires and causeStr
		// keeps the value set in init.
		mRgReason.check(R.id.rb_notbuy);
		return inflate;
	}

	@Override
	public void setUiBeforShow() {
		mRgReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each listed button sets a fixed label and hides the text field; any other id,
				// including the other-reason button, takes the default branch.
				switch (checkedId) {
				case R.id.rb_notbuy:
					causeStr = "现在不想购买";
					mInputOther.setVisibility(View.GONE);
					break;
				case R.id.rb_payfailure:
					causeStr = "支付不成功";
					mInputOther.setVisibility(View.GONE);
					break;
				case R.id.rb_pricehigh:
					causeStr = "产品价格较贵";
					mInputOther.setVisibility(View.GONE);
					break;
				case R.id.rb_longtime:
					causeStr = "等待时间过长";
					mInputOther.setVisibility(View.GONE);
					break;
				case R.id.rb_outstock:
					causeStr = "卖家缺货";
					mInputOther.setVisibility(View.GONE);
					break;
				case R.id.rb_replaceornew:
					causeStr = "更换或者添加新产品";
					mInputOther.setVisibility(View.GONE);
					break;
				case R.id.rb_error:
					causeStr = "错误或重复下单";
					mInputOther.setVisibility(View.GONE);
					break;
				// The fallback label set here is the exact string the confirm handler compares
				// against to require typed text.
				default:
					causeStr = "其他原因";
					mInputOther.setVisibility(View.VISIBLE);
					break;
				}

			}
		});

		// Dismisses without notifying any listener.
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 点击确定
		mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text field is never cleared when hidden, so text typed earlier is still
				// passed along with a listed reason.
				String other = mEtOther.getText().toString();

				// Only the fallback reason needs non-empty text; for example, choosing the price
				// reason confirms even with the field empty.
				if (causeStr.equals("其他原因") && StringUtils.isEmpty(other)) {
					ToastUtils.showNormalToast(mContext, "请输入订单取消原因");
				} else {
					// The dismiss sits inside the null check, so without a listener a valid
					// confirm leaves the dialog open.
					if (listener != null) {
						listener.onConfirmCancel(causeStr, other);
						dismiss();
					}
				}

			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
		KeyBoardUtil.closeKeyboard(this);
	}

	public interface OnConfirmListener {

		void onConfirmCancel(String causeStr, String other);

	}

	/**
	 * Null until setOnConfirmListener is called; the confirm handler skips the callback and stays
	 * open while it is null.
	 */
	private OrderCancelDialog.OnConfirmListener listener;

	public void setOnConfirmListener(OrderCancelDialog.OnConfirmListener confirmListener) {
		listener = confirmListener;
	}

}
