/*
 * Connects ICategoryView to CategoryBiz for catalogue data and to ShoppingBiz for cart changes.
 * Every network callback is moved to the Android main thread through onMain before the view is
 * touched. A product request checks connectivity, shows the loading page only for a first non-pull
 * load, and passes CategoryBiz a new PageListener. That listener delivers the page, stores cart
 * quantities, fires the tag requests and reports their lists together in one view call. A quantity
 * change updates the Product at once, sends the full new quantity to the cart, and on failure
 * takes the change back.
 */
package com.example.ecsywy.mvp.category.presenter;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.Attribute;
import com.example.ecsywy.mvp.category.bean.Category;
import com.example.ecsywy.mvp.category.bean.GroupProduct;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.category.bean.ProductResponse;
import com.example.ecsywy.mvp.category.biz.CategoryBiz;
import com.example.ecsywy.mvp.category.view.ICategoryView;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.shopping.bean.Coupons;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Promotion;
import com.example.ecsywy.mvp.shopping.biz.ShoppingBiz;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalogue presenter: categories, product pages (20 a page) with the tags of each page, filter
 * candidates, and cart quantity changes of single products. ProductListPresenter reuses it.
 */
public class CategoryPresenter implements BasePresenter {
    protected ICategoryView mView;
    protected CategoryBiz mCategoryBiz;
    private ShoppingBiz mShoppingBiz;

    public CategoryPresenter(Context context, ICategoryView view) {
        mView = view;
        mCategoryBiz = CategoryBiz.getInstance(context);
        mShoppingBiz = ShoppingBiz.getInstance(context);
    }

    /**
     * Posts the runnable to the main thread through RxAndroid. Because each callback here goes
     * through it, PageListener's counter and lists are only changed on that thread.
     */
    private static void onMain(Runnable runnable) {
        AndroidSchedulers.mainThread().createWorker().schedule(runnable);
    }

