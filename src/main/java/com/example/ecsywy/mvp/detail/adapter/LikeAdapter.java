/*
 * Shows recommended products with name, price, sales and image, and opens a product's detail
 * through the listener on tap. convert asks the listener for the price without a null check, so
 * setOnStartDetailListener must run before rows bind.
 */
package com.example.ecsywy.mvp.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.widget.SquareDraweeView;

import java.util.List;

/**
 * 猜你喜欢适配器
 */

public class LikeAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {

    private IStartDetailListener mListener;

    public LikeAdapter(Context context, int layoutResId, List<Product> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final Product item) {
        helper.setText(R.id.tv_name, item.ProductName);
        String priceStr = mListener.getLikeProductPrice(item);
        // A price holding "积分价" is split at its last newline: the part before goes to the sale
        // price, the part after to the points price, e.g. "¥10\n积分价100" gives "¥10" and "积分价100".
        if(!TextUtils.isEmpty(priceStr) && priceStr.contains("积分价")){
            helper.setText(R.id.tv_sale_price,priceStr.substring(0, priceStr.lastIndexOf("\n")));
        }else {
            helper.setText(R.id.tv_sale_price, priceStr);
        }

        if(!TextUtils.isEmpty(priceStr) && priceStr.contains("积分价")){
            helper.setText(R.id.tv_integral_price,priceStr.substring(priceStr.lastIndexOf("\n") + 1, priceStr.length()));
        }else {
            // Cleared so a reused row does not keep a points price from an earlier product.
            helper.setText(R.id.tv_integral_price, "");
        }

        // Sells is cast to int, so 12.9 shows as "已售：12".
        helper.setText(R.id.tv_sell, "已售：" + (int) item.Sells);
        SquareDraweeView draweeView = helper.getView(R.id.simple_view);
        // The image is requested at 80dp square, converted to pixels.
        CommonUtils.setDraweeViewImage(draweeView, item.DefaultPic, CommonUtils.dip2px(mContext, 80), CommonUtils.dip2px(mContext, 80));
        helper.setOnClickListener(R.id.linear_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.startDetailActivity(item);
                }
            }
        });
    }

    public void setOnStartDetailListener(IStartDetailListener listener) {
        this.mListener = listener;
    }
}
