/*
 * Submits a new follow-up record. When the network is available it locks the commit button and
 * shows a loading dialog. If images were picked, they are uploaded through MainBiz first and the
 * returned string is passed to StoreListBiz together with the text content. Every reply is posted
 * to the Android main thread, where the button is unlocked and the dialog closed before the result
 * or message is shown. The login and token getters forward to StoreListBiz unchanged.
 */
package com.example.ecsywy.mvp.storelist.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.home.biz.MainBiz;
import com.example.ecsywy.mvp.storelist.biz.StoreListBiz;
import com.example.ecsywy.mvp.storelist.view.IAddFollowView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 新增跟进
 */
public class AddFollowPresenter implements BasePresenter {

    /**
     * Set once in the constructor. Every callback below reads it, and it supplies the context both
     * biz singletons are fetched with.
     */
    private IAddFollowView mAddFollowView;
    private MainBiz mMainBiz;
    private StoreListBiz mStoreListBiz;

    public AddFollowPresenter(IAddFollowView addFollowView) {
        this.mAddFollowView = addFollowView;
        // The view is asked for its context while it is still constructing the presenter, so that
        // context must already be available then.
        this.mMainBiz = MainBiz.getInstance(mAddFollowView.getAddFollowContext());
        this.mStoreListBiz = StoreListBiz.getInstance(mAddFollowView.getAddFollowContext());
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
     * With no network, none of the steps below run.
     */
    public void requestAddFollowRecord(final List<String> images, final String content) {
        if (MyApplication.getInstance().isNetWork()) {
            // Locking the button here is paired with enableCommit in every reply path below, so
            // the user cannot resubmit until an answer arrives.
            mAddFollowView.disableCommit();
            mAddFollowView.showLoadingDialog();

            // Both branches below share this listener, so with or without images the submit ends
            // the same way.
            final MyResponseListener<String> addFollowResponse = new MyResponseListener<String>() {
                @Override
                public void onResponse(final String data) {
                    // Posting to the main thread keeps every view call on the UI thread, whatever
                    // thread the biz layer replies on.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mAddFollowView.enableCommit();
                            mAddFollowView.dismissLoadingDialog();
                            mAddFollowView.addFollowRecordSuccess(data);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mAddFollowView.enableCommit();
                            mAddFollowView.dismissLoadingDialog();
                            mAddFollowView.showMessage(error);
                        }
                    });
                }
            };

            // Example: a list of two paths goes through the upload first. A null list or an empty
            // one skips the upload and goes straight to the submit in the else branch.
            if (images != null && !images.isEmpty()) {
                mMainBiz.requestUploadImages(images, new MyResponseListener<String>() {
                    @Override
                    public void onResponse(String ossImgUrl) {
                        // The upload's result string fills the image argument. This call runs
                        // inside the upload callback, and its outcome reaches the view through
                        // addFollowResponse.
                        mStoreListBiz.commitAddFollowData(content, ossImgUrl, "", addFollowResponse);
                    }

                    @Override
                    public void onError(final String error) {
                        // An upload failure stops here and the record is not submitted. The view
                        // is unlocked and shows a fixed upload-failure text instead of the error
                        // it received.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                mAddFollowView.enableCommit();
                                mAddFollowView.dismissLoadingDialog();
                                mAddFollowView.showMessage("图片上传失败");
                            }
                        });
                    }
                });
            } else {
                // An empty string stands in the image position when there is nothing to upload.
                mStoreListBiz.commitAddFollowData(content, "", "", addFollowResponse);
            }
        } else {
            // Nothing was locked on this path, so there is nothing to unlock.
            mAddFollowView.showNetError();
        }
    }

}
