/*
 * Drives a paged product list screen that can load either collection data or commodity data,
 * cancel a collection entry and change how many of a product sit in the shopping cart. Both list
 * requests share one listener built by getProductResponseListener. That listener normalises each
 * product, caches the page in CategoryBiz and updates paging on the view. It then fires six tag
 * requests whose results are joined by flags before the view gets them all at once. Quantity
 * changes run through addOrSubProductNum, which computes the new count, and then changeProductNum,
 * which sends it to ShoppingBiz and rolls it back if the request fails. Network callbacks reach
 * the view only through a runnable scheduled on the Android main thread.
 */
package com.example.ecsywy.mvp.quick_order.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.GroupProduct;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.category.bean.ProductResponse;
import com.example.ecsywy.mvp.category.biz.CategoryBiz;
import com.example.ecsywy.mvp.detail.biz.DetailBiz;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.quick_order.biz.CollectionBiz;
import com.example.ecsywy.mvp.quick_order.view.ICollectionView;
import com.example.ecsywy.mvp.shopping.bean.Coupons;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Promotion;
import com.example.ecsywy.mvp.shopping.biz.ShoppingBiz;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CollectionPresenter implements BasePresenter{
    /**
     * Receives every screen update; network callbacks never call it directly but post a runnable
     * to a main-thread worker first.
     */
    private ICollectionView mICollectionView;
    private CollectionBiz mCollectionBiz;
    private DetailBiz mDetailBiz;
    private CategoryBiz mCategoryBiz;
    private ShoppingBiz mShoppingBiz;
    /**
     * The view must already be able to return getQuickContext here, because all four biz objects
     * are fetched through getInstance with that context.
     */
    public CollectionPresenter(ICollectionView collectionView){
        this.mICollectionView = collectionView;
        mCollectionBiz = CollectionBiz.getInstance(mICollectionView.getQuickContext());
        mDetailBiz = DetailBiz.getInstance(mICollectionView.getQuickContext());
        mCategoryBiz = CategoryBiz.getInstance(mICollectionView.getQuickContext());
        mShoppingBiz = ShoppingBiz.getInstance(mICollectionView.getQuickContext());
    }
    /**
     * Hands back the list held by CollectionBiz itself; the presenter keeps no list of its own.
     */
    public List<Product> getCollectionList(){
        return mCollectionBiz.getCollectionData();
    }
    public List<Product> getCommodityList(){
        return mCollectionBiz.getCommodityData();
    }
    /**
     * Builds a fresh listener for each page request, so the tag results and flags below belong to
     * that one page. isLoadMore, isPull and pageIndex are captured to decide which paging and
     * refresh calls the view gets.
     */
    private MyResponseListener<ProductResponse> getProductResponseListener(final boolean isLoadMore, final boolean isPull,
                                                                           final int pageIndex){
      return new MyResponseListener<ProductResponse>() {
          // Per-request join state: one result list and one done flag for each of the six tag
          // requests (gift, group buy, pre-sale, panic buy, promotion, coupons).
          List<GroupProduct> mGroupProductList,mPreSaleProductList;
          List<PanicBuyProduct> mPanicBuyProductList;
          List<Coupons> mCouponList;
          List<Promotion> mPromotionList;
          List<Gift> mGiftList;
          boolean isGetGiftOk = false;
          boolean isGetGroupOk = false;
          boolean isGetPreSaleOk = false;
          boolean isGetPanicBuyOk = false;
          boolean isGetPromotionOk = false;
          boolean isGetCouponsOk = false;
          @Override
          public void onResponse(final ProductResponse result) {
              AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                  @Override
                  public void run() {
                      // A null response is treated like a response with no data and a count of 0,
                      // and goes to the empty branch below.
                      final List<Product> productList = result!=null?result.data:null;
                      int count = result!=null?result.count:0;
                      if(productList!=null){
                          final List<Integer> supplierIdList = new ArrayList<>();
                          final List<Integer> productIdList = new ArrayList<>();
                          for(Product product:productList){
                              // Copies the cart count and the goods id into the fields that
                              // addOrSubProductNum and changeProductNum read, so quantity buttons
                              // start from the server's cart count.
                              product.ProductNum = product.CartCount;
                              product.GoodsId = product.ProductGoodsId;
                              // contains keeps each id once; for products with SupplierId 5, 5 and
                              // 7 the list ends up as 5, 7.
                              if (!supplierIdList.contains(product.SupplierId)){
                                  supplierIdList.add(product.SupplierId);
                              }
                              if (!productIdList.contains(product.ProductId)){
                                  productIdList.add(product.ProductId);
                              }
                          }
                          // The page is stored in CategoryBiz before the view is told about it.
                          mCategoryBiz.saveProductData(productList);
                          final int productCount = count;
                          AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                              @Override
                              public void run() {
                                  if(isPull){
                                      mICollectionView.completRefreshing();
                                  }
                                  // Rounds the total up to whole pages of 20; a count of 45 gives
                                  // 45/20+1 = 3 and a count of 40 gives exactly 2.
                                  int maxPage = productCount%20==0?productCount/20:productCount/20+1;
                                  // With count 45 and pageIndex 2, 2 < 3 so more can load; at
                                  // pageIndex 3 the footer ends. A first load or pull refresh
                                  // always takes the loadMoreEnd branch.
                                  if(isLoadMore&&productCount>0&&pageIndex<maxPage){
                                      mICollectionView.loadMoreComplete();
                                  }else{
                                      mICollectionView.loadMoreEnd();
                                  }
                                  mICollectionView.requestDataSuucess(productList,isLoadMore);
                              }
                          });
                          // An empty page sends no tag requests, so requestProductTagsSuucess is
                          // not called for it.
                          final int itemCount = productList.size();
                          if (itemCount!=0){
                              // Both id lists go to StringUtils.listToString with a comma
                              // separator and are shared by all six requests.
                              String categorySortString =  StringUtils.listToString(supplierIdList, ',') ;
                              String productIds =  StringUtils.listToString(productIdList, ',');
                              // Each of the six requests marks its flag done on success and on
                              // error and then calls checkGetDiscountStatus, so one failed request
                              // does not block the others from being delivered.
                              mCategoryBiz.requestProductGiftData(categorySortString, productIds, new MyResponseListener<List<Gift>>() {
                                  @Override
                                  public void onResponse(List<Gift> result) {
                                      isGetGiftOk = true;
                                      mGiftList = result;
                                      checkGetDiscountStatus(itemCount);
                                  }
                                  @Override
                                  public void onError(String msg) {
                                      isGetGiftOk = true;
                                      // On error an empty list stands in, so the view gets a list
                                      // here rather than null.
                                      mGiftList = new ArrayList<>();
                                      checkGetDiscountStatus(itemCount);
                                  }
                              });
                              // The call with 1 fills the group-buy list; the otherwise identical
                              // call with 2 below fills the pre-sale list.
                              mCategoryBiz.requestProductGroupBuyData(1, categorySortString, productIds, new MyResponseListener<List<GroupProduct>>() {
                                  @Override
                                  public void onResponse(List<GroupProduct> result) {
                                      isGetGroupOk = true;
                                      mGroupProductList = result;
                                      checkGetDiscountStatus(itemCount);
                                  }

                                  @Override
                                  public void onError(String msg) {
                                      isGetGroupOk = true;
                                      mGroupProductList = new ArrayList<>();
                                      checkGetDiscountStatus(itemCount);
                                  }
                              });
                              mCategoryBiz.requestProductGroupBuyData(2, categorySortString, productIds, new MyResponseListener<List<GroupProduct>>() {
                                  @Override
                                  public void onResponse(List<GroupProduct> result) {
                                      isGetPreSaleOk = true;
                                      mPreSaleProductList = result;
                                      checkGetDiscountStatus(itemCount);
                                  }
                                  @Override
                                  public void onError(String msg) {
                                      isGetPreSaleOk = true;
                                      mPreSaleProductList = new ArrayList<>();
                                      checkGetDiscountStatus(itemCount);
                                  }
                              });
                              mCategoryBiz.requestProductPanicBuyData(categorySortString,productIds,new MyResponseListener<List<PanicBuyProduct>>() {
                                  @Override
                                  public void onResponse(List<PanicBuyProduct> result) {
                                      isGetPanicBuyOk = true;
                                      mPanicBuyProductList = result;
                                      checkGetDiscountStatus(itemCount);
                                  }
                                  @Override
                                  public void onError(String msg) {
                                      isGetPanicBuyOk = true;
                                      mPanicBuyProductList = new ArrayList<>();
                                      checkGetDiscountStatus(itemCount);
                                  }
                              });
                              mCategoryBiz.requestProductPromotionData(categorySortString,productIds, new MyResponseListener<List<Promotion>>() {
                                  @Override
                                  public void onResponse(List<Promotion> result) {
                                      isGetPromotionOk = true;
                                      mPromotionList = result;
                                      checkGetDiscountStatus(itemCount);
                                  }
                                  @Override
                                  public void onError(String msg) {
                                      isGetPromotionOk = true;
                                      mPromotionList = new ArrayList<>();
                                      checkGetDiscountStatus(itemCount);
                                  }
                              });
                              mCategoryBiz.requestProductCouponsData(categorySortString,productIds, new MyResponseListener<List<Coupons>>() {
                                  @Override
                                  public void onResponse(List<Coupons> result) {
                                      isGetCouponsOk = true;
                                      mCouponList = result;
                                      checkGetDiscountStatus(itemCount);
                                  }
                                  @Override
                                  public void onError(String msg) {
                                      isGetCouponsOk = true;
                                      mCouponList = new ArrayList<>();
                                      checkGetDiscountStatus(itemCount);
                                  }
                              });
                          }
                      }else{
                          // No product list at all: load-more is closed and the view gets an empty
                          // list so it can show an empty state.
                          if(isLoadMore){
                              mICollectionView.loadMoreEnd();
                          }else if (isPull){
                              mICollectionView.completRefreshing();
                          }
                          mICollectionView.requestDataSuucess(new ArrayList<Product>(),isLoadMore);
                      }
                  }
              });
          }
          @Override
          public void onError(final String msg) {
              AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                  @Override
                  public void run() {
                      // A failed load-more lets the footer offer a retry, while a pull refresh
                      // only stops its spinner; either way the view gets the message.
                      if (isLoadMore){
                          mICollectionView.loadMoreFailed();
                      }else if (isPull){
                          mICollectionView.completRefreshing();
                      }
                      mICollectionView.requestDataFailed(msg,isLoadMore);
                  }
              });
          }
          // Only the callback that sets the last of the six flags passes the check, and its
          // itemCount lets the view tell which slice of its list the tags belong to.
          private void checkGetDiscountStatus(final int itemCount) {
              if(isGetGiftOk&&isGetGroupOk&&isGetPreSaleOk&&isGetPanicBuyOk&&isGetPromotionOk&&isGetCouponsOk){
                  AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                      @Override
                      public void run() {
                          mICollectionView.requestProductTagsSuucess(isLoadMore,pageIndex,itemCount,mGiftList,mGroupProductList,mPreSaleProductList,
                                  mPanicBuyProductList,mPromotionList,mCouponList);
                      }
                  });
              }
          }
      };
    }
    /**
     * Loads one page of collection data; isLoadMore and isPull pick which loading indicator is
     * shown and closed.
     */
    public void requestCollectionData(boolean isLoadMore,boolean isPull,int pageIndex){
        if(MyApplication.getInstance().isNetWork()){
            // The full-page loader is shown only for a first load, since load-more and pull
            // refresh have their own indicators.
            if (!isLoadMore&&!isPull){
                mICollectionView.showLoadingPage();
            }
            mCollectionBiz.requestCollectionData(pageIndex,getProductResponseListener(isLoadMore,isPull,pageIndex));
        }else{
            // When offline, a load-more shows an error in the footer, while any other load shows
            // the network error page instead of the list.
            if(isLoadMore){
                mICollectionView.showLoadMoreNetError();
            }else{
                if (isPull){
                    mICollectionView.completRefreshing();
                }
                mICollectionView.showNetErrorPage();
            }
        }
    }
    /**
     * Cancels one collection entry by SupplierId and FavoriteId; position is passed back so the
     * view knows which row the result is for.
     */
    public void requestCancelCollection(final Product product, final int position){
        if(!MyApplication.getInstance().isNetWork()){
            mICollectionView.showNetErrorToast();
            return;
        }
        mICollectionView.showLoadingDialog();
        mDetailBiz.requestCancelCollection(product.SupplierId, product.FavoriteId, new MyResponseListener<String>() {
            @Override
            public void onResponse(final String result) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mICollectionView.showCollectionResult(position,result);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request reaches the view through the same call as a success,
                        // with "0" as the result string.
                        mICollectionView.showCollectionResult(position,"0");
                    }
                });
            }
        });
   }
    /**
     * Same flow as requestCollectionData, but the page comes from requestCommodityData.
     */
    public void requestCommodityData(boolean isLoadMore,boolean isPull,int pageIndex){
        if(MyApplication.getInstance().isNetWork()){
            if (!isLoadMore&&!isPull){
                mICollectionView.showLoadingPage();
            }
            mCollectionBiz.requestCommodityData(pageIndex,getProductResponseListener(isLoadMore,isPull,pageIndex));
        }else{
            if(isLoadMore){
                mICollectionView.showLoadMoreNetError();
            }else{
                if (isPull){
                    mICollectionView.completRefreshing();
                }
                mICollectionView.showNetErrorPage();
            }
        }
    }
    /**
     * Moves the cart count of a product one step up or down, saves it on the product and sends it
     * on; returns the signed change. A panic-buy entry for the goods, if there is one, overrides
     * the usual minimum and step.
     */
    public int addOrSubProductNum(final Product product,final PanicBuyProduct panicProduct,boolean isSubNum){
        // GoodsId is used when set; otherwise ProductGoodsId is used, the same fallback
        // changeProductNum uses.
        PanicBuyGoods panicBuyGoods = getPanicGoods(panicProduct,product.GoodsId!=0?product.GoodsId:product.ProductGoodsId);
        int minQuantity = 1;
        int radix = 1;
        if (panicBuyGoods!=null){
            minQuantity = panicBuyGoods.MinQuantity;
        }else{
            minQuantity = product.MinQuantity>0?product.MinQuantity:1;
        }
        // Panic-buy goods always step by 1; otherwise Radix is the step, with 0 or a negative
        // value treated as 1.
        if (panicBuyGoods!=null){
            radix = 1;
        }else{
            radix = product.Radix>0?product.Radix:1;
        }
        int MinimumBatch = CommonUtils.getMinimumBatch(minQuantity,radix);
        int productNumber = 0;
        // Example with step 5 and a minimum batch of 10: a count of 12 drops to 7, which is below
        // 10, so the whole line goes to 0.
        if (isSubNum) { //减少
            productNumber = product.ProductNum - radix;
            if (productNumber < MinimumBatch) {
                productNumber = 0;
            }
        } else {
            // Example with step 5 and a minimum batch of 10: from 0 the count would be 5, which is
            // below 10, so it jumps to 10 with no message. At or above the batch, the count is
            // passed to getMultipleRedix with the step.
            productNumber = product.ProductNum + radix;
            if (productNumber < MinimumBatch) {
                productNumber = MinimumBatch;
                if (product.ProductNum > 0) {
                    // The message is shown only when the product was already in the cart, not on
                    // the first add.
                    mICollectionView.showMessage("已经是最低起批数");
                }
            } else {
                productNumber = CommonUtils.getMultipleRedix(productNumber, radix);
            }
        }
        // The count is written to the product before the request is sent, and changeNum is kept so
        // a failed request can undo it.
        final int changeNum = productNumber - product.ProductNum;
        product.ProductNum = productNumber;
        changeProductNum(product, panicProduct, changeNum);
        return changeNum;
    }
    /**
     * Sends the product's current ProductNum to the cart as a Goods record; subOrAddNum is the
     * change already applied to ProductNum.
     */
    public void changeProductNum(final Product product,final PanicBuyProduct panicProduct,final int subOrAddNum){
        Goods goods = new Goods();
        goods.SupplierId = product.SupplierId;
        goods.ProductId = product.ProductId;
        goods.GoodsId = product.GoodsId!=0?product.GoodsId:product.ProductGoodsId;
        goods.SpecValue = product.SpecValue;
        goods.GoodsNumber = product.ProductNum;
        // Panic-buy goods are marked with DiscountType 2 and their PanicId so the cart records
        // them under that discount.
        if (panicProduct!=null){
            PanicBuyGoods panicBuyGoods = mCategoryBiz.getPanicBuyGoods(panicProduct.PanicGoods,goods.GoodsId);
            if (panicBuyGoods!=null){
                goods.DiscountType = 2;
                goods.DiscountId = panicBuyGoods.PanicId;
            }
        }
        mShoppingBiz.changeCartProduct(goods, new MyResponseListener<Integer>() {
            @Override
            public void onResponse(final Integer data) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // On success the CategoryBiz cache is updated to the new count and the
                        // view gets the change so it can adjust the cart total.
                        mCategoryBiz.updateProductNum(product.ProductId,product.SupplierId,product.ProductNum);
                        mICollectionView.updateShoppingCart(product.ProductId,product.SupplierId,product.ProductNum,subOrAddNum);
                    }
                });
            }
            @Override
            public void onError(final String msg) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the change is subtracted again, so ProductNum goes back to
                        // what it was, and the view gets a change of 0.
                        product.ProductNum = product.ProductNum - subOrAddNum;
                        mICollectionView.updateShoppingCart(product.ProductId,product.SupplierId,product.ProductNum,0);
                        mICollectionView.showMessage(msg);
                    }
                });
            }
        });
    }
    /**
     * Price text, single check and login state all come straight from the biz objects.
     */
    public String getProductPrice(Product product){
        return mCollectionBiz.handlerProductPrice(product);
    }
    public boolean isSingle(String WriteOffType){
        return mCollectionBiz.isSingle(WriteOffType);
     }
     public boolean isLogin(){
        return mCategoryBiz.isLogin();
    }
    /**
     * Returns the first PanicGoods entry whose GoodsId matches; null when there is no panic
     * product, no goods list or no match.
     */
    public PanicBuyGoods getPanicGoods(PanicBuyProduct panicProduct ,int GoodsId){
        if (panicProduct!=null&&panicProduct.PanicGoods!=null){
            for(PanicBuyGoods panicBuyGoods:panicProduct.PanicGoods){
                if (panicBuyGoods.GoodsId==GoodsId){
                    return panicBuyGoods;
                }
            }
        }
        return null;
    }
}
