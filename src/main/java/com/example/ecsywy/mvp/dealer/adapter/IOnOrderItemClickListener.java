/*
 * Callback for a tap on an order row with no products, given its adapter position.
 */
package com.example.ecsywy.mvp.dealer.adapter;

import com.example.ecsywy.mvp.dealer.bean.DealerOrder;

public interface IOnOrderItemClickListener {
    void onItemClickListener(int position, DealerOrder order);
}
