/*
 * Binds flash-sale products to rows and runs a countdown on each bound row. Each CountDownView is
 * kept in mTimers and also tagged on its row view. This lets a rebind stop the timer a recycled
 * row already carries, and lets cancelAllTimers stop both the tracked timers and any still
 * attached to visible children. setNewPanicBuyList stops every timer before swapping the data, so
 * no countdown keeps writing to a row that now shows another product.
 */
package com.example.ecsywy.mvp.panic_buy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.detail.adapter.MyItemClickListener;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.DateUtils;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.widget.CountDownView;
import com.example.ecsywy.widget.SquareDraweeView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Flash-sale rows: picture, name, lowest sale price, how much is taken, and a countdown to the end
 * (running sale) or the start (coming sale).
 */
public class PanicBuyListAdapter extends BaseQuickAdapter<PanicBuyProduct, BaseViewHolder> {
    private MyItemClickListener mListener;
    private RecyclerView mRecyclerView;
    /**
     * Every timer started by convert, so they can be cancelled together; a timer is removed when
     * its row is rebound.
     */
    private final Set<CountDownView> mTimers = new HashSet<>();

    public PanicBuyListAdapter(Context context, int layoutResId, List<PanicBuyProduct> data) {
        super(layoutResId, data);
        // mContext is the BaseQuickAdapter field; it is set here because convert reads it for the
        // image size and the countdown labels.
        mContext = context;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mListener = listener;
    }

    public void setNewPanicBuyList(List<PanicBuyProduct> list) {
        cancelAllTimers();
        setNewData(list);
    }

    /**
     * Stops the countdown of every row shown so far.
     */
    public void cancelAllTimers() {
        for (CountDownView t : mTimers) {
            t.cancel();
        }
        mTimers.clear();
        // Without an attached RecyclerView, only the tracked timers can be cancelled.
        if (mRecyclerView == null) {
            return;
        }
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            Object timer = mRecyclerView.getChildAt(i).getTag(R.id.tag_timer);
            if (timer instanceof CountDownView) {
                ((CountDownView) timer).cancel();
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so cancelAllTimers can reach the row views and their timer tags.
        mRecyclerView = recyclerView;
    }

    @Override
    protected void convert(final BaseViewHolder helper, PanicBuyProduct item) {
        helper.setText(R.id.tv_name, item.ProductName);
        double price = 0;
        int quantity = 0, bought = 0;
        if (item.PanicGoods != null) {
            for (PanicBuyGoods goods : item.PanicGoods) {
                // Keeps the lowest spec price, with 0 standing for none yet: specs priced 12.5,
                // 9.9 and 15 give 12.5, then 9.9, then 9.9.
                price = price == 0 || goods.Price < price ? goods.Price : price;
                quantity += goods.Quantity;
                bought += goods.BuyQuantity;
            }
        }
        helper.setText(R.id.tv_price, "¥" + MoneyUtil.convertMoneyFormat(price));
        // Sums over all specs: specs of (50 total, 20 taken) and (30, 5) show 已抢25/共80, and no
        // specs show price 0 and 已抢0/共0.
        helper.setText(R.id.tv_quantity, "已抢" + bought + "/共" + quantity);
        SquareDraweeView draweeView = helper.getView(R.id.simple_view);
        CommonUtils.setDraweeViewImage(draweeView, item.DefaultPic, CommonUtils.dip2px(mContext, 80), CommonUtils.dip2px(mContext, 80));
        // A running sale (IsStart 1) counts down to EndTime and any other value to StartTime, with
        // the matching label.
        final String label = mContext.getString(item.IsStart == 1 ? R.string.panicbuy_start : R.string.panicbuy_nostart);
        TextView tvTime = helper.getView(R.id.tv_countdown);
        Object old = helper.itemView.getTag(R.id.tag_timer);
        // A recycled row still carries the timer of its previous item; without cancelling it, two
        // timers would write to the same TextView.
        if (old instanceof CountDownView) {
            ((CountDownView) old).cancel();
            mTimers.remove(old);
        }
        long millis = DateUtils.getDateTimeDistance(DateUtils.getCurrentDateAndTime(),
                DateUtils.dateToString7(item.IsStart == 1 ? item.EndTime : item.StartTime));
        CountDownView timer = new CountDownView(millis, 1000, tvTime);
        timer.setCountDownTimeListener(new CountDownView.CountDownTimeListener() {
            @Override
            public SpannableString getSpannableStringByMillisTime(long millisTime) {
                return new SpannableString(label + DateUtils.getTimeExpend(millisTime));
            }
        });
        // Set at once so the row shows the time before the first tick.
        tvTime.setText(label + DateUtils.getTimeExpend(millis));
        timer.start();
        mTimers.add(timer);
        helper.itemView.setTag(R.id.tag_timer, timer);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at click time, so a row shifted by later inserts or
                    // removals reports where it is now.
                    mListener.onItemClick(v, helper.getAdapterPosition());
                }
            }
        });
    }
}
