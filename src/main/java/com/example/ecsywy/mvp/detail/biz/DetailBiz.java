/*
 * Requests and shapes product-detail data for one shared instance that getInstance creates lazily.
 * Every request starts from params(), which adds the store id and token. requestDetailData caches
 * each product in mDetails for later lookup through getDetail. requestGoodsData replaces the
 * product's stored price tiers in the local database before handing the goods back. getChosenGoods
 * turns the chosen quantities into a JsonArray, which requestBatchAddCart sends as JSON and
 * requestCalcOrder rewrites as key text. calculatePromotion only formats a promotion and makes no
 * request.
 */
package com.example.ecsywy.mvp.detail.biz;

import android.content.Context;

import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.detail.bean.ProductParams;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.goods.bean.PriceRules;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.PromotLadder;
import com.example.ecsywy.mvp.shopping.bean.Promotion;
import com.example.ecsywy.utils.MoneyUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * Product detail data: the product with its pictures, goods (specs) with their price tiers (kept in
 * the PriceRules table), promotions, gifts, coupons, flash sale, parameters, "guess you like",
 * favourites, adding goods to the cart and the order calculation for buying now.
 */
public class DetailBiz extends BaseBiz {
    /**
     * The field is static because SingletonHolder's initializer reads it. Whatever it holds when
     * getInstance first touches SingletonHolder is the context the single instance is built with;
     * later calls only overwrite the field.
     */
    private static Context mContext;
    /** The last detail of each product, for the parameter page. */
    private final Map<Integer, Product> mDetails = new HashMap<>();

    public DetailBiz(Context context) {
        super(context);
    }

    public static DetailBiz getInstance(Context ctx) {
        if (ctx != null) {
            // The application context is stored so the long-lived instance does not keep an
            // Activity; a null ctx leaves the earlier value.
            mContext = ctx.getApplicationContext();
        }
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        /**
         * The instance is created once, the first time getInstance reads INSTANCE, after mContext
         * has been set.
         */
        private static DetailBiz INSTANCE = new DetailBiz(mContext);
    }

