/*
 * Sends the cart requests for an order placed on behalf of a customer store, and keeps a local
 * Goods table of cart quantities per supplier, product and spec. Each cart call starts from the
 * identity map built by cartParams and adds its own keys, while coupon claiming builds a smaller
 * map of its own. Answers come back through MyResponseListener, and the presenter posts them to
 * the main thread itself. saveGoodsNum writes the local table and getProductNum sums it.
 */
package com.example.ecsywy.mvp.shopping.biz;

import android.content.Context;

import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.goods.bean.PriceRules;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.mvp.shopping.bean.Discount;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Seller;
import com.example.ecsywy.utils.SDCardUtils;
import com.google.gson.reflect.TypeToken;

import org.xutils.ex.DbException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 购物车（代下单）：购物车列表、促销、赠品、优惠券、勾选、改数量、删除、结算、领券。
 */
public class ShoppingBiz extends BaseBiz {
    /**
     * Static so that the nested holder can read it when it builds the single instance.
     */
    private static Context mContext;

    public ShoppingBiz(Context context) {
        super(context);
    }

    /**
     * The instance is created once, with whatever mContext holds at the first call; a null ctx
     * leaves the field unchanged.
     */
    public static ShoppingBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * 代客户（门店）操作购物车的身份参数，与 vast.order.cart.count 相同
     */
    private HashMap<String, String> cartParams() {
        // A fresh map on each call, so callers can add their own keys without affecting other
        // requests.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("Token", getStoreToken());
        hm.put("FKFlag", "2");
        hm.put("FK_Flag", "2");
        // FK_Id carries the user's FKId only when that user exists and its FKFlag is 2; otherwise
        // it is 0.
        hm.put("FK_Id", String.valueOf(user != null && user.FKFlag == 2 ? user.FKId : 0));
        return hm;
    }

    public void requestCartList(MyResponseListener<List<Seller>> listener) {
        request(Constants.GET_SHOPPINGCART_URL, cartParams(), new TypeToken<List<Seller>>() {
        }.getType(), null, listener);
    }

    public void requestCartPromotions(MyResponseListener<List<Discount>> listener) {
        request(Constants.GET_PROMOTION_URL, cartParams(), new TypeToken<List<Discount>>() {
        }.getType(), "shopping_discount", listener);
    }

    public void requestCartGifts(MyResponseListener<List<Gift>> listener) {
        request(Constants.GET_GIFTS_URL, cartParams(), new TypeToken<List<Gift>>() {
        }.getType(), "shopping_gift", listener);
    }

    public void requestCartCoupons(MyResponseListener<List<Coupon>> listener) {
        request(Constants.GET_COUPONS_URL, cartParams(), new TypeToken<List<Coupon>>() {
        }.getType(), "shopping_coupon", listener);
    }

