package com.example.ecsywy.mvp.shopping.biz;

import android.content.Context;

import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.example.ecsywy.mvp.shopping.bean.Coupon;

import java.util.HashMap;

/**
 * 购物车（代下单）：改数量、领券。
 */
public class ShoppingBiz extends BaseBiz {
    private static Context mContext;

    public ShoppingBiz(Context context) {
        super(context);
    }

    public static ShoppingBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static ShoppingBiz INSTANCE = new ShoppingBiz(mContext);
    }

    private void request(String method, HashMap<String, String> hm, final MyResponseListener<String> listener) {
        baseOkHttpRequest("Route.axd?method=" + method + "&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                listener.onResponse(data);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onComplete(String result) {
            }
        });
    }

    /**
     * 修改购物车商品数量，GoodsNumber 为修改后的数量（0 为移出）；成功返回购物车记录编号
     */
    public void changeCartProduct(Goods goods, final MyResponseListener<Integer> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("Token", getStoreToken());
        hm.put("FKFlag", "2");
        hm.put("FK_Flag", "2");
        hm.put("FK_Id", String.valueOf(user != null && user.FKFlag == 2 ? user.FKId : 0));
        hm.put("SupplierId", String.valueOf(goods.SupplierId));
        hm.put("ProductId", String.valueOf(goods.ProductId));
        hm.put("GoodsId", String.valueOf(goods.GoodsId));
        hm.put("GoodsNumber", String.valueOf(goods.GoodsNumber));
        hm.put("SpecValue", goods.SpecValue == null ? "" : goods.SpecValue);
        if (goods.DiscountType > 0) {
            hm.put("DiscountType", String.valueOf(goods.DiscountType));
            hm.put("DiscountId", String.valueOf(goods.DiscountId));
        }
        request("vast.order.cart.change", hm, new MyResponseListener<String>() {
            @Override
            public void onResponse(String data) {
                Integer result;
                try {
                    result = mGson.fromJson(data, Integer.class);
                } catch (RuntimeException e) {
                    result = null;
                }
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

    /**
     * 领取优惠券，领取人为当前代登录的客户
     */
    public void receiveCoupon(Coupon coupon, MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getStoreToken());
        hm.put("CouponId", String.valueOf(coupon.Id));
        hm.put("ReceiveFlag", "1");
        hm.put("ReceiveId", String.valueOf(getStoreId()));
        request("vast.market.coupon.receive", hm, listener);
    }
}