    /**
     * Every request carries FK_Flag 1, the store id and the store token. Callers that need no
     * supplier or product pass 0 for them.
     */
    private HashMap<String, String> params(int supplierId, int productId) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("FK_Flag", "1");
        hm.put("FK_Id", String.valueOf(getStoreId()));
        hm.put("Token", getStoreToken());
        hm.put("SupplierId", String.valueOf(supplierId));
        hm.put("ProductId", String.valueOf(productId));
        return hm;
    }

    /**
     * The product and its pictures (reply key Images).
     */
    public void requestDetailData(int supplierId, final int productId, final MyResponseListener<Product> listener,
                                  final MyResponseListener<ArrayList<String>> imagesListener) {
        request(Constants.DETAIL_URL, params(supplierId, productId), String.class, new MyResponseListener<String>() {
            @Override
            public void onResponse(String json) {
                Product product;
                ArrayList<String> images = new ArrayList<>();
                try {
                    // The product is parsed with Gson and the Images array is read separately with
                    // org.json from the same text. Any failure reports 数据解析出错, and neither
                    // listener then receives a response.
                    product = mGson.fromJson(json, Product.class);
                    JSONArray array = new JSONObject(json).optJSONArray("Images");
                    // A reply without Images gives an empty picture list rather than an error.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        images.add(array.getString(i));
                    }
                } catch (Exception e) {
                    listener.onError("数据解析出错");
                    return;
                }
                // The product is cached before the listeners run, so getDetail already returns it
                // inside their callbacks; a newer reply for the same id replaces the older one.
                mDetails.put(productId, product);
                listener.onResponse(product);
                imagesListener.onResponse(images);
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * Returns null until requestDetailData has succeeded for this id.
     */
    public Product getDetail(int productId) {
        return mDetails.get(productId);
    }

    /**
     * The product's goods (reply {Goods, PriceRules}); their price tiers replace the stored ones.
     */
    public void requestGoodsData(final Product product, final MyResponseListener<List<Goods>> listener) {
        request(Constants.GOODS_URL, params(product.SupplierId, product.ProductId), JsonObject.class, new MyResponseListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject reply) {
                // A missing Goods or PriceRules key parses to null; a null goods list is turned
                // into an empty one before it is delivered.
                List<Goods> goodsList = mGson.fromJson(reply.get("Goods"), new TypeToken<List<Goods>>() {
                }.getType());
                List<PriceRules> rules = mGson.fromJson(reply.get("PriceRules"), new TypeToken<List<PriceRules>>() {
                }.getType());
                try {
                    // The product's old tiers are deleted and then the new ones saved, so the
                    // table holds only the latest reply's tiers, and none if the reply had no
                    // rules. A database error is only printed, and the goods are still delivered.
                    List<PriceRules> old = db.selector(PriceRules.class).where("SupplierId", "=", product.SupplierId)
                            .and("ProductId", "=", product.ProductId).findAll();
                    if (old != null) {
                        for (PriceRules rule : old) {
                            db.delete(rule);
                        }
                    }
                    if (rules != null) {
                        for (PriceRules rule : rules) {
                            db.save(rule);
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                listener.onResponse(goodsList != null ? goodsList : new ArrayList<Goods>());
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    public void requestPromotionData(int supplierId, int productId, MyResponseListener<List<Promotion>> listener) {
        request(Constants.PROMOTION_URL, params(supplierId, productId), new TypeToken<List<Promotion>>() {
        }.getType(), listener);
    }

    public void requestGiftsData(int supplierId, int productId, MyResponseListener<List<Gift>> listener) {
        request(Constants.GIFTS_URL, params(supplierId, productId), new TypeToken<List<Gift>>() {
        }.getType(), listener);
    }

    public void requestCouponsData(int supplierId, int productId, MyResponseListener<List<Coupon>> listener) {
        request(Constants.COUPONS_URL, params(supplierId, productId), new TypeToken<List<Coupon>>() {
        }.getType(), listener);
    }

    public void requestLikeData(int supplierId, int productId, MyResponseListener<List<Product>> listener) {
        request(Constants.LIKE_URL, params(supplierId, productId), new TypeToken<List<Product>>() {
        }.getType(), listener);
    }

    /**
     * The flash sale the product was opened from (discountId &gt; 0), else the product's running or
     * coming one; null without any.
     */
    public void requestPanicBuyData(int supplierId, int productId, int discountId, final MyResponseListener<PanicBuyProduct> listener) {
        HashMap<String, String> hm = params(supplierId, productId);
        // The sale id and the single supplier and product ids are sent under the names both
        // endpoints read; with discountId 0 the Id field is "0".
        hm.put("Id", String.valueOf(discountId));
        hm.put("SupplierIds", String.valueOf(supplierId));
        hm.put("ProductIds", String.valueOf(productId));
        request(discountId > 0 ? Constants.PANICBUY_DETAIL_URL : Constants.PRODUCT_PANICBUY_URL, hm,
                new TypeToken<List<PanicBuyProduct>>() {
                }.getType(), new MyResponseListener<List<PanicBuyProduct>>() {
                    @Override
                    public void onResponse(List<PanicBuyProduct> response) {
                        // Only the first sale of the list is used; a null or empty list gives
                        // null, which the listener must handle.
                        listener.onResponse(response != null && !response.isEmpty() ? response.get(0) : null);
                    }

                    @Override
                    public void onError(String message) {
                        listener.onError(message);
                    }
                });
    }

    public void requestParamData(int supplierId, int productId, MyResponseListener<ProductParams> listener) {
        request(Constants.PARAMS_URL, params(supplierId, productId), ProductParams.class, listener);
    }

    /**
     * @return the new favourite id as text, "-11" when not logged in, another negative on error
     */
    public void requestCollection(int supplierId, int productId, MyResponseListener<String> listener) {
        request(Constants.COLLECTION_URL, params(supplierId, productId), String.class, listener);
    }

    public void requestCancelCollection(int supplierId, int favoriteId, MyResponseListener<String> listener) {
        // The product id is sent as 0 because the favourite is identified by FavoriteId.
        HashMap<String, String> hm = params(supplierId, 0);
        hm.put("FavoriteId", String.valueOf(favoriteId));
        request(Constants.CANCEL_COLLECTION_URL, hm, String.class, listener);
    }

    /**
     * The chosen goods (GoodsNumber &gt; 0) as the server takes them; flash-sale goods carry their sale.
     */
    public JsonArray getChosenGoods(List<Goods> goodsList, PanicBuyProduct panicProduct) {
        JsonArray array = new JsonArray();
        for (Goods goods : goodsList) {
            // Goods with zero or negative quantity are skipped, so with nothing chosen the array
            // is empty.
            if (goods.GoodsNumber <= 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("SupplierId", goods.SupplierId);
            o.addProperty("ProductId", goods.ProductId);
            o.addProperty("GoodsId", goods.GoodsId);
            o.addProperty("SpecValue", goods.SpecValue);
            o.addProperty("Quantity", goods.GoodsNumber);
            // A good that has an entry in the product's flash sale is sent with DiscountType 2 and
            // that entry's PanicId. Every other good is sent with 0 and 0.
            PanicBuyGoods panicGoods = panicProduct != null ? getPanicBuyGoods(panicProduct.PanicGoods, goods.GoodsId) : null;
            o.addProperty("DiscountType", panicGoods != null ? 2 : 0);
            o.addProperty("DiscountId", panicGoods != null ? panicGoods.PanicId : 0);
            array.add(o);
        }
        return array;
    }

    /**
     * Adds the goods to the store's cart; the reply is the product's new quantity in the cart.
     */
    public void requestBatchAddCart(JsonArray goods, MyResponseListener<Integer> listener) {
        HashMap<String, String> hm = params(0, 0);
        // The whole array is sent as one JSON text field; supplier and product are 0 in the common
        // fields because each element carries its own.
        hm.put("Goods", goods.toString());
        request(Constants.BATCH_CHANGE_CART_URL, hm, Integer.class, listener);
    }

    /**
     * The order calculation for the goods (sent as "supplier:product:goods:quantity,…"); the reply
     * text is handed to the order screen.
     */
    public void requestCalcOrder(JsonArray goods, String buyType, MyResponseListener<String> listener) {
        HashMap<String, String> hm = params(0, 0);
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < goods.size(); i++) {
            JsonObject o = goods.get(i).getAsJsonObject();
            // Each element becomes supplier:product:goods:quantity, joined by commas, and the
            // discount fields are dropped. For example, goods 55 ×2 and 56 ×1 of product 10,
            // supplier 3, give "3:10:55:2,3:10:56:1".
            keys.append(i > 0 ? "," : "").append(o.get("SupplierId").getAsInt()).append(':').append(o.get("ProductId").getAsInt())
                    .append(':').append(o.get("GoodsId").getAsInt()).append(':').append(o.get("Quantity").getAsInt());
        }
        hm.put("BuyType", buyType);
        hm.put("Goods", keys.toString());
        request(Constants.COMMIT_ORDER_URL, hm, String.class, listener);
    }

    /**
     * A promotion as [label, text], e.g. ["满减", "满¥100减¥10，满¥200减¥25"]; modes 1-3 count
     * the amount, 4-6 the quantity in unit.
     */
    public String[] calculatePromotion(Promotion promotion, String unit) {
        int mode = promotion.DiscountMode;
        // Modes 1 and 4 are 满减, 2 and 5 are 打折, 3 and 6 are 满赠, and any other mode is labelled 促销.
        String label = mode == 1 || mode == 4 ? "满减" : mode == 2 || mode == 5 ? "打折" : mode == 3 || mode == 6 ? "满赠" : "促销";
        StringBuilder text = new StringBuilder();
        if (promotion.PromotLadders != null) {
            for (PromotLadder ladder : promotion.PromotLadders) {
                if (text.length() > 0) {
                    text.append("，");
                }
                String min = MoneyUtil.subZeroAndDot(MoneyUtil.convertMoneyFormat(ladder.MinimumValue));
                String value = MoneyUtil.subZeroAndDot(MoneyUtil.convertMoneyFormat(ladder.DiscountValue));
                // Modes up to 3 show the threshold as a ¥ amount and higher modes as a count
                // followed by unit. For example, mode 5 with unit 件 and ladders formatted as 3 and
                // 9 gives 满3件打9折.
                text.append(mode <= 3 ? "满¥" + min : "满" + min + unit);
                // Any mode other than 1, 2, 4 or 5 falls through to the gift wording, 赠n件.
                text.append(mode == 1 || mode == 4 ? "减¥" + value : mode == 2 || mode == 5 ? "打" + value + "折" : "赠" + value + "件");
            }
        }
        // A promotion without ladders, or with an empty ladder list, shows its Name as the text.
        return new String[]{label, text.length() > 0 ? text.toString() : promotion.Name};
    }
}
