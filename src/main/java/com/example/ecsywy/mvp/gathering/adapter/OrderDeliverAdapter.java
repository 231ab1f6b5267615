/*
 * Shows a flat list that mixes delivery headers with their delivered products, and picks each
 * row's layout from the item type the entity reports. Type 0 rows are cast to OrderDeliver and
 * type 1 rows to DeliverProduct, so every entity's reported type must match its class or binding
 * throws ClassCastException. Taps on the tracking button go to the IOrderDeliverListener.
 */
package com.example.ecsywy.mvp.gathering.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.gathering.bean.DeliverProduct;
import com.example.ecsywy.mvp.gathering.bean.OrderDeliver;
import com.example.ecsywy.utils.StringUtils;

import java.util.List;

public class OrderDeliverAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_ORDER_DELIVER = 0;
    public static final int TYPE_ORDER_DELIVER_PRODUCT = 1;

    private IOrderDeliverListener mListener;

    public OrderDeliverAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_ORDER_DELIVER, R.layout.item_order_delivery);
        addItemType(TYPE_ORDER_DELIVER_PRODUCT, R.layout.item_order_delivery_product);
    }

    public void setOrderDeliverListener(IOrderDeliverListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_ORDER_DELIVER:
                final OrderDeliver orderDeliver = (OrderDeliver) item;
                // Any Status other than 0, not only 1, shows the received label.
                helper.setText(R.id.delivery_no, orderDeliver.OddNumber);
                //0待收货  1已收货
                helper.setText(R.id.delivery_status, orderDeliver.Status == 0 ? "待收货" : "已收货");
                helper.setText(R.id.delivery_time, orderDeliver.DeliveryTime);
                helper.setText(R.id.receive_time, orderDeliver.UpTime);
                helper.setText(R.id.courier_company, orderDeliver.LogisticsName);
                helper.setText(R.id.courier_number, orderDeliver.LogisticsOdd);

                helper.setOnClickListener(R.id.logistics_tracking, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // There is no null check here, so setOrderDeliverListener must be called
                        // before a tracking button is tapped.
                        mListener.onStartLogistic(orderDeliver);
                    }
                });
                break;
            case TYPE_ORDER_DELIVER_PRODUCT:
                DeliverProduct deliverProduct = (DeliverProduct) item;
                // Text fields are blanked when empty or when they hold a placeholder: the literal
                // 'null' for barcode and spec, and also '无' or '-' for spec. The name is only
                // checked for emptiness.
                helper.setText(R.id.delivery_barcode, (!StringUtils.isEmpty(deliverProduct.BarCode) && !deliverProduct.BarCode.equals("null")) ? deliverProduct.BarCode : "");
                helper.setText(R.id.delivery_product, !StringUtils.isEmpty(deliverProduct.Name) ? deliverProduct.Name : "");
                helper.setText(R.id.delivery_spec, (!StringUtils.isEmpty(deliverProduct.SpecValue) && !deliverProduct.SpecValue.equals("无") && !deliverProduct.SpecValue.equals("-") && !deliverProduct.SpecValue.equals("null")) ? deliverProduct.SpecValue : "");
                // Rows without a batch number hide the batch row and clear its text, so a recycled
                // view never shows the previous product's batch.
                if (TextUtils.isEmpty(deliverProduct.BatchNumber)) {
                    helper.setText(R.id.delivery_batch, "");
                    helper.setVisible(R.id.layout_batch, false);
                } else {
                    helper.setText(R.id.delivery_batch, deliverProduct.BatchNumber);
                    helper.setVisible(R.id.layout_batch, true);
                }
                // Concatenating with an empty string passes the quantity to setText as text.
                helper.setText(R.id.delivery_quantity, deliverProduct.Quantity + "");
                break;
            default:
                break;
        }
    }
}
