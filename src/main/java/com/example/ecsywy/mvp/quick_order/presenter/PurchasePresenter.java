/*
 * Runs a paged purchase order list screen and lets the user buy an earlier order again.
 * requestPurchaseData loads a page through CollectionBiz and passes the converted items and total
 * count to the view. buyAgain asks the server to add an order back to the cart. On success it
 * updates the per-product counts in CollectionBiz and CategoryBiz, then the cart total on the
 * view. Every callback switches to the Android main thread before touching the view.
 */
package com.example.ecsywy.mvp.quick_order.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.biz.CategoryBiz;
import com.example.ecsywy.mvp.gathering.bean.GatheringOrdersResponse;
import com.example.ecsywy.mvp.quick_order.bean.OrderItem;
import com.example.ecsywy.mvp.quick_order.biz.CollectionBiz;
import com.example.ecsywy.mvp.quick_order.view.IPurchaseView;
import com.example.ecsywy.mvp.shopping.biz.ShoppingBiz;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class PurchasePresenter implements BasePresenter {
     /**
      * Receives all screen updates; its getPurchaseContext supplies the context for the three biz
      * objects in the constructor.
      */
     private IPurchaseView mIPurchaseView;
     private CollectionBiz mCollectionBiz;
     private ShoppingBiz mShoppingBiz;
     private CategoryBiz mCategoryBiz;
     public PurchasePresenter(IPurchaseView iPurchaseView){
         this.mIPurchaseView = iPurchaseView;
         mCollectionBiz = CollectionBiz.getInstance(mIPurchaseView.getPurchaseContext());
         mShoppingBiz = ShoppingBiz.getInstance(mIPurchaseView.getPurchaseContext());
         mCategoryBiz = CategoryBiz.getInstance(mIPurchaseView.getPurchaseContext());
     }
     /**
      * Returns the list held by CollectionBiz; the presenter keeps no copy of its own.
      */
     public List<MultiItemEntity> getPurchaseOrderList(){
           return mCollectionBiz.getPurchaseData();
     }
    public void requestPurchaseData(final boolean isLoadMore,final boolean isPull,int pageIndex){
        if (MyApplication.getInstance().isNetWork()){
            // The full-page loader is shown only for a first load, since load-more and pull
            // refresh have their own indicators.
            if (!isLoadMore&&!isPull){
                mIPurchaseView.showLoadingPage();
            }
            mCollectionBiz.requestPurchaseData(pageIndex, new MyResponseListener<GatheringOrdersResponse>() {
                @Override
                public void onResponse(final GatheringOrdersResponse data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (isPull){
                                mIPurchaseView.completRefreshing();
                            }
                            // The response is turned into list items by
                            // handlerMultiItemEntityData; its count goes to the view, which does
                            // the paging.
                            mIPurchaseView.requestDataSuucess(mCollectionBiz.handlerMultiItemEntityData(data), data.count ,isLoadMore);
                        }
                    });
                }
                @Override
                public void onError(final String msg) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (isPull){
                                mIPurchaseView.completRefreshing();
                            }
                            mIPurchaseView.requestDataFailed(msg,isLoadMore);
                        }
                    });
                }
            });
        }else{
            // When offline, a load-more shows an error in the footer, while any other load shows
            // the network error page.
            if(isLoadMore){
                mIPurchaseView.showLoadMoreNetError();
            }else{
                if (isPull){
                    mIPurchaseView.completRefreshing();
                }
                mIPurchaseView.showNetErrorPage();
            }
        }
    }
    /**
     * Re-adds the order with OrderId to the cart; goodsList and supplierId are only used
     * afterwards to update local counts.
     */
    public void buyAgain(final List<OrderItem> goodsList, final int supplierId, int OrderId){
         if (MyApplication.getInstance().isNetWork()){
             mIPurchaseView.showLoadingDialog();
             mCollectionBiz.requestAgainbuy(OrderId, new MyResponseListener<Integer>() {
                 @Override
                 public void onResponse(final Integer data) {
                     AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                         @Override
                         public void run() {
                             mIPurchaseView.dismissLoadingDialog();
                             mIPurchaseView.showSuccessMessage("加入进货车成功");
                             // Example: items with Quantity 3 and 2 add 5 to the cart badge. Each
                             // product's count is first updated in CategoryBiz and then read back
                             // for the view.
                             if (goodsList!=null&&!goodsList.isEmpty()){
                                 int offNumber = 0;
                                 OrderItem orderItem;
                                 for (int i = 0; i < goodsList.size(); i++) {
                                     orderItem = goodsList.get(i);
                                     offNumber +=orderItem.Quantity;
                                     mCollectionBiz.updateGoodsNum(orderItem);
                                     mCategoryBiz.updateProductNum(orderItem.ProductId,supplierId);
                                     mIPurchaseView.updateProductNum(orderItem.ProductId,supplierId,
                                             mCategoryBiz.getProductNum(supplierId,orderItem.ProductId));
                                 }
                                 mIPurchaseView.updateShoppingCartNum(offNumber);

                             }
                         }
                     });
                 }
                 @Override
                 public void onError(String msg) {
                     AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                         @Override
                         public void run() {
                             mIPurchaseView.dismissLoadingDialog();
                             // A failure shows an error message and leaves all local counts
                             // unchanged.
                             mIPurchaseView.showErrorMessage("加入进货车失败");
                         }
                     });
                 }
             });
         }else{
             mIPurchaseView.showNetErrorToast();
         }
    }

    /**
     * The price text comes straight from CollectionBiz.
     */
    public String getOrderItemPrice(OrderItem goodsBean) {
        return mCollectionBiz.getOrderItemPrice(goodsBean);
    }
}
