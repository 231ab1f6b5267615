/*
 * Presents coupon data to an ICouponsView. receiveCoupon sends a claim through the ShoppingBiz
 * singleton and reports the outcome back to the view. The lookup methods read the coupon list held
 * by the MyApplication instance and, when a seller is given, filter it by the comma-separated ids
 * in each coupon's FKId. Network results are moved onto the Android main thread before the view is
 * touched.
 */
package com.example.ecsywy.mvp.shopping.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.mvp.shopping.bean.Seller;
import com.example.ecsywy.mvp.shopping.biz.ShoppingBiz;
import com.example.ecsywy.mvp.shopping.view.ICouponsView;
import com.example.ecsywy.utils.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CouponsPresenter implements BasePresenter{
    private ICouponsView mICouponsView;
    private ShoppingBiz mShoppingBiz;

    public CouponsPresenter(ICouponsView mICouponsView) {
        this.mICouponsView = mICouponsView;
        // The biz instance is obtained with the view's context, so the view must already supply
        // one when the presenter is built.
        mShoppingBiz = ShoppingBiz.getInstance(mICouponsView.getContext());
    }

    public void receiveCoupon(Coupon coupon, int position){
        // Without network the request is never sent and no loading dialog appears; the view only
        // shows its network-error toast.
        if (MyApplication.getInstance().isNetWork()) {
            mICouponsView.showLoadingDialog();
            mShoppingBiz.receiveCoupon(coupon, new MyResponseListener<String>() {
                @Override
                public void onResponse(final String json) {
                    // The view is touched only from a runnable on the main-thread worker, and the
                    // dialog is dismissed first so it closes on success and on error alike. coupon
                    // and position are handed back so the view can tell which entry was claimed.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mICouponsView.dismissLoadingDialog();
                            mICouponsView.receiveSuccess(coupon, position, json);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mICouponsView.dismissLoadingDialog();
                            mICouponsView.showResponseError(error);
                        }
                    });
                }
            });
        } else {
            mICouponsView.showNetErrorToast();
        }

    }

    public List<Coupon> getCouponsBySellerId(Seller seller) {
        List<Coupon> allCoupons = MyApplication.getInstance().getCouponsList();
        // If seller or the stored list is null, the stored list itself is returned rather than a
        // filtered list.
        List<Coupon> coupons = allCoupons;
        if (seller != null && allCoupons != null) {
            coupons = new ArrayList<>();
            for (Coupon coupon : allCoupons) {
                // For FKId "3,7" and seller Id 7, the parts "3" and "7" are searched for "7".
                String[] sellerIdArray = coupon.FKId.split(",");
                if (sellerIdArray != null && sellerIdArray.length > 0) {
                    if (CommonUtils.useArraysBinarySearch(sellerIdArray, String.valueOf(seller.Id))) {
                        coupons.add(coupon);
                    }
                }
            }
        }
        return coupons;
    }

    public List<Coupon> getAllCoupons(){
        return MyApplication.getInstance().getCouponsList();
    }

    public void updateCoupon(Coupon coupon){
        List<Coupon> coupons = MyApplication.getInstance().getCouponsList();
        for (Coupon coupon1 : coupons) {
            if (coupon1.Id == coupon.Id) {

            }
        }
    }
}
