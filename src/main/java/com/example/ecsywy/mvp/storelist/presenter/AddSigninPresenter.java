/*
 * Submits a sign-in registration for a store, with location, address parts, the signing party, a
 * remark and optional on-site photos. It checks the network first, then locks the commit button
 * and shows a loading dialog. If photos were given, they are uploaded through MainBiz and the
 * returned string is passed to StoreListBiz.commitAddSigninBook; otherwise an empty string is
 * passed in its place. Each reply is posted to the Android main thread, where the view is unlocked
 * before the result or an error text is shown. The login and token getters only forward to
 * StoreListBiz.
 */
package com.example.ecsywy.mvp.storelist.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.home.biz.MainBiz;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.storelist.biz.StoreListBiz;
import com.example.ecsywy.mvp.storelist.view.IAddSigninView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 新增签到登记
 */
public class AddSigninPresenter implements BasePresenter {

    /**
     * Supplies the context for both biz singletons and receives every UI update made by this
     * presenter.
     */
    private IAddSigninView mAddSigninView;
    private MainBiz mMainBiz;
    private StoreListBiz mStoreListBiz;

    public AddSigninPresenter(IAddSigninView addFollowView) {
        // The constructor's parameter name differs from the view type, but the argument is the
        // sign-in view stored here.
        this.mAddSigninView = addFollowView;
        this.mMainBiz = MainBiz.getInstance(mAddSigninView.getAddSigninContext());
        this.mStoreListBiz = StoreListBiz.getInstance(mAddSigninView.getAddSigninContext());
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
     * 提交签到登记
     *
     * @param store
     * @param photoUrl 签到现场照片
     * @param signinSources
     * @param longitude
     * @param latitude
     */
    public void requestAddSigninBook(final Store store, final List<String> photoUrl, final String signinSources,
                                     final double longitude, final double latitude, final String storeProvinceName,
                                     final String storeCityName, final String storeAreaName, final String storeAddress,
                                     final String signinParty, final String signinRemark) {
        // All arguments are captured as final so the nested listeners can use them when the reply
        // arrives later.
        if (MyApplication.getInstance().isNetWork()) {
            // Every reply path below calls enableCommit and dismissLoadingDialog, so the lock set
            // here is always released once an answer comes back.
            mAddSigninView.disableCommit();
            mAddSigninView.showLoadingDialog();

            // Both the with-photo and the without-photo branches end through this listener.
            final MyResponseListener<String> addSigninBookResponse = new MyResponseListener<String>() {
                @Override
                public void onResponse(final String data) {
                    // The view is touched only from the main thread; the biz callback's own thread
                    // is not relied on.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mAddSigninView.enableCommit();
                            mAddSigninView.dismissLoadingDialog();
                            mAddSigninView.addAddSigninSuccess(data);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mAddSigninView.enableCommit();
                            mAddSigninView.dismissLoadingDialog();
                            mAddSigninView.showMessage(error);
                        }
                    });
                }
            };

            // Example: one photo path triggers the upload first. A null list or an empty one skips
            // straight to the commit in the else branch.
            if (photoUrl != null && !photoUrl.isEmpty()) {
                mMainBiz.requestUploadImages(photoUrl, new MyResponseListener<String>() {
                    @Override
                    public void onResponse(String photoUrl) {
                        // The photo value goes between signinParty and signinRemark. The
                        // empty-photo branch below keeps the same argument order.
                        mStoreListBiz.commitAddSigninBook(store, signinSources, longitude, latitude, storeProvinceName,
                                storeCityName, storeAreaName, storeAddress, signinParty, photoUrl, signinRemark, addSigninBookResponse);

                    }

                    @Override
                    public void onError(final String error) {
                        // On upload failure nothing is committed. The view is unlocked and shows a
                        // fixed upload-failure text rather than the error it received.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                mAddSigninView.enableCommit();
                                mAddSigninView.dismissLoadingDialog();
                                mAddSigninView.showMessage("图片上传失败");
                            }
                        });
                    }
                });
            } else {
                mStoreListBiz.commitAddSigninBook(store, signinSources, longitude, latitude, storeProvinceName,
                        storeCityName, storeAreaName, storeAddress, signinParty, "", signinRemark, addSigninBookResponse);
            }
        } else {
            // No loading state was set on this path, so there is nothing to undo.
            mAddSigninView.showNetError();
        }
    }

}
