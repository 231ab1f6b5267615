/*
 * Turns DetailBiz answers into IDetailView calls for the product detail screen. requestDetailData
 * sends the product-and-banner request along with the goods, promotion, gift, coupon,
 * liked-product and flash-sale requests. Each answer is posted to the main thread and shown on its
 * own, in whatever order the answers come back. Price text comes from DetailBiz's tier and price
 * helpers. The cart and order actions turn the chosen goods into one JSON array with
 * getChosenGoods and show a loading dialog. Each ends by dismissing the dialog and showing the
 * result or the error message.
 */
package com.example.ecsywy.mvp.detail.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.category.biz.CategoryBiz;
import com.example.ecsywy.mvp.detail.biz.DetailBiz;
import com.example.ecsywy.mvp.detail.view.IDetailView;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.goods.bean.PriceRules;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Promotion;
import com.example.ecsywy.utils.MoneyUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Product detail: loads each section for the view, prices goods by their tiers, and adds the chosen
 * goods to the cart or to an order. GoodsActivity uses it too.
 */
public class DetailPresenter implements BasePresenter {
    private final IDetailView mView;
    private final DetailBiz mDetailBiz;
    /**
     * Used only after a cart add, to write the product's new cart quantity back through
     * updateProductNum.
     */
    private final CategoryBiz mCategoryBiz;

    /**
     * Both biz objects come from getInstance with the view's context, so getDetailContext must
     * already work while the presenter is being built.
     */
    public DetailPresenter(IDetailView view) {
        mView = view;
        mDetailBiz = DetailBiz.getInstance(view.getDetailContext());
        mCategoryBiz = CategoryBiz.getInstance(view.getDetailContext());
    }

    /**
     * Schedules the runnable on a new Android main-thread worker. Every view call made from a biz
     * callback in this class goes through here.
     */
    private static void onMain(Runnable runnable) {
        AndroidSchedulers.mainThread().createWorker().schedule(runnable);
    }

    /**
     * A section that fails to load stays as it is; only the product itself shows the error page.
     */
    private abstract static class Section<T> implements MyResponseListener<T> {
        /**
         * Runs on the main thread with the response as received; each subclass passes it to one
         * view method.
         */
        abstract void show(T data);

        @Override
        public void onResponse(final T response) {
            // Because show is wrapped in onMain, subclasses can call view methods directly.
            onMain(new Runnable() {
                @Override
                public void run() {
                    show(response);
                }
            });
        }

        @Override
        public void onError(String message) {
        }
    }

