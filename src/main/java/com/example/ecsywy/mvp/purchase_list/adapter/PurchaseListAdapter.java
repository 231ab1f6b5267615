/*
 * Fills each list row from one Purchase: a one-based row number, the name, the product count and
 * the payable amount with a yen sign in front. In the first three rows, the leading number of the
 * amount is drawn in a red tone. In all other rows the whole amount stays gray. A click on the
 * row's frame is passed, with the row's current adapter position, to the listener given to
 * setOnItemClickListener, if one is set.
 */
package com.example.ecsywy.mvp.purchase_list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.purchase_list.bean.Purchase;
import com.example.ecsywy.mvp.storelist.view.MyItemClickListener;
import com.example.ecsywy.utils.MoneyUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PurchaseListAdapter extends BaseQuickAdapter<Purchase, BaseViewHolder> {
    /**
     * Null until setOnItemClickListener is called, and clicks are dropped while it stays null.
     */
    private MyItemClickListener mListener;

    public PurchaseListAdapter(Context context, int layoutResId, List<Purchase> lists) {
        super(layoutResId, lists);
        // mContext is assigned but not declared in this class, so the field comes from
        // BaseQuickAdapter.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Purchase item) {
        // The adapter position is zero-based, so the first row shows 1.
        helper.setText(R.id.tv_no, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.tv_storename, item.Name);
        helper.setText(R.id.tv_ordernum, String.valueOf(item.ProductNum));

        String payables = "\u00a5" + MoneyUtil.convertMoneyFormat(item.Payables);
        SpannableString payablesStr = new SpannableString(payables);
        // The whole text is gray first, so only the matched part of a top-three row ends up
        // another color.
        payablesStr.setSpan(new ForegroundColorSpan(Color.GRAY), 0, payablesStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (helper.getAdapterPosition() < 3) {
            // The pattern finds the first number that starts with a nonzero digit, or a "0." value
            // with a nonzero digit after it. The red span ends at the match length plus one, which
            // covers the single yen character only if the match starts right after it. For
            // example, "¥12.50" matches "12.50" (length 5), so the span covers 0 to 6, which is
            // the whole text.
            Pattern p = Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9]\\d*)");
            Matcher m = p.matcher(payables);
            if (m.find()) {
                payablesStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")), 0, m.group().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            payablesStr.setSpan(new ForegroundColorSpan(Color.GRAY), 0, payablesStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_payables, payablesStr);

        helper.setOnClickListener(R.id.fl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read when the click happens, so it follows any changes to
                    // the list made after the row was bound.
                    mListener.onItemClick(v, helper.getAdapterPosition());
                }
            }
        });
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mListener = listener;
    }
}
