/*
 * Shows a list of coupons in a full-width bottom dialog and reports the one the user taps. The
 * constructor copies the given coupons into mContents, which the adapter built in onCreateView
 * displays. Each row gets a label from calculateCoupon, a usable or unusable state from
 * DiscountAmount, and a highlighted background when IsChecked is set. Tapping an enabled row sends
 * its position, FKId and the adapter's list to OnSelectedListener, then closes the dialog.
 */
package com.example.ecsywy.mvp.order.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LayoutAnimationController;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.widget.RecycleViewDivider;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponsDialog extends BottomBaseDialog<SelectCouponsDialog> {

    private BaseQuickAdapter mAdapter;
    private OnOperItemClickL mOnOperItemClickL;
    /**
     * addAll copies the caller's elements into this list, so adding to or removing from the
     * caller's list later does not change the rows; a null list throws NullPointerException.
     */
    private ArrayList<Coupon> mContents = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private LayoutAnimationController mLac;
    /**
     * Appended after the count in modes 4 and 5; the row binding substitutes "件" when it is null
     * or empty.
     */
    private String unit;
    private OnSelectedListener mListener;

    public SelectCouponsDialog(Context context, String uint, List<Coupon> baseAdapters, View animateView) {
        super(context, animateView);
        this.unit = uint;
        this.mContents.addAll(baseAdapters);
        init();
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
    }

    private void init() {
        widthScale(1f);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_select_coupons, null);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.recycler);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, mContext.getResources().getColor(R.color.tab_unselect)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(inflate.getContext()));
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_select_coupon, mContents) {
            @Override
            protected void convert(final BaseViewHolder helper, final Coupon item) {

                helper.setText(R.id.tv_name, item.Name);
                helper.setText(R.id.tv_promotion, calculateCoupon(item, TextUtils.isEmpty(unit) ? "件" : unit));
                // A row counts as usable only when DiscountAmount is positive. Disabling the row
                // view also keeps its click listener from firing, so unusable coupons cannot be
                // selected.
                if (item.DiscountAmount > 0) {
                    helper.setText(R.id.tv_useable, "可用");
                    helper.setTextColor(R.id.tv_useable, mContext.getResources().getColor(R.color.btn_red_text));
                    helper.getView(R.id.linear_item).setEnabled(true);
                } else {
                    helper.setText(R.id.tv_useable, "不可用");
                    helper.setTextColor(R.id.tv_useable, mContext.getResources().getColor(R.color.btn_gray_bg2));
                    helper.getView(R.id.linear_item).setEnabled(false);
                }

                helper.setOnClickListener(R.id.linear_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the
                            // holder's position is pending. getData() is the adapter's data list,
                            // so the listener receives the same Coupon objects the rows display.
                            mListener.onSelectedListener(helper.getAdapterPosition(), item.FKId, getData());
                        }
                        SelectCouponsDialog.this.dismiss();
                    }
                });

                // Both branches set the background because row views are recycled; without
                // resetting to 0, a row once bound to a checked coupon would keep its highlight.
                if (item.IsChecked) {
                    helper.setBackgroundRes(R.id.linear_item, R.drawable.ic_btn);
                } else {
                    helper.setBackgroundRes(R.id.linear_item, 0);
                }
            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public interface OnSelectedListener {
        void onSelectedListener(int position, String FKID, List<Coupon> data);
    }

    // Discount modes: 1/2 by amount (minus/discount), 4/5 by count (minus/discount)
    public String calculateCoupon(Coupon item, String unit) {
        String msg = "";
        switch (item.DiscountMode) {
            case 1:
                msg = "满减，金额满" + String.format("%1$d.00", item.BaseAmount > 0 ? item.BaseAmount : 0) + "元，立减" + MoneyUtil.convertMoneyFormat(item.DiscountValue) + "元";
                break;
            case 2:
                // DiscountRate is concatenated as it is, with no formatting, unlike DiscountValue,
                // which goes through MoneyUtil.
                msg = "满折，金额满" + String.format("%1$d.00", item.BaseAmount > 0 ? item.BaseAmount : 0) + "元，打" + item.DiscountRate + "折";
                break;
            case 4:
                msg = "满减，数量满" + String.format("%1$d", item.BaseAmount > 0 ? item.BaseAmount : 0) + unit + "，立减" + MoneyUtil.convertMoneyFormat(item.DiscountValue) + "元";
                break;
            case 5:
                msg = "满折，数量满" + String.format("%1$d", item.BaseAmount > 0 ? item.BaseAmount : 0) + unit + "，打" + item.DiscountRate + "折";
                break;
        }
        return msg;
    }
}
