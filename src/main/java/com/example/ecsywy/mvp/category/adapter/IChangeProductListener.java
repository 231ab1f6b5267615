package com.example.ecsywy.mvp.category.adapter;

import android.view.View;

import com.example.ecsywy.mvp.category.bean.GroupProduct;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;

/**
 * What a product row asks of its screen: prices, the screens to open, and cart quantity changes.
 */
public interface IChangeProductListener {

    String getProductPrice(Product product);

    void startLoginActivity();

    void startGoodsActivity(Product product);

    void startDetailActivity(Product product, GroupProduct groupProduct, GroupProduct preSaleProduct);

    /**
     * The row's add button.
     */
    void addProductNum(int position, View view, Product product, PanicBuyProduct panicProduct);

    /**
     * The row's counter changed; product.ProductNum already holds the new quantity.
     */
    void changeProductNum(int position, View view, Product product, PanicBuyProduct panicProduct, int subOrAddNum);

    void cancelCollection(Product product, int position);

    boolean canChangeProductNum(Product product);

    PanicBuyGoods getPanicGoods(PanicBuyProduct panicProduct, Product product);
}