    public void requestCategoryData(final boolean isPull) {
        // When offline, no request is made: a pull refresh is ended and the category network error
        // is shown.
        if (!MyApplication.getInstance().isNetWork()) {
            if (isPull) {
                mView.completRefreshing();
            }
            mView.showLoadCategoryNetError();
            return;
        }
        // The full loading page is shown only when the load is not a pull refresh.
        if (!isPull) {
            mView.showLoadingPage();
        }
        mCategoryBiz.requestCategoryData(new MyResponseListener<List<Category>>() {
            @Override
            public void onResponse(List<Category> response) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (isPull) {
                            mView.completRefreshing();
                        }
                        // The view gets rows read back from the Category table rather than the
                        // reply list, so it always gets the "全部"-headed two-level order.
                        mView.requestCategorySuccess(getCategoryMultiData());
                    }
                });
            }

            @Override
            public void onError(final String message) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (isPull) {
                            mView.completRefreshing();
                        }
                        mView.requestCategoryFailed(message);
                    }
                });
            }
        });
    }

    public List<MultiItemEntity> getCategoryMultiData() {
        return mCategoryBiz.getCategoryMultiData();
    }

    public List<Product> initFirstPageProductData(int cid) {
        return mCategoryBiz.getFirstPageProductData(cid);
    }

    /**
     * A fresh (not load-more) request also asks for the category's filter candidates.
     */
    public void requestProductData(int cid, int pageIndex, boolean isLoadMore, String key, boolean isPull,
                                   String minPrice, String maxPrice, int brandId, List<Attribute> attributes,
                                   String sortKey, boolean isAsc) {
        // Filter candidates are requested only for a fresh load, not for load-more. A failed
        // filter request is ignored, and the view is not told.
        if (!isLoadMore) {
            mCategoryBiz.requestScreenData(cid, new MyResponseListener<List<Attribute>>() {
                @Override
                public void onResponse(final List<Attribute> response) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            mView.requestScreentDate(response);
                        }
                    });
                }

                @Override
                public void onError(String message) {
                }
            });
        }
        // The category screen never limits by supplier or rule, so sid and ruleId are 0 here.
        requestProductPage(cid, 0, 0, pageIndex, isLoadMore, key, isPull, minPrice, maxPrice, brandId, attributes, sortKey, isAsc);
    }

    protected void requestProductPage(int cid, int sid, int ruleId, int pageIndex, boolean isLoadMore, String key, boolean isPull,
                                      String minPrice, String maxPrice, int brandId, List<Attribute> attributes,
                                      String sortKey, boolean isAsc) {
        // When offline, a load-more shows the load-more error; a fresh load ends any pull refresh
        // and shows the network error page.
        if (!MyApplication.getInstance().isNetWork()) {
            if (isLoadMore) {
                mView.showLoadMoreNetError();
            } else {
                if (isPull) {
                    mView.completRefreshing();
                }
                mView.showNetErrorPage();
            }
            return;
        }
        // The loading page is shown only for a first fresh load, not for a pull or a load-more.
        if (!isLoadMore && !isPull) {
            mView.showLoadingPage();
        }
        // Each request gets its own PageListener, so the tag counter and lists of two overlapping
        // pages never mix.
        mCategoryBiz.requestProductData(cid, sid, ruleId, pageIndex, key, minPrice, maxPrice, brandId, attributes, sortKey, isAsc,
                new PageListener(isLoadMore, isPull, pageIndex));
    }

    /**
     * Delivers one page, then its six tag lists once all six requests have answered (a failed one
     * counts as empty).
     */
    private class PageListener implements MyResponseListener<ProductResponse> {
        private final boolean isLoadMore, isPull;
        private final int pageIndex;
        /**
         * Counts how many of the six tag requests have answered, successfully or not.
         */
        private int answered;
        /**
         * Size of the page that was delivered, passed on with the tags so the view can match them
         * to the rows just added.
         */
        private int itemCount;
        /**
         * The tag lists start empty, so a request that fails leaves an empty list in the final
         * view call.
         */
        List<Gift> gifts = new ArrayList<>();
        List<GroupProduct> groups = new ArrayList<>(), preSales = new ArrayList<>();
        List<PanicBuyProduct> panics = new ArrayList<>();
        List<Promotion> promotions = new ArrayList<>();
        List<Coupons> coupons = new ArrayList<>();

        PageListener(boolean isLoadMore, boolean isPull, int pageIndex) {
            this.isLoadMore = isLoadMore;
            this.isPull = isPull;
            this.pageIndex = pageIndex;
        }

        @Override
        public void onResponse(final ProductResponse result) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // A null result or null data is treated as an empty page with count 0.
                    List<Product> productList = result != null && result.data != null ? result.data : new ArrayList<Product>();
                    int count = result != null ? result.count : 0;
                    List<Integer> supplierIds = new ArrayList<>();
                    List<Integer> productIds = new ArrayList<>();
                    for (Product product : productList) {
                        // Fresh rows take their quantity from the server's CartCount and their
                        // spec from ProductGoodsId, the same mapping getFirstPageProductData uses.
                        product.ProductNum = product.CartCount;
                        product.GoodsId = product.ProductGoodsId;
                        // The contains checks keep each id once; for example, three products from
                        // supplier 7 give supplierIds [7].
                        if (!supplierIds.contains(product.SupplierId)) {
                            supplierIds.add(product.SupplierId);
                        }
                        if (!productIds.contains(product.ProductId)) {
                            productIds.add(product.ProductId);
                        }
                    }
                    // Quantities are stored in the Product table before the view shows the page.
                    mCategoryBiz.saveProductData(productList);
                    if (isPull) {
                        mView.completRefreshing();
                    }
                    // Rounds count / 20 up. For example, count 45 gives 45 / 20 + 1 = 3, so page 2
                    // calls loadMoreComplete and page 3 calls loadMoreEnd. Count 0 gives maxPage
                    // 0, which ends loading at once.
                    int maxPage = count % 20 == 0 ? count / 20 : count / 20 + 1;
                    if (pageIndex < maxPage) {
                        mView.loadMoreComplete();
                    } else {
                        mView.loadMoreEnd();
                    }
                    mView.requestDataSuucess(productList, isLoadMore);
                    // Set before the tag requests start, so each TagListener reports the size of
                    // this page.
                    itemCount = productList.size();
                    // An empty page sends no tag requests, so requestProductTagsSuucess is never
                    // called for it.
                    if (itemCount > 0) {
                        requestTags(StringUtils.listToString(supplierIds, ','), StringUtils.listToString(productIds, ','));
                    }
                }
            });
        }

        @Override
        public void onError(final String msg) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // A failed load-more marks the load-more as failed; otherwise a pull refresh
                    // is ended. Either way the view gets the message.
                    if (isLoadMore) {
                        mView.loadMoreFailed();
                    } else if (isPull) {
                        mView.completRefreshing();
                    }
                    mView.requestDataFailed(msg, isLoadMore);
                }
            });
        }

        /**
         * Sends six requests at once, all with the same id strings. Each TagListener stores its
         * own list, and they may answer in any order.
         */
        private void requestTags(String supplierIds, String productIds) {
            mCategoryBiz.requestProductGiftData(supplierIds, productIds, new TagListener<Gift>() {
                @Override
                void set(List<Gift> list) {
                    gifts = list;
                }
            });
            // The same group-buy request is made twice, type 1 for group-buy and type 2 for
            // pre-sale, into separate lists.
            mCategoryBiz.requestProductGroupBuyData(1, supplierIds, productIds, new TagListener<GroupProduct>() {
                @Override
                void set(List<GroupProduct> list) {
                    groups = list;
                }
            });
            mCategoryBiz.requestProductGroupBuyData(2, supplierIds, productIds, new TagListener<GroupProduct>() {
                @Override
                void set(List<GroupProduct> list) {
                    preSales = list;
                }
            });
            mCategoryBiz.requestProductPanicBuyData(supplierIds, productIds, new TagListener<PanicBuyProduct>() {
                @Override
                void set(List<PanicBuyProduct> list) {
                    panics = list;
                }
            });
            mCategoryBiz.requestProductPromotionData(supplierIds, productIds, new TagListener<Promotion>() {
                @Override
                void set(List<Promotion> list) {
                    promotions = list;
                }
            });
            mCategoryBiz.requestProductCouponsData(supplierIds, productIds, new TagListener<Coupons>() {
                @Override
                void set(List<Coupons> list) {
                    coupons = list;
                }
            });
        }

        /**
         * A successful reply is stored through set(); a failure stores nothing. Both kinds of
         * answer count toward the six.
         */
        private abstract class TagListener<T> implements MyResponseListener<List<T>> {
            abstract void set(List<T> list);

            @Override
            public void onResponse(final List<T> response) {
                done(response);
            }

            @Override
            public void onError(String message) {
                done(null);
            }

            private void done(final List<T> response) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // A null list, from an error or a null reply, keeps the empty default.
                        if (response != null) {
                            set(response);
                        }
                        // Only the sixth answer calls the view, with whatever lists have been
                        // stored by then. The counter is never reset because each listener serves
                        // one page only.
                        if (++answered == 6) {
                            mView.requestProductTagsSuucess(isLoadMore, pageIndex, itemCount, gifts, groups, preSales,
                                    panics, promotions, coupons);
                        }
                    }
                });
            }
        }
    }

    /**
     * Steps the quantity by one radix (flash-sale goods by 1 from their minimum) and sends it to
     * the cart; returns the change. Below the minimum batch it drops to 0 (sub) or jumps to it (add).
     */
    public int addOrSubProductNum(Product product, PanicBuyProduct panicProduct, boolean isSubNum) {
        // The flash-sale goods is looked up by GoodsId, or by ProductGoodsId when GoodsId is 0.
        PanicBuyGoods panicBuyGoods = getPanicGoods(panicProduct, product.GoodsId != 0 ? product.GoodsId : product.ProductGoodsId);
        // Flash-sale goods use their own MinQuantity and step by 1. Other products use their own
        // MinQuantity and Radix, each replaced by 1 when it is 0 or less.
        int minQuantity = panicBuyGoods != null ? panicBuyGoods.MinQuantity : (product.MinQuantity > 0 ? product.MinQuantity : 1);
        int radix = panicBuyGoods != null ? 1 : (product.Radix > 0 ? product.Radix : 1);
        int minimumBatch = CommonUtils.getMinimumBatch(minQuantity, radix);
        int productNumber;
        if (isSubNum) {
            // Dropping below the minimum batch clears the item. Example: ProductNum 12, radix 6,
            // minimumBatch 12 gives 6, which is below 12, so the result is 0 and the change is
            // -12.
            productNumber = product.ProductNum - radix;
            if (productNumber < minimumBatch) {
                productNumber = 0;
            }
        } else {
            // Example: ProductNum 0, radix 6, minimumBatch 12 gives 6, which is below 12, so the
            // result jumps to 12. No message is shown because the product had no quantity yet; a
            // result at or above the batch is passed through getMultipleRedix.
            productNumber = product.ProductNum + radix;
            if (productNumber < minimumBatch) {
                productNumber = minimumBatch;
                if (product.ProductNum > 0) {
                    mView.showMessage("已经是最低起批数");
                }
            } else {
                productNumber = CommonUtils.getMultipleRedix(productNumber, radix);
            }
        }
        // The change is taken before ProductNum is overwritten, because changeProductNum subtracts
        // it again if the cart rejects the new number.
        int changeNum = productNumber - product.ProductNum;
        product.ProductNum = productNumber;
        changeProductNum(product, panicProduct, changeNum);
        return changeNum;
    }

    /**
     * Sends the product's ProductNum as its new cart quantity; subOrAddNum is the change the
     * view adds to the cart badge once the cart took it.
     */
    public void changeProductNum(final Product product, PanicBuyProduct panicProduct, final int subOrAddNum) {
        // The cart line carries the full new quantity in GoodsNumber, not the change.
        Goods goods = new Goods();
        goods.SupplierId = product.SupplierId;
        goods.ProductId = product.ProductId;
        goods.GoodsId = product.GoodsId != 0 ? product.GoodsId : product.ProductGoodsId;
        goods.SpecValue = product.SpecValue;
        goods.GoodsNumber = product.ProductNum;
        // When the spec is part of the flash sale, the cart line is marked with DiscountType 2 and
        // that sale's PanicId.
        PanicBuyGoods panicBuyGoods = panicProduct != null ? mCategoryBiz.getPanicBuyGoods(panicProduct.PanicGoods, goods.GoodsId) : null;
        if (panicBuyGoods != null) {
            goods.DiscountType = 2;
            goods.DiscountId = panicBuyGoods.PanicId;
        }
        mShoppingBiz.changeCartProduct(goods, new MyResponseListener<Integer>() {
            @Override
            public void onResponse(Integer response) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // Only after the cart accepts the quantity is it written to the Product
                        // table, and the view given the change for the badge.
                        mCategoryBiz.updateProductNum(product.ProductId, product.SupplierId, product.ProductNum);
                        mView.updateShoppingCart(product.ProductId, product.SupplierId, product.ProductNum, subOrAddNum);
                    }
                });
            }

            @Override
            public void onError(final String message) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // Subtracting the change restores the quantity from before the call; for
                        // example, a failed step from 0 to 12 returns to 0. The view is then
                        // updated with a change of 0, so the badge does not move.
                        product.ProductNum -= subOrAddNum;
                        mView.updateShoppingCart(product.ProductId, product.SupplierId, product.ProductNum, 0);
                        mView.showMessage(message);
                    }
                });
            }
        });
    }

    /**
     * Returns null when there is no flash-sale product; otherwise it looks up the goods with
     * goodsId in its PanicGoods.
     */
    public PanicBuyGoods getPanicGoods(PanicBuyProduct panicProduct, int goodsId) {
        return panicProduct != null ? mCategoryBiz.getPanicBuyGoods(panicProduct.PanicGoods, goodsId) : null;
    }

    public String getProductPrice(Product product) {
        return mCategoryBiz.handlerProductPrice(product);
    }

    public boolean isLogin() {
        return mCategoryBiz.isLogin();
    }

    public boolean isSingle(String type) {
        return mCategoryBiz.isSingle(type);
    }

    public int getShoppingCartNum() {
        return mCategoryBiz.getShoppingCartNum();
    }

    public int getStoreId() {
        return mCategoryBiz.getStoreId();
    }
}