    /**
     * A null product sends nothing; without network only the net error page shows. Otherwise the
     * load page shows and seven biz calls go out together.
     */
    public void requestDetailData(final Product product) {
        if (product == null) {
            return;
        }
        if (!MyApplication.getInstance().isNetWork()) {
            mView.showNetError();
            return;
        }
        mView.showLoadPage();
        int sid = product.SupplierId, pid = product.ProductId;
        // This one call carries two listeners: one for the product and one for the banner URL
        // list.
        mDetailBiz.requestDetailData(sid, pid, new Section<Product>() {
            @Override
            void show(Product data) {
                mView.getProductData(data);
            }

            @Override
            public void onError(String message) {
                // Replaces Section's silent onError; showServerError is posted to the main thread
                // like the responses.
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mView.showServerError();
                    }
                });
            }
        }, new Section<ArrayList<String>>() {
            @Override
            void show(ArrayList<String> data) {
                mView.getBannerData(data);
            }
        });
        // Goods, promotions, gifts and the flash sale go through the public methods below, which
        // can also be called alone to reload one section.
        requestGoodsData(product);
        requestPromotionData(product);
        requestGiftsData(product);
        mDetailBiz.requestCouponsData(sid, pid, new Section<List<Coupon>>() {
            @Override
            void show(List<Coupon> data) {
                mView.getCouponsData(data);
            }
        });
        mDetailBiz.requestLikeData(sid, pid, new Section<List<Product>>() {
            @Override
            void show(List<Product> data) {
                mView.getLikeData(data);
            }
        });
        requestPanicBuyData(product);
    }

    public void requestPromotionData(Product product) {
        mDetailBiz.requestPromotionData(product.SupplierId, product.ProductId, new Section<List<Promotion>>() {
            @Override
            void show(List<Promotion> data) {
                mView.getPromotionData(data);
            }
        });
    }

    public void requestGiftsData(Product product) {
        mDetailBiz.requestGiftsData(product.SupplierId, product.ProductId, new Section<List<Gift>>() {
            @Override
            void show(List<Gift> data) {
                mView.getGiftsData(data);
            }
        });
    }

    public void requestGoodsData(Product product) {
        mDetailBiz.requestGoodsData(product, new Section<List<Goods>>() {
            @Override
            void show(List<Goods> data) {
                // isMultiSpec is true only for more than one goods: one goods gives false, three
                // give true.
                mView.getGoodsData(data, data.size() > 1);
            }
        });
    }

    /**
     * The sale the product was opened from (DiscountType 2), else its own running or coming sale.
     */
    public void requestPanicBuyData(Product product) {
        // Example: DiscountType 2 with DiscountId 15 sends 15; any other DiscountType sends 0,
        // whatever DiscountId holds.
        mDetailBiz.requestPanicBuyData(product.SupplierId, product.ProductId, product.DiscountType == 2 ? product.DiscountId : 0,
                new Section<PanicBuyProduct>() {
                    @Override
                    void show(PanicBuyProduct data) {
                        mView.getPanicBuyData(data);
                    }
                });
    }

    public String getPriceData(Product product) {
        // This is the same handlerProductPrice text that getGoodsPrice and getLikePruductPrice
        // fall back to.
        return mDetailBiz.handlerProductPrice(product);
    }

    /**
     * The price of the tier the chosen quantity (at least 1) reaches, else the product's price.
     */
    public String getGoodsPrice(Product product, Goods goods) {
        // Tiers are looked up by the goods' supplier, product and goods ids, not by the product
        // argument.
        List<PriceRules> rules = mDetailBiz.findPriceRulesById(goods.SupplierId, goods.ProductId, goods.GoodsId);
        // A GoodsNumber of 0 or below is priced as a quantity of 1.
        PriceRules rule = mDetailBiz.getPriceRulesByNum(Math.max(1, goods.GoodsNumber), rules);
        if (rule != null) {
            return mDetailBiz.getPriceRules(rule.Price, rule.Integral);
        }
        // With no matching tier, the product's price text is used, or "" when product is null.
        return product != null ? mDetailBiz.handlerProductPrice(product) : "";
    }

    /**
     * The tiers, e.g. "1箱起 ¥10.00；10箱起 ¥9.50"; empty with fewer than two.
     */
    public String getGoodsPriceRules(Goods goods) {
        List<PriceRules> rules = mDetailBiz.findPriceRulesById(goods.SupplierId, goods.ProductId, goods.GoodsId);
        if (rules == null || rules.size() < 2) {
            return "";
        }
        // Sorts a copy, so the list DetailBiz returned keeps its order; PriceRules' own compareTo
        // decides the order.
        List<PriceRules> sorted = new ArrayList<>(rules);
        Collections.sort(sorted);
        StringBuilder text = new StringBuilder();
        for (PriceRules rule : sorted) {
            if (text.length() > 0) {
                text.append("；");
            }
            // Example: MinQuantity 10 with Unit "箱" gives "10箱起 " plus that tier's price text; a
            // null Unit gives "10起 ".
            text.append(rule.MinQuantity).append(goods.Unit == null ? "" : goods.Unit).append("起 ")
                    .append(mDetailBiz.getPriceRules(rule.Price, rule.Integral));
        }
        return text.toString();
    }

    /**
     * A product sold for money and points reads "¥x\n积分价y"; others as in the lists.
     */
    public String getLikePruductPrice(Product product) {
        // PriceType 1 reads the sales price and points; any other type reads the minimum ones.
        double price = product.PriceType == 1 ? product.SalesPrice : product.MinPrice;
        int integral = product.PriceType == 1 ? product.SalesIntegral : product.MinIntegral;
        // Example: PriceType 1, IsDeduction 0, SaleMode 2, SalesPrice 12.5 and SalesIntegral 300
        // give "¥", then MoneyUtil's 12.5, then "\n积分价300". With 0 points, IsDeduction 1 or
        // PriceType -1, the handlerProductPrice text is used instead.
        if (product.PriceType >= 0 && product.IsDeduction != 1 && product.SaleMode == 2 && integral > 0) {
            return "¥" + MoneyUtil.convertMoneyFormat(price) + "\n积分价" + integral;
        }
        return mDetailBiz.handlerProductPrice(product);
    }

    public int getShoppingCartNum() {
        return mDetailBiz.getShoppingCartNum();
    }

    public boolean isLogin() {
        return mDetailBiz.isLogin();
    }

    public int getStoreId() {
        return mDetailBiz.getStoreId();
    }

    /**
     * A failed request is answered as "0" (failure).
     */
    public void requestCollection(final boolean isAdd, int supplierId, int productId, int favoriteId) {
        // Adding sends supplierId and productId, and removing sends supplierId and favoriteId; the
        // other id is ignored. The dialog closes either way, because onError goes through
        // onResponse.
        if (!MyApplication.getInstance().isNetWork()) {
            mView.showNetErrorToast();
            return;
        }
        mView.showLoadingDialog();
        MyResponseListener<String> listener = new MyResponseListener<String>() {
            @Override
            public void onResponse(final String response) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mView.dismissDataLoad();
                        // A null response counts as "0"; any other answer is trimmed, so " 42\n"
                        // becomes "42".
                        mView.showCollectionResult(response == null ? "0" : response.trim(), isAdd);
                    }
                });
            }

            @Override
            public void onError(String message) {
                onResponse("0");
            }
        };
        if (isAdd) {
            mDetailBiz.requestCollection(supplierId, productId, listener);
        } else {
            mDetailBiz.requestCancelCollection(supplierId, favoriteId, listener);
        }
    }

    /**
     * Reads each element as a JSON object and adds up its int Quantity; an empty array gives 0.
     * Example: quantities 2 and 3 give 5.
     */
    private static int getQuantity(JsonArray goods) {
        int quantity = 0;
        for (JsonElement element : goods) {
            quantity += element.getAsJsonObject().get("Quantity").getAsInt();
        }
        return quantity;
    }

    /**
     * Adds the goods with a quantity to the cart.
     */
    public void updateGoodsNum(final Product product, PanicBuyProduct panicProduct, List<Goods> goodsList) {
        if (!MyApplication.getInstance().isNetWork()) {
            mView.showNetErrorToast();
            return;
        }
        JsonArray goods = mDetailBiz.getChosenGoods(goodsList, panicProduct);
        // Counted from the same array that is sent, before the request goes out, so the view
        // learns how much this add put in.
        final int added = getQuantity(goods);
        mView.showCommitDataLoad();
        mDetailBiz.requestBatchAddCart(goods, new MyResponseListener<Integer>() {
            @Override
            public void onResponse(final Integer productNum) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mView.dismissDataLoad();
                        // A null count is taken as 0. The count goes to the category data for this
                        // product and to the view, together with the added amount.
                        int num = productNum != null ? productNum : 0;
                        mCategoryBiz.updateProductNum(product.ProductId, product.SupplierId, num);
                        mView.updateShoppingCartNum(num, added);
                    }
                });
            }

            @Override
            public void onError(final String message) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mView.dismissDataLoad();
                        mView.showResponseError(message);
                    }
                });
            }
        });
    }

    /**
     * Calculates an order of the chosen goods and opens the order screen with it.
     */
    public void commitOrderData(List<Goods> goodsList, PanicBuyProduct panicProduct, String buyType) {
        if (!MyApplication.getInstance().isNetWork()) {
            mView.showNetErrorToast();
            return;
        }
        mView.showCommitDataLoad();
        // The chosen goods are built the same way as for the cart. buyType is passed through, and
        // the returned JSON goes to the order screen unread.
        mDetailBiz.requestCalcOrder(mDetailBiz.getChosenGoods(goodsList, panicProduct), buyType, new MyResponseListener<String>() {
            @Override
            public void onResponse(final String json) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mView.dismissDataLoad();
                        mView.startOrderActivity(json);
                    }
                });
            }

            @Override
            public void onError(final String message) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mView.dismissDataLoad();
                        mView.showResponseError(message);
                    }
                });
            }
        });
    }
}
