/*
 * Shows a full-width dialog pinned near the top-left of the window with four time-range tabs.
 * Tapping a tab sends its display name and tag to a listener, then closes the dialog. Tab names
 * and tags are paired by index. The window offset sits in fields and is applied only in onStart,
 * so showByXY must set it before showing.
 */
package com.example.ecsywy.mvp.purchase_list.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.ecsywy.R;
import com.flyco.dialog.widget.base.TopBaseDialog;

import java.util.Arrays;
import java.util.List;

public class PurchaseScreenDialog extends TopBaseDialog {
    /**
     * Must match mTabTags in length and order, since onCreateView pairs them by index.
     */
    private List<String> mTabNames = Arrays.asList("本周", "本月", "本季", "本年");
    private List<String> mTabTags = Arrays.asList("thisweek", "thismonth", "thisquarter", "thisyear");
    private TabLayout mTabLayout;
    private OnSelectedListener mListener;
    /**
     * Pixel offset used in onStart. The defaults place the dialog 100 pixels below the top edge.
     */
    private int x = 0, y = 100;

    public PurchaseScreenDialog(Context context) {
        super(context);
        widthScale(1.0f);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_purchase_screen, null);
        mTabLayout = (TabLayout) inflate.findViewById(R.id.tab);
        for (int i = 0; i < mTabNames.size(); i++) {
            TabLayout.Tab newTab = mTabLayout.newTab().setText(mTabNames.get(i)).setTag(mTabTags.get(i));
            mTabLayout.addTab(newTab);
        }
        // A TabLayout's first child is its tab strip, so dividers set here appear between the
        // tabs.
        LinearLayout mTabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        mTabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        mTabStrip.setDividerDrawable(ContextCompat.getDrawable(mContext, R.drawable.layout_divider_vertical));
        // The listener is attached after the tabs are added, so the first tab's automatic
        // selection does not fire it. Tapping the already-selected tab goes to onTabReselected and
        // leaves the dialog open.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mListener != null) {
                    mListener.onSelected(tab.getText().toString(), tab.getTag().toString());
                }
                // The overridden dismiss also calls onDismiss, so a selection yields onSelected
                // and then onDismiss.
                dismiss();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforShow() {


    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口的位置
        dialogWindow.setGravity(Gravity.TOP| Gravity.LEFT);
        lp.x = x; // 新位置X坐标
        lp.y = y; // 新位置Y坐标

        dialogWindow.setAttributes(lp);

    }

    @Override
    public void show() {
        super.show();
        if (mListener != null) {
            mListener.onshow();
        }
    }
    /**
     * For example, showByXY(0, 250) stores the offset, and super.show() then runs onStart, which
     * places the window 250 pixels down.
     */
    public void showByXY(int x,int y){
        this.x=x;
        this.y=y;
        super.show();
        if (mListener != null) {
            mListener.onshow();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    public interface OnSelectedListener {
        void onSelected(String name, String time);

        void onshow();

        void onDismiss();
    }
}