    /**
     * 修改购物车商品数量，GoodsNumber 为修改后的数量（0 为移出）；成功返回购物车记录编号
     */
    public void changeCartProduct(Goods goods, final MyResponseListener<Integer> listener) {
        HashMap<String, String> hm = cartParams();
        hm.put("SupplierId", String.valueOf(goods.SupplierId));
        hm.put("ProductId", String.valueOf(goods.ProductId));
        hm.put("GoodsId", String.valueOf(goods.GoodsId));
        hm.put("GoodsNumber", String.valueOf(goods.GoodsNumber));
        hm.put("SpecValue", goods.SpecValue == null ? "" : goods.SpecValue);
        // The promotion type and id are sent only for items that carry one, that is, a
        // DiscountType above 0.
        if (goods.DiscountType > 0) {
            hm.put("DiscountType", String.valueOf(goods.DiscountType));
            hm.put("DiscountId", String.valueOf(goods.DiscountId));
        }
        request(Constants.CHANGE_CART_URL, hm, Integer.class, null, new MyResponseListener<Integer>() {
            @Override
            public void onResponse(Integer result) {
                // A null or negative result becomes an error with a fixed message, so callers see
                // success only with a record number of 0 or more.
                if (result != null && result >= 0) {
                    listener.onResponse(result);
                } else {
                    listener.onError("修改购物车失败");
                }
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    public void deleteCartProduct(Product product, MyResponseListener<String> listener) {
        HashMap<String, String> hm = cartParams();
        hm.put("SupplierId", String.valueOf(product.SupplierId));
        hm.put("ProductId", String.valueOf(product.ProductId));
        // Items without a GoodsId fall back to ProductGoodsId, the same rule used by goodsKeys and
        // findPriceRule.
        hm.put("GoodsId", String.valueOf(product.GoodsId != 0 ? product.GoodsId : product.ProductGoodsId));
        request(Constants.DELETE_CART_URL, hm, String.class, null, listener);
    }

    public void updateCartChecked(List<Product> products, boolean isChecked, MyResponseListener<String> listener) {
        HashMap<String, String> hm = cartParams();
        hm.put("GoodsIds", goodsKeys(products, false));
        hm.put("IsChecked", isChecked ? "1" : "0");
        request(Constants.UPDATE_CARTCHECKED_URL, hm, String.class, null, listener);
    }

    /**
     * 结算：BuyType "Cart"（购物车）或 "Product"（立即购买）；Goods 为 供应商:商品:规格:数量 的列表。
     * 成功时返回下单计算结果的原文，交给订单确认页。
     */
    public void commitSettlement(List<Product> products, String buyType, MyResponseListener<String> listener) {
        HashMap<String, String> hm = cartParams();
        hm.put("BuyType", buyType);
        hm.put("Goods", goodsKeys(products, true));
        request(Constants.COMMIT_ORDER_URL, hm, String.class, null, listener);
    }

    private String goodsKeys(List<Product> products, boolean withNum) {
        StringBuilder sb = new StringBuilder();
        for (Product p : products) {
            if (sb.length() > 0) sb.append(',');
            // For example, products (supplier 3, product 10, GoodsId 0, ProductGoodsId 55,
            // quantity 2) and (3, 11, GoodsId 7, quantity 1) give "3:10:55:2,3:11:7:1", or
            // "3:10:55,3:11:7" without quantities; an empty list gives an empty string.
            sb.append(p.SupplierId).append(':').append(p.ProductId).append(':')
                    .append(p.GoodsId != 0 ? p.GoodsId : p.ProductGoodsId);
            if (withNum) sb.append(':').append(p.ProductNum);
        }
        return sb.toString();
    }

    /**
     * 领取优惠券，领取人为当前代登录的客户
     */
    public void receiveCoupon(Coupon coupon, MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getStoreToken());
        // Sends the coupon's Id rather than its CouponsId, and makes the claim for the current
        // store.
        hm.put("CouponId", String.valueOf(coupon.Id));
        hm.put("ReceiveFlag", "1");
        hm.put("ReceiveId", String.valueOf(getStoreId()));
        request(Constants.RECEIVE_COUPONS_URL, hm, String.class, null, listener);
    }

    /**
     * 本地：商品的购物车数量（各规格之和）
     */
    public int getProductNum(int supplierId, int productId) {
        int num = 0;
        try {
            // Sums GoodsNumber over every spec row of the product; no rows, or a database error
            // that is only printed, give 0.
            List<Goods> goodsList = db.selector(Goods.class).where("SupplierId", "=", supplierId)
                    .and("ProductId", "=", productId).findAll();
            if (goodsList != null) {
                for (Goods goods : goodsList) {
                    num += goods.GoodsNumber;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * 本地：记下规格的购物车数量（0 时删除该规格）
     */
    public void saveGoodsNum(int supplierId, int productId, int goodsId, int num) {
        try {
            Goods goods = db.selector(Goods.class).where("SupplierId", "=", supplierId)
                    .and("ProductId", "=", productId).and("GoodsId", "=", goodsId).findFirst();
            // An existing row is deleted at 0 or below and updated otherwise; a missing row is
            // created only for a positive quantity, so 0 for an unknown spec writes nothing.
            // GoodsNumber and CartCount are always written together.
            if (goods != null && num <= 0) {
                db.delete(goods);
            } else if (goods != null) {
                goods.GoodsNumber = num;
                goods.CartCount = num;
                db.update(goods, "GoodsNumber", "CartCount");
            } else if (num > 0) {
                goods = new Goods();
                goods.SupplierId = supplierId;
                goods.ProductId = productId;
                goods.GoodsId = goodsId;
                goods.GoodsNumber = num;
                goods.CartCount = num;
                db.save(goods);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public PriceRules findPriceRule(Product product) {
        // The spec id follows the same GoodsId-or-ProductGoodsId rule, and the inherited helpers
        // pick the tier for ProductNum; a null result makes the presenter fall back to the
        // product's own prices.
        return getPriceRulesByNum(product.ProductNum, findPriceRulesById(product.SupplierId, product.ProductId,
                product.GoodsId != 0 ? product.GoodsId : product.ProductGoodsId));
    }

    /**
     * Holder idiom: INSTANCE is built only when getInstance first touches this class, after
     * mContext has been set.
     */
    private static class SingletonHolder {
        private static ShoppingBiz INSTANCE = new ShoppingBiz(mContext);
    }
}
