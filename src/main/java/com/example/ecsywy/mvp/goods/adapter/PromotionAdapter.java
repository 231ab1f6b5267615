/*
 * Lists promotions, labelling each row with a short type name derived from its DiscountMode and
 * showing the promotion's name. Tapping a row's detail view passes that Promotion to an optional
 * IPromotionListener, which opens the detail page. Without a listener, taps do nothing.
 */
package com.example.ecsywy.mvp.goods.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.shopping.bean.Promotion;

import java.util.List;

public class PromotionAdapter extends BaseQuickAdapter<Promotion, BaseViewHolder> {


    private IPromotionListener mListener;


    public PromotionAdapter(Context context, int layoutResId, List<Promotion> data) {
        super(layoutResId, data);
        mContext = context;

    }


    /**
     * May be set at any time, because the click handler reads the field when a tap happens.
     */
    public void setPromotionListener(IPromotionListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Promotion item) {
        helper.setText(R.id.ic_promotion, getPromotionName(item));
        helper.setText(R.id.tv_promotion, item.Name);

        helper.setOnClickListener(R.id.tv_toDetail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.startPromotionDetail(item);
                }
            }
        });

    }


    /**
     * Modes 1 and 4 map to "满减", 2 and 5 to "打折", and 3 and 6 to "满赠". Any other value, including
     * 0, falls back to the generic "促销".
     */
    private String getPromotionName(Promotion promotion) {
        if (promotion.DiscountMode == 1 || promotion.DiscountMode == 4) {//满减活动
            return "满减";
        } else if (promotion.DiscountMode == 2 || promotion.DiscountMode == 5) {//打折活动
            return "打折";
        } else if (promotion.DiscountMode == 3 || promotion.DiscountMode == 6) {
            return "满赠";
        } else {
            return "促销";
        }
    }


    public interface IPromotionListener {
        /**
         * 跳转到查看优惠活动详情页
         *
         * @param promotion
         */
        void startPromotionDetail(Promotion promotion);

    }

}
