/*
 * Shows each promotion as a label and a description computed by DetailBiz from the promotion and
 * the product unit, using "件" when the unit is empty. The product must be non-null whenever rows
 * bind; setProduct replaces it for later binds.
 */
package com.example.ecsywy.mvp.detail.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.detail.biz.DetailBiz;
import com.example.ecsywy.mvp.shopping.bean.Promotion;

import java.util.List;

/**
 * 商品促销适配器
 */

public class DPromotionAdapter extends BaseQuickAdapter<Promotion, BaseViewHolder> {


    private DetailBiz detailBiz;
    private Product product;

    public DPromotionAdapter(Context context, int layoutResId, Product product, List<Promotion> data) {
        super(layoutResId, data);
        this.product = product;
        detailBiz = DetailBiz.getInstance(context);
    }

    public void setProduct(Product product){
        this.product = product;
    }

    @Override
    protected void convert(BaseViewHolder helper, Promotion item) {
        // arr[0] fills the label and arr[1] the description.
        String[] arr = detailBiz.calculatePromotion(item, TextUtils.isEmpty(product.Unit) ? "件" : product.Unit);
        helper.setText(R.id.ic_promotion, arr[0]);
        helper.setText(R.id.tv_promotion, arr[1]);
        // Only the last row hides its divider; the else resets it for reused holders.
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            helper.setVisible(R.id.item_divide, false);
        } else {
            helper.setVisible(R.id.item_divide, true);
        }
    }


}
