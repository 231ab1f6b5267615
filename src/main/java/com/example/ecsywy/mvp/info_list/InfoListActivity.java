/*
 * Shows a paged message list with pull-to-refresh, load-more, mark-all-read and delete-all, acting
 * as the view for InfoListPresenter. Requests go out through requestInfoListData, and the
 * presenter answers through the IInfoListView callbacks. Those callbacks feed the adapter and
 * switch among BaseActivity's normal, loading, error and empty page states. After read-all or
 * delete-all succeeds, the stored unread count is set to zero and a NewMessageEvent carrying 0 is
 * posted on the default EventBus.
 */
package com.example.ecsywy.mvp.info_list;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.event.NewMessageEvent;
import com.example.ecsywy.mvp.info_list.adapter.MessageInfoAdapter;
import com.example.ecsywy.mvp.info_list.bean.MessageInfo;
import com.example.ecsywy.mvp.info_list.presenter.InfoListPresenter;
import com.example.ecsywy.mvp.info_list.view.IInfoListView;
import com.example.ecsywy.mvp.storelist.view.MyItemClickListener;
import com.example.ecsywy.service.GetMessageService;
import com.example.ecsywy.widget.CustomConfirmDialog;
import com.grasp.tint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InfoListActivity extends BaseActivity implements IInfoListView {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.rv_content)
    RecyclerView mRvContent;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.layout_bottom_btn)
    LinearLayout mLayoutBottom;
    private MessageInfoAdapter mAdapter;
    private InfoListPresenter mPresenter;
    /**
     * Last page loaded. It starts at 1, returns to 1 after any non-load-more result, and moves up
     * only when a load-more result arrives in requestDataSuucess.
     */
    private int mCurrentPage = 1;
    /**
     * Message last tapped; startMessageInfo opens it and does nothing while this is still null.
     */
    private MessageInfo mMessageInfo;

    @Override
    protected void initView(ViewDataBinding binding) {
        mToolbar.setTitle("消息列表");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mAdapter = new MessageInfoAdapter(mContext, R.layout.item_message_info, new ArrayList<MessageInfo>());
        mRvContent.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.onAttachedToRecyclerView(mRvContent);
        // false makes the alpha-in animation run every time an item appears, not only the first
        // time.
        mAdapter.isFirstOnly(false);

        mRvContent.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // State 1 is what showLoadingPage sets, so a pull during the initial load just
                // stops the spinner instead of sending a second request.
                if (getPageState() == 1) {
                    completRefreshing();
                } else {
                    requestInfoListData(false, true);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestInfoListData(true, false);
            }
        });

        mAdapter.setMyItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                mMessageInfo = mAdapter.getItem(postion);
                // Only an unread item (IsRead 0) is flipped locally, redrawn with the item as
                // payload and reported to GetMessageService; an item already read just opens.
                if (mMessageInfo.IsRead == 0) {//是否未读的
                    mMessageInfo.IsRead = 1;
                    mAdapter.notifyItemChanged(postion, mMessageInfo);//动态更新item
                    GetMessageService.startActionReadMessage(mContext, mMessageInfo);
                }
                startMessageInfo();
            }
        });

        mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @Override
    protected void initInstanceState(Bundle savedInstanceState) {
        super.initInstanceState(savedInstanceState);
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new InfoListPresenter(mContext, this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_info_list;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    public Context getInfoListContext() {
        return this;
    }

    @Override
    protected void initData() {
        super.initData();
        requestInfoListData(false, false);
    }

    /**
     * Load-more asks for mCurrentPage + 1 without advancing it, so a failed load-more retries the
     * same page. Any other request asks for page 1 and resets to it once that page arrives.
     */
    public void requestInfoListData(boolean isLoadMore, boolean isPull) {
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        int pageIndex;
        // e.g. with mCurrentPage at 3, a load-more asks for page 4, while a refresh or first load
        // asks for page 1.
        if (isLoadMore) {
            pageIndex = mCurrentPage + 1;
        } else {
            pageIndex = 1;
        }
        mPresenter.requestInfoListData(pageIndex, "", isLoadMore, isPull);
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showNetErrorPage() {
        showToast(getString(R.string.notnet_error));
        // A failed load that still has items keeps the list visible; only an empty adapter falls
        // to the error page.
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showErrorPage();
        }
    }

    @Override
    public void showLoadMoreNetError() {
        showToast(getString(R.string.notnet_error));
        // Marks the load-more as failed 500 ms after the toast; loadMoreFailed does nothing if the
        // adapter has stopped loading by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreFailed();
            }
        }, 500);
    }

    @Override
    public void showEmptyPage() {
        // Clears the adapter and hides the read-all/delete-all bar, since there is nothing left to
        // act on.
        mAdapter.setNewData(new ArrayList<MessageInfo>());
        mLayoutBottom.setVisibility(View.GONE);
        showPageState(3);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("数据同步中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void showErrorPage() {
        showPageState(2);
    }

    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    @Override
    public void showNormalPage() {
        mLayoutBottom.setVisibility(View.VISIBLE);
        showPageState(0);
    }

    @Override
    public void completRefreshing() {
        // Only touches the layout while a refresh spinner is showing.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Each load-more wrapper acts only while the adapter reports it is loading, so a call made
     * with no load-more in progress is ignored.
     */
    @Override
    public void loadMoreComplete() {
        if (mAdapter.isLoading()) {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void loadMoreEnd() {
        if (mAdapter.isLoading()) {
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    public void loadMoreFailed() {
        if (mAdapter.isLoading()) {
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void requestDataSuucess(List<MessageInfo> list, boolean isLoadMore) {
        // A null list is treated as an empty page.
        if (null == list) {
            list = new ArrayList<>();
        }
        if (isLoadMore) {
            // The counter advances even when the returned page is empty.
            mCurrentPage++;
            if (!list.isEmpty()) {
                mAdapter.addData(list);
            }
        } else {
            // Any result that is not a load-more replaces the whole list and resets paging to page
            // 1.
            mCurrentPage = 1;
            mAdapter.setNewData(list);
        }
        // e.g. a refresh returning 0 items shows the empty page, while a load-more returning 0
        // items after earlier ones keeps the normal page.
        if (mAdapter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showEmptyPage();
        }
    }

    @Override
    public void requestDataFailed(String failed, boolean isLoadMore) {
        showToast(failed);
        // Load-more failures only show the toast; the page state is left as it is.
        if (!isLoadMore) {
            if (mAdapter.getItemCount() > 0) {
                showNormalPage();
            } else {
                showErrorPage();
            }
        }
    }

    @Override
    public void rquestReadAllMessageSuucess(int result) {
        // Read state is updated in the adapter directly, without reloading the list from the
        // server.
        mAdapter.readAllMessageInfo();

        mPresenter.saveMessageCount(0);
        EventBus.getDefault().post(new NewMessageEvent(0));
    }

    @Override
    public void rquestDeleteAllMessageSuucess(int result) {
        // Reuses showEmptyPage, which also clears the adapter and hides the bottom bar.
        showEmptyPage();

        mPresenter.saveMessageCount(0);
        EventBus.getDefault().post(new NewMessageEvent(0));
    }

    private void startMessageInfo() {
        if (mMessageInfo != null) {
            Intent intent = new Intent(mContext, MessageInfoActivity.class);
            // The tapped message is sent as an extra under "message_data".
            intent.putExtra("message_data", mMessageInfo);//消息实体
            startActivityWithAnimation(intent);
        }
    }

    /**
     * Both bulk actions ask for confirmation first; only onConfirm reaches the presenter, and
     * cancelling does nothing.
     */
    @OnClick({R.id.tv_readAll, R.id.tv_deleteAll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_readAll://全部标记为已读
                CustomConfirmDialog confirmDialog = new CustomConfirmDialog(mContext, "确定要将全部消息置为已读吗?");
                confirmDialog.setOnCustomConfirmListener(new CustomConfirmDialog.OnCustomConfirmListener() {
                    @Override
                    public void onConfirm() {
                        mPresenter.rquestReadAllMessage();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                confirmDialog.show();
                break;
            case R.id.tv_deleteAll://全部删除
                CustomConfirmDialog deleteDialog = new CustomConfirmDialog(mContext, "确定要将全部消息删除吗?");
                deleteDialog.setOnCustomConfirmListener(new CustomConfirmDialog.OnCustomConfirmListener() {
                    @Override
                    public void onConfirm() {
                        mPresenter.rquestDeleteAllMessage();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                deleteDialog.show();
                break;
        }
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // Retry reloads page 1 as a fresh request, not as a pull.
        requestInfoListData(false, false);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.bottom_exit, 0);
    }

}
