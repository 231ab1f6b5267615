/*
 * Maps the integer follow-up types 1 to 4 to display names and builds follow-up text from a
 * FollowRecord. getContent gives plain text based on the type. addAutoLinkStyle adds the date and
 * type name, colours the parts, makes each order number clickable through the listener, and reds
 * the amount.
 */
package com.example.ecsywy.mvp.storelist.bean;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.example.ecsywy.mvp.storelist.adapter.IFollowRecordListener;
import com.example.ecsywy.utils.DateUtils;
import com.example.ecsywy.utils.MoneyUtil;

/**
 * Description :记录类型:1：记事、2：代下单、3：收款、4：签到
 */

public enum RecordType {
    /**
     * These indexes are the values stored in FollowRecord.RecordType.
     */
    Record(1, "记事"), Order(2, "代下单"), Payment(3, "收款"), SignIn(4, "签到");
    private int index;
    private String name;

    RecordType(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Enum constants are single shared instances, so a change made through a setter is seen by
     * every caller of getName.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // For example, Order prints as "2_代下单".
        return index + "_" + name;
    }

    /**
     * Scans every constant and returns null when no index matches, for example 5.
     */
    public static String getName(int index) {
        for (RecordType type : RecordType.values()) {
            if (type.getIndex() == index) {
                return type.name;
            }
        }
        return null;
    }

    /**
     * 获取内容
     */
    public static String getContent(FollowRecord followRecord) {
        //内容
        String content = "";
        // A null record yields an empty string.
        if (followRecord != null) {
            //记录类型
            switch (followRecord.RecordType) {
                // Type 2 names the orders and the total; with OddNumbers "A1,A2" the text starts
                // "订单A1,A2，共计金额：" and ends with "元".
                case 2:
                    content = "订单" + followRecord.OddNumbers + "，共计金额：" + MoneyUtil.convertMoneyFormat(followRecord.Amount) + "元";
                    break;
                case 3:
                    content = "订单" + followRecord.OddNumbers + "，共计收款：" + MoneyUtil.convertMoneyFormat(followRecord.Amount) + "元";
                    break;
                // Types 1 and 4, and any other value, show the record's own Content, or an empty
                // string when it is null or empty.
                default:
                    //记录
                    if (!TextUtils.isEmpty(followRecord.Content)) {
                        content = followRecord.Content;
                    } else {
                        content = "";
                    }
                    break;
            }
        }

        return content;
    }


    /**
     * 添加链接样式
     */
    public static SpannableString addAutoLinkStyle(FollowRecord followRecord, final IFollowRecordListener mListener) {
        String contentStr;
        // Returned unchanged when the record is null.
        SpannableString spannableString = new SpannableString("");
        if (followRecord != null) {
            String addTime = DateUtils.dateToString4(followRecord.AddTime);
            String recordType = RecordType.getName(followRecord.RecordType);
            String content = RecordType.getContent(followRecord);
            // Layout is date, two spaces, type name, then two spaces and the content; the content
            // is dropped when it is empty or equals the type name.
            contentStr = addTime + "  " + recordType
                    + (TextUtils.isEmpty(content) || content.equals(recordType) ? "" : ("  " + content));
            spannableString = new SpannableString(contentStr);
            // Dark grey covers the whole text first, and later spans are painted over it.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, contentStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The light-grey range covers date, the two-space gap and the type name: a
            // 10-character date with "收款" gives 0 to 14.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, addTime.length() + recordType.length() + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (!TextUtils.isEmpty(followRecord.OddNumbers)) {
                // Each comma-separated order number gets its own clickable span, placed at its
                // first occurrence in contentStr.
                final String[] values = followRecord.OddNumbers.split(",");
                for (int i = 0; i < values.length; i++) {
                    // Copies i into a final local so the anonymous span can capture the index for
                    // its own order number.
                    final int position = i;
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Empty segments, such as the one "A1,,A2" produces, do nothing when
                            // clicked.
                            if (mListener != null && !TextUtils.isEmpty(values[position])) {
                                mListener.startOrderDetail(values[position]);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // The link colour and underline are applied each time the span is
                            // drawn, on top of the base text paint.
                            ds.setColor(Color.parseColor("#0099CC"));
                            ds.setUnderlineText(true);
                        }

                    }, contentStr.indexOf(values[i]), contentStr.indexOf(values[i]) + values[i].length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            //化成金额单位颜色
            if (contentStr.endsWith("元")) {
                // The offset 5 skips "共计" (2 chars), then "金额" or "收款" (2), then "：" (1); the end
                // stops before the trailing "元", so only the amount digits turn red.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")),
                        contentStr.lastIndexOf("共计") + 5, contentStr.length() - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
