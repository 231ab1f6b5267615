/*
 * Runs the catalogue's server requests and local storage through the request helpers, db, prefer
 * and mGson it gets from BaseBiz. Each request starts from scope(), which names the store and, for
 * a user with FKFlag 2, the supplier; each request method then adds its own keys and forwards the
 * result to a MyResponseListener. A category reply replaces the whole Category table, and
 * getCategoryMultiData reads it back as a two-level row list. The unfiltered first page of a
 * category is saved to a file, with its category id in preferences, for getFirstPageProductData.
 * Product rows hold just a cart quantity per supplier and product.
 */
package com.example.ecsywy.mvp.category.biz;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.Attribute;
import com.example.ecsywy.mvp.category.bean.Category;
import com.example.ecsywy.mvp.category.bean.GroupProduct;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.category.bean.ProductResponse;
import com.example.ecsywy.mvp.category.bean.SuccessResponse;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.example.ecsywy.mvp.panic_buy.bean.ListDataResponse;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.shopping.bean.Coupons;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Promotion;
import com.example.ecsywy.utils.SDCardUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;

/**
 * Catalogue data: categories (kept in the Category table), product pages (page 1 cached in the file
 * category_product), filter candidates, the tag lists of a page, the flash-sale list, and the cart
 * quantity of each loaded product (Product table).
 */
public class CategoryBiz extends BaseBiz {
    /**
     * Application context shared by the singleton. Each getInstance call with a non-null context
     * sets it again, and the product cache file is read and written through it.
     */
    private static Context mContext;

    public CategoryBiz(Context context) {
        super(context);
    }

