/*
 * Binds each Store to one list row: the name, a distance label whose number is tinted, an optional
 * line for the latest follow-up, and a row click handler. The follow-up line is built from
 * RecordType.getName and RecordType.getContent, so its wording matches the other follow-up views.
 * The click listener is read only when a click happens, so a listener set after rows are bound
 * still receives clicks.
 */
package com.example.ecsywy.mvp.storelist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.storelist.bean.RecordType;
import com.example.ecsywy.mvp.storelist.view.MyItemClickListener;
import com.example.ecsywy.utils.DateUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description :店铺管理适配器
 */

public class StoreListAdapter extends BaseQuickAdapter<Store, BaseViewHolder> {

    private MyItemClickListener onItemClickListener;

    public StoreListAdapter(Context context, int layoutResId, List<Store> lists) {
        super(layoutResId, lists);
        // Stores the context in the field inherited from BaseQuickAdapter, since the super
        // constructor used here takes no context.
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Store item) {
        //店铺名称
        helper.setText(R.id.tv_storename, item.Name);
        //距离
        String distance = String.valueOf(item.Distance) + "Km";
        SpannableString discountStr = new SpannableString(distance);
        // The whole label is grey first, then the numeric prefix is painted over it. For Distance
        // 2.5 the text is "2.5Km", so "2.5" becomes red and "Km" stays grey.
        discountStr.setSpan(new ForegroundColorSpan(Color.GRAY), 0, discountStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Matches a positive number. With "0.0Km" neither branch matches, so the whole label stays
        // grey.
        Pattern p = Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])");
        Matcher m = p.matcher(distance);
        if (m.find()) {
            // The red span always starts at index 0 and is as long as the matched text, because
            // the number leads the label.
            discountStr.setSpan(new ForegroundColorSpan(Color.rgb(252, 58, 91)), 0,
                    m.group().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_distance, discountStr);

        //最近拜访
        if (item.FollowRecord != null) {
            //记录类型
            String recordType = RecordType.getName(item.FollowRecord.RecordType);
            //内容
            String contentStr = RecordType.getContent(item.FollowRecord);
            //显示内容
            helper.setText(R.id.tv_last_visit, new StringBuilder()
                    .append(DateUtils.dateToString(item.FollowRecord.AddTime))
                    .append("  ")
                    .append(recordType)
                    .append(TextUtils.isEmpty(contentStr) || contentStr.equals(recordType) ? "" : "  " + contentStr)
                    .toString());
            // Rows are recycled, so visibility is set in both branches; otherwise a store without
            // a record could show an earlier store's text.
            helper.setVisible(R.id.tv_last_visit, true);
        } else {
            helper.setVisible(R.id.tv_last_visit, false);
        }

        // The position is read when the click happens, so it stays correct after items are
        // inserted or removed.
        helper.setOnClickListener(R.id.fl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, helper.getAdapterPosition());
                }
            }
        });
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
