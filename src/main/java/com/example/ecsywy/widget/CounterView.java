/*
 * Builds the row in code: two buttons around a number field, then a unit label. mCount is the
 * single stored value. Button clicks and takeInput() compute a new count from the radix, batch,
 * minimum and maximum, and change() stores it, refreshes the display through showCount() and tells
 * the callback. The setters for these limits only store them and do not recheck the current count.
 */
package com.example.ecsywy.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ecsywy.R;
import com.example.ecsywy.listener.IChangeCoutCallback;
import com.example.ecsywy.mvp.category.bean.AuxiliaryUnit;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.ToastUtils;

import java.util.List;

/**
 * Quantity picker: [-] [count] [+] unit. Counts go in steps of the radix, between the minimum
 * (usually 0) and the maximum; a count above 0 is at least the batch number (minimum batch).
 * "+" from below the batch jumps to the batch; "-" below the batch drops to the minimum. A typed
 * count is taken when the keyboard's done key is pressed or the field loses focus, and is brought
 * within these rules (with a toast saying why). Only changes made here, not setCountValue, reach
 * the callback, and none while the callback's checkCanChange() says no.
 */
public class CounterView extends LinearLayout implements View.OnClickListener {

	private final TextView mBtnSub;
	private final TextView mBtnAdd;
	private final EditText mEtCount;
	private final TextView mTvUnit;
	private IChangeCoutCallback mCallback;
	private List<AuxiliaryUnit> mAuxiliaryUnits;
	private String mUnit = "";
	private String mType;
	private int mCount;
	private int mMinValue = 0;
	private int mMaxValue = Integer.MAX_VALUE;
	private int mRadixValue = 1;
	private int mBatchNumber = 1;

	public CounterView(Context context) {
		this(context, null);
	}

