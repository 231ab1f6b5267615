/*
 * Sits between the coupon-list screen and two data classes: CouponListBiz loads pages and
 * ShoppingBiz claims a coupon. Each request first checks connectivity through MyApplication.
 * Offline, it goes straight to the view's network-error methods. Online, the biz listener's
 * results are posted onto the Android main thread before any view method runs, because those
 * methods update the UI. The isLoadMore and isPull flags pick which loading and refresh indicators
 * are shown and cleared.
 */
package com.example.ecsywy.mvp.coupon_list.presenter;

import android.content.Context;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.coupon_list.bean.CouponResponse;
import com.example.ecsywy.mvp.coupon_list.biz.CouponListBiz;
import com.example.ecsywy.mvp.coupon_list.view.ICouponListView;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.mvp.shopping.biz.ShoppingBiz;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CouponListPresenter implements BasePresenter {

    private ICouponListView mCouponListView;
    private CouponListBiz mCouponListBiz;
    private ShoppingBiz mShoppingBiz;
    private Context mContext;

    public CouponListPresenter(Context context, ICouponListView couponListView) {
        mContext = context;
        mCouponListView = couponListView;
        mCouponListBiz = CouponListBiz.getInstance(context);
        mShoppingBiz = ShoppingBiz.getInstance(context);
    }

    public boolean isLogin(){
        return mCouponListBiz.isLogin();
    }

    /**
     * isLoadMore means appending the next page and isPull means a pull-to-refresh. With both false
     * it is a first load, and only then does the full loading page cover the screen.
     */
    public void requestCouponListData(int pageIndex, final boolean isLoadMore, final boolean isPull){
        if(MyApplication.getInstance().isNetWork()) {
            if (!isLoadMore && !isPull) {
                mCouponListView.showLoadingPage();
            }
            mCouponListBiz.requestCouponListData(pageIndex, new MyResponseListener<CouponResponse>() {
                @Override
                public void onResponse(final CouponResponse response) {
                   AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                       @Override
                       public void run() {
                           // A pull-to-refresh spinner is stopped before results are handed over.
                           // isLoadMore is passed on so the view knows whether to append or
                           // replace.
                           if (isPull) {
                               mCouponListView.completRefreshing();
                           }
                           mCouponListView.requestDataSuucess(isLoadMore, response);
                       }
                   });
                }

                @Override
                public void onError(final String msg) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // Load-more wins when both flags are set, so only the footer is marked
                            // failed. requestDataFailed is still called in every case.
                            if(isLoadMore){
                                mCouponListView.loadMoreFailed();
                            }else if(isPull){
                                mCouponListView.completRefreshing();
                            }
                            mCouponListView.requestDataFailed(msg);
                        }
                    });

                }
            });
        }else{
            // Offline load-more only flags the footer and keeps the current list. Any other
            // request stops a pull spinner if one is running and swaps in the network-error page.
            if(isLoadMore){
                mCouponListView.showLoadMoreNetError();
            }else  {
                if(isPull) {
                    mCouponListView.completRefreshing();
                }
                mCouponListView.showNetErrorPage();
            }
        }
    }

    /**
     * position is passed back untouched so the view can update that list row. The loading dialog
     * shown here is dismissed on both success and error.
     */
    public void receiveCoupon(final Coupon coupon, final int position) {
        if(MyApplication.getInstance().isNetWork()) {
            mCouponListView.showLoadingDialog();
            mShoppingBiz.receiveCoupon(coupon, new MyResponseListener<String>() {
                @Override
                public void onResponse(final String msg) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mCouponListView.dismissLoadingDialog();
                            mCouponListView.receiveSuccess(coupon,position,msg);
                        }
                    });

                }

                @Override
                public void onError(final String msg) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mCouponListView.dismissLoadingDialog();
                            mCouponListView.showMessage(msg);
                        }
                    });

                }
            });
        }else{
            mCouponListView.showNetErrorToast();
        }
    }

}
