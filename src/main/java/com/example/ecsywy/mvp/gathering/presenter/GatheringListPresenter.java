/*
 * Connects the gathering list screen to GatheringListBiz and UserBiz. It checks connectivity,
 * chooses which loading or error state IGatheringListView shows, and posts every network result
 * back onto the Android main thread before calling the view. getGatheringListData tells three load
 * modes apart with two flags: a first load, a pull-to-refresh and a load-more. requestStorelogin
 * performs a login on behalf of a customer store and wraps it in a loading dialog. The remaining
 * methods forward to the shared biz instances.
 */
package com.example.ecsywy.mvp.gathering.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.gathering.bean.GatheringResponse;
import com.example.ecsywy.mvp.gathering.biz.GatheringListBiz;
import com.example.ecsywy.mvp.gathering.view.IGatheringListView;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.login.biz.UserBiz;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class GatheringListPresenter implements BasePresenter{
    private IGatheringListView mGatheringView;
    private GatheringListBiz mGatheringBiz;
    private UserBiz mUserBiz;

    public GatheringListPresenter(IGatheringListView gatheringView){
        mGatheringView  = gatheringView;
        // Both biz objects are process-wide singletons, so any state they hold is shared with the
        // other presenters that use them.
        mGatheringBiz = GatheringListBiz.getInstance(mGatheringView.getGatheringContext());
        mUserBiz = UserBiz.getInstance(mGatheringView.getGatheringContext());
    }

    public boolean isLogin(){
        return mGatheringBiz.isLogin();
    }

    public String getClerkToken(){
        return mGatheringBiz.getClerkToken();
    }

    public String getStoreToken(){
        return mGatheringBiz.getStoreToken();
    }

    public void saveStoreId(int storeId){
        mGatheringBiz.saveStoreId(storeId);
    }

    public Store getStoreData(int storeId){
        return mUserBiz.findByStoreId(storeId);
    }

    /**
     * 请求加载代收款数据
     * @param searchKey 搜索关键字
     * @param isLoadMore 加载方式
     */
    public void getGatheringListData(String searchKey, double latitude, double longitude, final int pageIndex, final boolean isLoadMore, final boolean isPull){
        // With no network nothing is requested. The else branch mirrors the error handling, but
        // for load-more it calls showLoadMoreNetError instead of showError followed by
        // loadMoreFail.
        if(MyApplication.getInstance().isNetWork()){
            // The full-page loader is shown only when both flags are false, which is a first load.
            if (!isLoadMore && !isPull){
                mGatheringView.showLoadingPage();
            }
            mGatheringBiz.requestGatheringListData(searchKey, latitude, longitude, pageIndex, new MyResponseListener<GatheringResponse>() {
                @Override
                public void onResponse(final GatheringResponse data) {
                    // Results are rescheduled on a main-thread worker, so the view is always
                    // updated from the UI thread whichever thread the biz callback runs on.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // Refresh is completed before the data is handed over; isLoadMore is
                            // passed through so the view can tell a next page from a first page.
                            if (isPull){
                                mGatheringView.completeRefresh();
                            }
                            mGatheringView.getGatheringData(data, isLoadMore);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mGatheringView.showError(error);
                            // A failed next page only marks load-more as failed, while a failed
                            // first load or refresh switches to the network error page.
                            if (isLoadMore){
                                mGatheringView.loadMoreFail();
                            }else {
                                if (isPull){
                                    mGatheringView.completeRefresh();
                                }
                                mGatheringView.showNetErrorPage();
                            }
                        }
                    });
                }
            });
        }else {
            if (isLoadMore){
                mGatheringView.showLoadMoreNetError();
            }else {
                if (isPull){
                    mGatheringView.completeRefresh();
                }
                mGatheringView.showNetErrorPage();
            }
        }
    }

    /**
     * 请求代收款页面商家列表项子控件——代收单列表的代客户登录事件
     * @param storeId 客户ID
     */
    public void requestStorelogin(int storeId) {
        if(!MyApplication.getInstance().isNetWork()){
            mGatheringView.showNetError();
        }else {
            // Both callbacks dismiss this dialog before they report success or failure, so it
            // never outlives the request once a reply arrives.
            mGatheringView.showLoadingDialog("代客户登录中……");
            mUserBiz.storeLogin(storeId, new MyResponseListener<Store>() {
                @Override
                public void onResponse(final Store data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mGatheringView.dismissLoadingDialog();
                            mGatheringView.storeLoginSucces(data);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mGatheringView.dismissLoadingDialog();
                            mGatheringView.storeLoginFail(error);
                        }
                    });
                }
            });
        }
    }
}