	public CounterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mType = context.getString(R.string.widget_counter_type);
		int size = CommonUtils.dip2px(context, 30);
		mBtnSub = addButton(context, R.string.widget_counter_sub, size);
		mEtCount = new EditText(context);
		mEtCount.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Nine digits keep any typed number below Integer.MAX_VALUE, so parseInt in takeInput()
		// cannot overflow; the number input type admits only digits.
		mEtCount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		mEtCount.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mEtCount.setSingleLine(true);
		mEtCount.setGravity(Gravity.CENTER);
		mEtCount.setPadding(0, 0, 0, 0);
		mEtCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		addView(mEtCount, new LayoutParams(CommonUtils.dip2px(context, 50), size));
		mBtnAdd = addButton(context, R.string.widget_counter_add, size);
		mTvUnit = new TextView(context);
		mTvUnit.setPadding(CommonUtils.dip2px(context, 4), 0, 0, 0);
		addView(mTvUnit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mEtCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// An Enter key event is taken the same way as the done action.
				if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					takeInput();
				}
				// Returning false leaves the action unhandled, so the platform's default handling
				// of the done key still runs.
				return false;
			}
		});
		mEtCount.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// After the done key, a later loss of focus finds the text equal to the count
					// and only refreshes the display, so the callback is not told twice.
					takeInput();
				}
			}
		});
		showCount();
	}

	private TextView addButton(Context context, int textRes, int size) {
		TextView button = new TextView(context);
		button.setText(textRes);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setOnClickListener(this);
		addView(button, new LayoutParams(size, size));
		return button;
	}

	public void setCallback(IChangeCoutCallback callback) {
		mCallback = callback;
	}

	public void setAuxiliaryUnits(List<AuxiliaryUnit> auxiliaryUnits) {
		mAuxiliaryUnits = auxiliaryUnits;
		showCount();
	}

	public void setBatchNumber(int batchNumber) {
		// Values below 1 become 1, so with that batch any count above 0 meets it.
		mBatchNumber = Math.max(batchNumber, 1);
	}

	public void setCountValue(int count) {
		mCount = count;
		showCount();
	}

	public void setMaxValue(int maxValue) {
		mMaxValue = maxValue;
	}

	public void setMinValue(int minValue) {
		mMinValue = minValue;
	}

	public void setRadixValue(int radixValue) {
		// Values below 1 become 1, which also keeps the modulo in takeInput() from dividing by
		// zero.
		mRadixValue = Math.max(radixValue, 1);
	}

	/**
	 * What the count is for, as the messages say it (default 购买, e.g. 送货).
	 */
	public void setType(String type) {
		mType = type;
	}

	public void setUnit(String unit) {
		mUnit = unit == null ? "" : unit;
		showCount();
	}

	public void setUnitVisible(boolean visible) {
		mTvUnit.setVisibility(visible ? VISIBLE : GONE);
	}

	@Override
	public void onClick(View v) {
		if (!canChange()) {
			// Redraws the stored count, dropping anything typed into the field.
			showCount();
			return;
		}
		if (v == mBtnAdd) {
			// E.g. with batch 10 and count 0, "+" gives 10 at once; from the batch upward the step
			// goes through CommonUtils.getMultipleRedix.
			int count = mCount < mBatchNumber ? mBatchNumber : CommonUtils.getMultipleRedix(mCount + mRadixValue, mRadixValue);
			if (count > mMaxValue) {
				toastMax();
			} else {
				change(count);
			}
		} else if (v == mBtnSub && mCount > mMinValue) {
			int count = mCount - mRadixValue;
			// E.g. count 12, radix 5, batch 10, minimum 0: 12 - 5 = 7 is below the batch, so the
			// count drops to 0.
			if (count < mBatchNumber) {
				count = mMinValue;
			}
			change(Math.max(count, mMinValue));
		}
	}

	private void takeInput() {
		String text = mEtCount.getText().toString().trim();
		// An empty field means the minimum.
		int count = text.length() == 0 ? mMinValue : Integer.parseInt(text);
		if (count == mCount) {
			showCount();
			return;
		}
		// The unchanged case is checked first, so leaving the field untouched never consults
		// checkCanChange().
		if (!canChange()) {
			showCount();
			return;
		}
		if (count > mMaxValue) {
			toastMax();
			count = CommonUtils.getMultipleRedix(mMaxValue, mRadixValue);
		} else if (count > 0 && count < mBatchNumber) {
			toast(getContext().getString(R.string.widget_counter_min_batch, mBatchNumber, mUnit));
			count = mBatchNumber;
		} else if (count % mRadixValue != 0) {
			toast(getContext().getString(R.string.widget_counter_radix, mRadixValue));
			count = CommonUtils.getMultipleRedix(count, mRadixValue);
			// Rounding to the radix can land below the batch again, so the batch is applied once
			// more.
			if (count > 0 && count < mBatchNumber) {
				count = mBatchNumber;
			}
		}
		// The minimum is the last bound applied.
		change(Math.max(count, mMinValue));
	}

	private boolean canChange() {
		return mCallback == null || mCallback.checkCanChange();
	}

	private void change(int count) {
		// An equal count only refreshes the display and does not reach the callback.
		if (count == mCount) {
			showCount();
			return;
		}
		mCount = count;
		showCount();
		if (mCallback != null) {
			mCallback.changeCount(count);
		}
	}

	private void toastMax() {
		toast(getContext().getString(R.string.widget_counter_max, mType, mMaxValue, mUnit));
	}

	private void toast(String message) {
		ToastUtils.showNormalToast(getContext(), message);
	}

	/**
	 * Shows the count, and beside the unit the count in the largest auxiliary unit it fills, e.g.
	 * 30 with 1箱 = 12瓶 gives "瓶(2箱6瓶)".
	 */
	private void showCount() {
		String count = String.valueOf(mCount);
		// Only differing text is replaced, so a refresh with the same value leaves the cursor
		// where the user put it; a replacement moves the cursor to the end.
		if (!count.equals(mEtCount.getText().toString())) {
			mEtCount.setText(count);
			mEtCount.setSelection(count.length());
		}
		AuxiliaryUnit best = null;
		if (mAuxiliaryUnits != null) {
			for (AuxiliaryUnit unit : mAuxiliaryUnits) {
				// Rates of 1 or less and units larger than the count are skipped; when rates are
				// equal, the first unit in the list wins.
				if (unit != null && unit.Rate > 1 && unit.Rate <= mCount && (best == null || unit.Rate > best.Rate)) {
					best = unit;
				}
			}
		}
		String unitText = mUnit;
		if (best != null) {
			// Whole auxiliary units come first, then the leftover in the base unit, which is
			// omitted when it is zero.
			int rest = mCount % best.Rate;
			unitText += "(" + mCount / best.Rate + best.Name + (rest > 0 ? rest + mUnit : "") + ")";
		}
		mTvUnit.setText(unitText);
	}
}
