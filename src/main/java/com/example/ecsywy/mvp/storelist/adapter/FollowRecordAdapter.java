/*
 * Renders a store's follow-up timeline as a mixed list of three row kinds: a summary header with
 * amounts and four shortcut buttons, date separators, and record rows with clickable text and a
 * picture grid. Each entity's item type picks its layout, through the constants registered in the
 * constructor, and picks its branch in convert. All navigation goes through the optional
 * IFollowRecordListener. Taps are ignored until setFollowRecordListener supplies one. Header
 * amounts are drawn gray, and their number part turns red when the regex finds a nonzero number in
 * the text.
 */
package com.example.ecsywy.mvp.storelist.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.storelist.bean.FollowDate;
import com.example.ecsywy.mvp.storelist.bean.FollowHeader;
import com.example.ecsywy.mvp.storelist.bean.FollowRecord;
import com.example.ecsywy.mvp.storelist.bean.RecordType;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.widget.NonScrollGridView;
import com.example.ecsywy.widget.SquareDraweeView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FollowRecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Each MultiItemEntity in the data must report one of these three values from getItemType,
     * because convert switches on them and has no default case.
     */
    public static final int FOLLOW_RECORD_HEADER = 0;
    public static final int FOLLOW_RECORD_DATE = 1;
    public static final int FOLLOW_RECORD_CONTENT = 2;
    /**
     * May be null; every use below is guarded, except that it is handed to
     * RecordType.addAutoLinkStyle as is.
     */
    private IFollowRecordListener mListener;

    public FollowRecordAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(FOLLOW_RECORD_HEADER, R.layout.view_follow_header);
        addItemType(FOLLOW_RECORD_DATE, R.layout.item_follow_header);
        addItemType(FOLLOW_RECORD_CONTENT, R.layout.item_follow_record);
    }

    public void setFollowRecordListener(IFollowRecordListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case FOLLOW_RECORD_HEADER: // 显示统计信息
                final FollowHeader followHeader = (FollowHeader) item;
                // 设置开单金额
                Pattern p = Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])");
                String orderAmount = "合计" + MoneyUtil.convertMoneyFormat(followHeader.OrderAmount) + "元";
                SpannableString orderAmountStr = new SpannableString(orderAmount);
                // The whole string is painted gray first, so the red span laid on top afterwards
                // colors only the number.
                orderAmountStr.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), 0,
                        orderAmountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Matcher m = p.matcher(orderAmount);
                if (m.find()) {
                    // Starts at 2 to skip "合计" and ends at length-1 to leave out "元". For
                    // "合计12.50元", which has length 8, the span is [2,7), which is "12.50".
                    orderAmountStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")), 2,
                            orderAmount.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                helper.setText(R.id.tv_order_amount, orderAmountStr);
                // 设置收款金额
                String collectAmount = followHeader.CollectCount + "笔，共计" +
                        MoneyUtil.convertMoneyFormat(followHeader.CollectAmount) + "元";
                SpannableString collectAmountStr = new SpannableString(collectAmount);
                collectAmountStr.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), 0,
                        collectAmountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                m = p.matcher(collectAmount);
                if (m.find()) {
                    // The start is just past the count and "笔，共计". For "3笔，共计12.50元" the red span
                    // covers "12.50"; a longer count moves the amount further right.
                    collectAmountStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")),
                            collectAmount.indexOf("笔，共计") + 4,
                            collectAmount.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                helper.setText(R.id.tv_collect_amount, collectAmountStr);
                // 设置总金额
                String shoporderAmount = "总金额" + MoneyUtil.convertMoneyFormat(followHeader.
                        ShoporderAmount) + "元";
                SpannableString shoporderAmountStr = new SpannableString(shoporderAmount);
                shoporderAmountStr.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), 0,
                        shoporderAmountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                m = p.matcher(shoporderAmount);
                if (m.find()) {
                    // Starts at 3 to skip the three characters of "总金额". For "总金额5.00元" the span
                    // is [3,7), which is "5.00".
                    shoporderAmountStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")),
                            3, shoporderAmount.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                helper.setText(R.id.tv_shoporder_amount, shoporderAmountStr);
                // 设置开单按钮点击事件
                helper.setOnClickListener(R.id.linear_order, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is checked at click time, so one set after binding still
                        // receives the tap.
                        if (mListener != null) {
                            mListener.startShoppingActivity();
                        }
                    }
                });
                // 设置收款按钮点击事件
                helper.setOnClickListener(R.id.linear_collect, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.startGatheringOrdersActivity();
                        }
                    }
                });
                // 设置门店订单按钮点击事件
                helper.setOnClickListener(R.id.linear_shoporder, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.startStoreOrderListActivity();
                        }
                    }
                });
                // 设置统计分析按钮点击事件
                helper.setOnClickListener(R.id.linear_statis, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.startStoreReportActivity();
                        }
                    }
                });
                break;
            case FOLLOW_RECORD_DATE:
                // The date row shows the entity's FollowDate string exactly as stored.
                helper.setText(R.id.tv_date, ((FollowDate) item).FollowDate);
                break;
            case FOLLOW_RECORD_CONTENT:
                final FollowRecord followRecord = (FollowRecord) item;
                final TextView contentTxt = helper.getView(R.id.tv_content);
                contentTxt.setText(RecordType.addAutoLinkStyle(followRecord, mListener));
                // Without this movement method, clickable spans in the text built above would not
                // react to taps.
                contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
                final String[] pictureArry;
                // TextUtils.isEmpty also covers null, so a record without pictures gets an empty
                // grid. Java's split drops trailing empty strings, so "a.jpg,b.jpg," gives two
                // entries.
                if (TextUtils.isEmpty(followRecord.Picture)) {
                    pictureArry = new String[0];
                } else {
                    pictureArry = followRecord.Picture.split(",");
                }
                NonScrollGridView itemGridView = helper.getView(R.id.grid_picture);
                // A new adapter is created on each bind and captures only this record's array, so
                // a recycled row never shows the previous record's pictures.
                BaseAdapter adapter = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return pictureArry.length;
                    }

                    @Override
                    public Object getItem(int position) {
                        return pictureArry[position];
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        // A fresh cell is inflated every time and convertView is ignored. Passing
                        // the parent with attachToRoot false lets the grid supply the layout
                        // params.
                        View view = LayoutInflater.from(mContext).inflate(
                                R.layout.item_follow_picture, parent, false);
                        SquareDraweeView draweeView = view.findViewById(R.id.picture_view);
                        CommonUtils.setDraweeViewImage(draweeView, pictureArry[position],
                                40, 40);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    // The whole array and the tapped index are passed so the
                                    // browser can open at that picture.
                                    mListener.startImageBrowse(pictureArry, position);
                                }
                            }
                        });
                        return view;
                    }
                };
                itemGridView.setAdapter(adapter);
                break;
        }
    }
}