    /**
     * The holder class is first loaded on the first call, so the single instance is built with the
     * mContext that call set. Later calls replace mContext but never create another instance.
     */
    public static CategoryBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static CategoryBiz INSTANCE = new CategoryBiz(mContext);
    }

    /**
     * Store and, for a supplier's clerk, the supplier whose catalogue is shown.
     */
    private HashMap<String, String> scope() {
        // FK_Flag is always "1", and FK_Id carries the store id.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("FK_Flag", "1");
        hm.put("FK_Id", String.valueOf(getStoreId()));
        // A user with FKFlag 2 is limited to their own FKId as SupplierId. requestProductData
        // overwrites this key when it is given an sid above 0.
        if (user != null && user.FKFlag == 2) {
            hm.put("SupplierId", String.valueOf(user.FKId));
        }
        return hm;
    }

    /**
     * 请求分类，成功后替换本地分类表
     */
    public void requestCategoryData(final MyResponseListener<List<Category>> listener) {
        request(Constants.CATEGORY_URL, scope(), new TypeToken<List<Category>>() {
        }.getType(), new MyResponseListener<List<Category>>() {
            @Override
            public void onResponse(List<Category> response) {
                // A null reply is treated as an empty list, so it empties the table and the
                // listener gets an empty list.
                List<Category> list = response != null ? response : new ArrayList<Category>();
                try {
                    // All stored categories are deleted before the new ones are saved, so the
                    // table holds only the latest reply. If a DbException is thrown, the remaining
                    // saves are skipped, but the listener still receives the whole list.
                    db.delete(Category.class);
                    for (Category category : list) {
                        db.save(category);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                listener.onResponse(list);
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * The stored categories as column rows: "全部" (Id 0) first, then each top category followed by
     * its sub-categories. Empty when none are stored.
     */
    public List<MultiItemEntity> getCategoryMultiData() {
        List<MultiItemEntity> rows = new ArrayList<>();
        List<Category> all = null;
        try {
            // A DbException is printed and handled like an empty table, which returns no rows.
            all = db.findAll(Category.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (all == null || all.isEmpty()) {
            return rows;
        }
        // The "全部" row is a new Category whose Id and ParentId keep their default 0, so its item
        // type is 0, like a top category.
        Category first = new Category();
        first.Name = "全部";
        rows.add(first);
        // Each top category (ParentId 0) is followed by a full scan for its children, so rows keep
        // the stored order. A sub-category whose parent is not stored is never listed. Example:
        // A(Id 1, top), B(Id 2, ParentId 1), C(Id 3, top) give 全部, A, B, C.
        for (Category top : all) {
            if (top.ParentId == 0) {
                rows.add(top);
                for (Category sub : all) {
                    if (sub.ParentId == top.Id) {
                        rows.add(sub);
                    }
                }
            }
        }
        return rows;
    }

    /**
     * One page of products. Page 1 of a category without keyword, filter or other order is cached for
     * {@link #getFirstPageProductData(int)}.
     */
    public void requestProductData(final int cid, int sid, int ruleId, int pageIndex, final String key, String minPrice, String maxPrice,
                                   int brandId, List<Attribute> attributes, String sortKey, boolean isAsc,
                                   final MyResponseListener<ProductResponse> listener) {
        HashMap<String, String> hm = scope();
        // Only a positive sid replaces the SupplierId from scope().
        if (sid > 0) {
            hm.put("SupplierId", String.valueOf(sid));
        }
        hm.put("CategoryId", String.valueOf(cid));
        hm.put("RuleId", String.valueOf(ruleId));
        hm.put("PageIndex", String.valueOf(pageIndex));
        // The page size is fixed at 20; CategoryPresenter computes the last page with the same 20.
        hm.put("PageSize", String.valueOf(20));
        hm.put("Keyword", key == null ? "" : key);
        hm.put("MinPrice", minPrice == null ? "" : minPrice);
        hm.put("MaxPrice", maxPrice == null ? "" : maxPrice);
        hm.put("BrandId", String.valueOf(brandId));
        // Only each chosen attribute's Id is sent, joined with commas. For example, ids 5 and 9
        // give "5,9", and a null or empty list gives an empty string.
        List<Integer> attrIds = new ArrayList<>();
        if (attributes != null) {
            for (Attribute attribute : attributes) {
                attrIds.add(attribute.Id);
            }
        }
        hm.put("AttrIds", TextUtils.join(",", attrIds));
        // An empty sortKey falls back to "colligate". The order is sent as a tag pair: sortKey
        // "price" with isAsc false gives "<price>DESC</price>".
        String sort = TextUtils.isEmpty(sortKey) ? "colligate" : sortKey;
        hm.put("OrderBy", "<" + sort + ">" + (isAsc ? "ASC" : "DESC") + "</" + sort + ">");
        // The reply is cached only for the default view: page 1, no supplier, ruleId at most 0, no
        // keyword or prices, brandId at most 0, no attributes, and "colligate" descending. Any
        // filter or other order skips the cache, so getFirstPageProductData only ever sees an
        // unfiltered first page.
        final boolean cache = pageIndex == 1 && sid == 0 && ruleId <= 0 && TextUtils.isEmpty(key)
                && TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice) && brandId <= 0
                && attrIds.isEmpty() && "colligate".equals(sort) && !isAsc;
        baseOkHttpRequest(Constants.PRODUCT_URL, hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                ProductResponse response;
                try {
                    // A RuntimeException from Gson is reported as a parse error, and nothing is
                    // cached. An empty body parses to null without throwing, and that null reaches
                    // the listener, which PageListener treats as an empty page.
                    response = mGson.fromJson(data, ProductResponse.class);
                } catch (RuntimeException e) {
                    listener.onError("数据解析出错");
                    return;
                }
                // The raw reply text is saved, not the parsed objects. The category id is stored
                // with commit() so it is written before the listener is called.
                if (cache) {
                    SDCardUtils.saveJsonToFile(mContext, "category_product", data);
                    prefer.edit().putInt("category_product_cid", cid).commit();
                }
                listener.onResponse(response);
            }

            @Override
            public void onComplete(String message) {
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * The cached first page of that category, with quantities from the cart counts; empty when
     * the cache holds another category.
     */
    public List<Product> getFirstPageProductData(int cid) {
        List<Product> list = new ArrayList<>();
        String json = SDCardUtils.getFileByJson(mContext, "category_product");
        // The cache is used only when the saved category id equals cid. The default -1 covers the
        // case where nothing has been saved yet.
        if (!TextUtils.isEmpty(json) && prefer.getInt("category_product_cid", -1) == cid) {
            ProductResponse response = mGson.fromJson(json, ProductResponse.class);
            if (response != null && response.data != null) {
                for (Product product : response.data) {
                    // A positive quantity from the Product table wins over the server's CartCount,
                    // so local cart changes show up on cached rows. GoodsId is then taken from
                    // ProductGoodsId, as PageListener does for fresh pages.
                    int num = getProductNum(product.SupplierId, product.ProductId);
                    product.ProductNum = num > 0 ? num : product.CartCount;
                    product.GoodsId = product.ProductGoodsId;
                }
                list = response.data;
            }
        }
        return list;
    }

    /**
     * 筛选条件：价格区间、品牌、属性
     */
    public void requestScreenData(int cid, MyResponseListener<List<Attribute>> listener) {
        HashMap<String, String> hm = scope();
        hm.put("CategoryId", String.valueOf(cid));
        // The filter list is passed to the caller's listener unchanged.
        request(Constants.SCREENT_URL, hm, new TypeToken<List<Attribute>>() {
        }.getType(), listener);
    }

    /**
     * Common parameters of the five tag request methods: scope() plus the comma-joined supplier
     * ids and product ids of one page.
     */
    private HashMap<String, String> tagParams(String supplierIds, String productIds) {
        HashMap<String, String> hm = scope();
        hm.put("SupplierIds", supplierIds);
        hm.put("ProductIds", productIds);
        return hm;
    }

    public void requestProductGiftData(String supplierIds, String productIds, MyResponseListener<List<Gift>> listener) {
        request(Constants.PRODUCT_GIFTS_URL, tagParams(supplierIds, productIds), new TypeToken<List<Gift>>() {
        }.getType(), listener);
    }

    /**
     * @param type 1 团购, 2 预售
     */
    public void requestProductGroupBuyData(int type, String supplierIds, String productIds, MyResponseListener<List<GroupProduct>> listener) {
        HashMap<String, String> hm = tagParams(supplierIds, productIds);
        // Type 1 asks for group-buy tags and type 2 for pre-sale tags; both go to the same URL.
        hm.put("Type", String.valueOf(type));
        request(Constants.PRODUCT_GROUPBUY_URL, hm, new TypeToken<List<GroupProduct>>() {
        }.getType(), listener);
    }

    public void requestProductPanicBuyData(String supplierIds, String productIds, MyResponseListener<List<PanicBuyProduct>> listener) {
        request(Constants.PRODUCT_PANICBUY_URL, tagParams(supplierIds, productIds), new TypeToken<List<PanicBuyProduct>>() {
        }.getType(), listener);
    }

    public void requestProductPromotionData(String supplierIds, String productIds, MyResponseListener<List<Promotion>> listener) {
        request(Constants.PRODUCT_PROMOTION_URL, tagParams(supplierIds, productIds), new TypeToken<List<Promotion>>() {
        }.getType(), listener);
    }

    public void requestProductCouponsData(String supplierIds, String productIds, MyResponseListener<List<Coupons>> listener) {
        request(Constants.PRODUCT_COUPONS_URL, tagParams(supplierIds, productIds), new TypeToken<List<Coupons>>() {
        }.getType(), listener);
    }

    /**
     * 限时特价列表
     *
     * @param type 1 抢购中, 2 抢购预告
     */
    public void requestPanicBuyListData(int type, int pageIndex, String sortKey, boolean isAsc,
                                        final MyResponseListener<ListDataResponse<PanicBuyProduct>> listener) {
        HashMap<String, String> hm = scope();
        hm.put("Type", String.valueOf(type));
        hm.put("PageIndex", String.valueOf(pageIndex));
        hm.put("PageSize", String.valueOf(20));
        // SortField is sent exactly as given, with no default filled in.
        hm.put("SortField", sortKey);
        hm.put("SortDirect", isAsc ? "ASC" : "DESC");
        // This reply is wrapped in the SuccessResponse envelope. Content is forwarded only when
        // Success is true; otherwise the server's Message is passed on, or "获取数据失败" when there is
        // no reply object at all.
        request(Constants.PANICBUY_LIST_URL, hm, new TypeToken<SuccessResponse<ListDataResponse<PanicBuyProduct>>>() {
        }.getType(), new MyResponseListener<SuccessResponse<ListDataResponse<PanicBuyProduct>>>() {
            @Override
            public void onResponse(SuccessResponse<ListDataResponse<PanicBuyProduct>> response) {
                if (response != null && response.Success) {
                    listener.onResponse(response.Content);
                } else {
                    listener.onError(response != null ? response.Message : "获取数据失败");
                }
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * Keeps one Product row per loaded product, holding its cart quantity.
     */
    public void saveProductData(List<Product> productList) {
        // A null list is ignored.
        if (productList == null) {
            return;
        }
        try {
            for (Product product : productList) {
                // Each product is looked up by supplier and product id. A new row copies only
                // those two keys and ProductNum; an existing row has only its ProductNum column
                // rewritten. A DbException stops the loop, so later products in the list are not
                // stored.
                Product row = findProduct(product.SupplierId, product.ProductId);
                if (row == null) {
                    row = new Product();
                    row.ProductId = product.ProductId;
                    row.SupplierId = product.SupplierId;
                    row.ProductNum = product.ProductNum;
                    db.save(row);
                } else {
                    row.ProductNum = product.ProductNum;
                    db.update(row, "ProductNum");
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no row matches the supplier and product.
     */
    private Product findProduct(int supplierId, int productId) throws DbException {
        return db.selector(Product.class).where("SupplierId", "=", supplierId).and("ProductId", "=", productId).findFirst();
    }

    /**
     * Only an existing row is changed. A product never passed through saveProductData gets no row
     * here, and getProductNum keeps returning 0 for it.
     */
    public void updateProductNum(int productId, int supplierId, int productNum) {
        try {
            Product row = findProduct(supplierId, productId);
            if (row != null) {
                row.ProductNum = productNum;
                db.update(row, "ProductNum");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the product's quantity to the sum of its goods rows in the Goods table.
     */
    public void updateProductNum(int productId, int supplierId) {
        // Adds up GoodsNumber over every spec of the product in the Goods table; for example,
        // specs holding 2 and 3 give 5. If the query throws, num stays 0 and 0 is still written.
        int num = 0;
        try {
            List<Goods> goodsList = db.selector(Goods.class).where("ProductId", "=", productId).and("SupplierId", "=", supplierId).findAll();
            if (goodsList != null) {
                for (Goods goods : goodsList) {
                    num += goods.GoodsNumber;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        updateProductNum(productId, supplierId, num);
    }

    /**
     * Returns 0 both when there is no row and on a DbException. getFirstPageProductData then falls
     * back to CartCount.
     */
    public int getProductNum(int supplierId, int productId) {
        try {
            Product row = findProduct(supplierId, productId);
            return row != null ? row.ProductNum : 0;
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
