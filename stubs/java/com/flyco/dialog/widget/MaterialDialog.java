// Stand-in for FlycoDialog's MaterialDialog (no registry serves FlycoDialog): title, message and up to three text buttons that call their listeners.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class MaterialDialog extends BaseDialog<MaterialDialog> {

    private static final String[] DEFAULT_TEXTS = {"取消", "确定", "继续"};

    private int mBtnNum = 2;
    private String mTitle;
    private String mContent;
    private String[] mBtnTexts;
    /** Listeners in button order (left to right); read when a button is clicked. */
    private OnBtnClickL[] mListeners = new OnBtnClickL[0];

    private TextView mTvTitle;
    private TextView mTvContent;
    private final TextView[] mBtns = new TextView[3];

    public MaterialDialog(Context context) {
        super(context);
        widthScale(0.88f);
    }

    public MaterialDialog btnNum(int btnNum) {
        mBtnNum = Math.max(1, Math.min(3, btnNum));
        return this;
    }

    public MaterialDialog title(String title) {
        mTitle = title;
        return this;
    }

    public MaterialDialog content(String content) {
        mContent = content;
        return this;
    }

    public MaterialDialog btnText(String... btnTexts) {
        mBtnTexts = btnTexts;
        return this;
    }

    /** With one button the one listener is its own; with two, the first is the left one. A button without a listener dismisses. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        mListeners = listeners == null ? new OnBtnClickL[0] : listeners;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mDisplayMetrics);
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(24), dp(20), dp(16), dp(8));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(4));
        root.setBackground(bg);

        mTvTitle = new TextView(mContext);
        mTvTitle.setTextColor(Color.parseColor("#212121"));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTvTitle.setPadding(0, 0, dp(8), dp(12));
        root.addView(mTvTitle);

        mTvContent = new TextView(mContext);
        mTvContent.setTextColor(Color.parseColor("#424242"));
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvContent.setPadding(0, 0, dp(8), dp(16));
        root.addView(mTvContent);

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        for (int i = 0; i < mBtns.length; i++) {
            final int index = i;
            TextView btn = new TextView(mContext);
            btn.setTextColor(Color.parseColor("#1565C0"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            btn.setPadding(dp(12), dp(10), dp(12), dp(10));
            StateListDrawable pressed = new StateListDrawable();
            pressed.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#E0E0E0")));
            pressed.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
            btn.setBackground(pressed);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnBtnClickL listener = index < mListeners.length ? mListeners[index] : null;
                    if (listener != null) {
                        listener.onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            mBtns[i] = btn;
            buttons.addView(btn);
        }
        root.addView(buttons);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setText(mTitle);
        mTvTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        mTvContent.setText(mContent);
        for (int i = 0; i < mBtns.length; i++) {
            mBtns[i].setVisibility(i < mBtnNum ? View.VISIBLE : View.GONE);
            String text = mBtnTexts != null && i < mBtnTexts.length ? mBtnTexts[i]
                    : mBtnNum == 1 ? DEFAULT_TEXTS[1] : DEFAULT_TEXTS[i];
            mBtns[i].setText(text);
        }
    }
}
