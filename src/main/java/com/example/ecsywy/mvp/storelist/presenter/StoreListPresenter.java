/*
 * Drives the store list screen. It loads filtered, location-aware pages of stores, fetches the
 * store type and level lists used as filters, and performs a login on a customer's behalf. Store
 * data comes from StoreListBiz, while storeLogin and findByStoreId go through UserBiz; both
 * singletons are fetched with the view's context in the constructor. Each network request checks
 * connectivity first. Replies that reach the view are posted to the Android main thread. Paging
 * follows the three modes used elsewhere: first load, pull-to-refresh and load-more.
 */
package com.example.ecsywy.mvp.storelist.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.storelist.bean.StoreLevel;
import com.example.ecsywy.mvp.storelist.bean.StoreListResponse;
import com.example.ecsywy.mvp.storelist.bean.StoreType;
import com.example.ecsywy.mvp.storelist.biz.StoreListBiz;
import com.example.ecsywy.mvp.storelist.view.IStoreListView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class StoreListPresenter implements BasePresenter {
    /**
     * Receives every result and UI state change; its context fetches both biz singletons.
     */
    private IStoreListView mIStoreListView;
    private StoreListBiz mStoreListBiz;
    /**
     * Used for logging in on a customer's behalf and for looking up a single store by id.
     */
    private UserBiz mUserBiz;

    public StoreListPresenter(IStoreListView storeListView) {
        this.mIStoreListView = storeListView;
        // Both biz objects are fetched here, so neither can be null once construction finishes.
        mStoreListBiz = StoreListBiz.getInstance(mIStoreListView.getStoreListContext());
        mUserBiz = UserBiz.getInstance(mIStoreListView.getStoreListContext());
    }

    /**
     * 当前是否登录
     *
     * @return
     */
    public boolean isLogin() {
        return mStoreListBiz.isLogin();
    }

    /**
     * 获取店员登录token
     *
     * @return
     */
    public String getClerkToken() {
        return mStoreListBiz.getClerkToken();
    }

    /**
     * 获取客户登录token
     *
     * @return
     */
    public String getStoreToken() {
        return mStoreListBiz.getStoreToken();
    }

    /**
     * Returns whatever store list StoreListBiz holds locally; no request is made.
     */
    public List<Store> initStoretListData() {
        return mStoreListBiz.getStoreList();
    }

    /**
     * Delegates storing of the chosen store id to StoreListBiz.
     */
    public void saveStoreId(int storeId) {
        mStoreListBiz.saveStoreId(storeId);
    }

    /**
     * The lookup goes through UserBiz rather than StoreListBiz and returns what findByStoreId
     * gives back for this id.
     */
    public Store getStoreData(int storeId) {
        return mUserBiz.findByStoreId(storeId);
    }

    /**
     * 获取客户数据
     *
     * @param latitude
     * @param longitude
     * @param searchKey 搜索条件
     * @param typeId 店铺种类
     * @param levelId 店铺等级
     * @param pageIndex
     * @param isLoadMore
     * @param isPull
     */
    public void requestStoretListData(final double latitude,final double longitude,
                                      final String searchKey, final int typeId, final int levelId, final int pageIndex, final boolean isLoadMore, final boolean isPull) {
        // Latitude and longitude, the search key, type and level filters, and the page index all
        // pass straight to the biz layer; this class keeps none of them.
        if (MyApplication.getInstance().isNetWork()) {
            // A first load, with both flags false, is the only mode that shows the full loading
            // page.
            if (!isLoadMore && !isPull) {
                mIStoreListView.showLoadingPage();
            }

            // isLoadMore is also forwarded to the biz layer, not only used for the view's state.
            mStoreListBiz.requestStoretListData(latitude, longitude, searchKey, typeId, levelId, pageIndex, isLoadMore, new MyResponseListener<StoreListResponse>() {
                @Override
                public void onResponse(final StoreListResponse data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // Only pull requests started a refresh indicator, so only they stop it
                            // here.
                            if (isPull) {
                                mIStoreListView.completeRefresh();
                            }

                            // isLoadMore is returned with the data so the view can append the page
                            // or replace the list.
                            mIStoreListView.getStoreData(data, isLoadMore);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // The error text is shown in every mode before the list state is set
                            // below.
                            mIStoreListView.showError(error);

                            // Example: a failed load-more calls loadMoreFail and keeps the list. A
                            // failed pull stops the indicator and shows the error page. A failed
                            // first load shows the error page only.
                            if (isLoadMore) {
                                mIStoreListView.loadMoreFail();
                            } else {
                                if (isPull) {
                                    mIStoreListView.completeRefresh();
                                }

                                mIStoreListView.showNetErrorPage();
                            }
                        }
                    });
                }
            });
        } else {
            // Offline follows the same split as a failed request, with a load-more network-error
            // state for the footer case.
            if (isLoadMore) {
                mIStoreListView.showLoadMoreNetError();
            } else {
                if (isPull) {
                    mIStoreListView.completeRefresh();
                }
                mIStoreListView.showNetErrorPage();
            }
        }
    }

    /**
     * 获取店铺种类数据
     */
    public void getStoretTypeData(){
        // A missing network is reported through showNetError instead of the list's error page,
        // since this call only feeds the filter options.
        if (!MyApplication.getInstance().isNetWork()) {
            mIStoreListView.showNetError();
        } else {
            mStoreListBiz.requestStoretTypeData(new MyResponseListener<List<StoreType>>() {
                @Override
                public void onResponse(final List<StoreType> list) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // The type list goes to the view as received.
                            mIStoreListView.getStoreTypeSucces(list);
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

            });

        }
    }

    /**
     * 获取店铺级别数据
     */
    public void getStoretLevelData(){
        // Same flow as the type request, but for store levels.
        if (!MyApplication.getInstance().isNetWork()) {
            mIStoreListView.showNetError();
        } else {
            mStoreListBiz.requestStoretLevelData(new MyResponseListener<List<StoreLevel>>() {
                @Override
                public void onResponse(final List<StoreLevel> list) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // The level list goes to the view as received.
                            mIStoreListView.getStoreLevelSucces(list);
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

            });
        }
    }

    /**
     * 代客户登录
     *
     * @param storeId
     */
    public void requestStorelogin(int storeId) {
        // Offline, no dialog is shown and no login is attempted.
        if (!MyApplication.getInstance().isNetWork()) {
            mIStoreListView.showNetError();
        } else {
            // The dialog opened here is closed in both the success and the failure callback, so it
            // cannot stay on screen once a reply arrives.
            mIStoreListView.showLoadingDialog("代客户登录中……");
            // The Store returned by UserBiz.storeLogin is what the view gets on success.
            mUserBiz.storeLogin(storeId, new MyResponseListener<Store>() {
                @Override
                public void onResponse(final Store store) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is dismissed before the result is handed over, so the
                            // view can move on without it still open.
                            mIStoreListView.dismissLoadingDialog();
                            mIStoreListView.storeLoginSucces(store);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // The error text goes to storeLoginFail; unlike the list requests, no
                            // error page is shown.
                            mIStoreListView.dismissLoadingDialog();
                            mIStoreListView.storeLoginFail(error);
                        }
                    });
                }
            });
        }
    }

}
