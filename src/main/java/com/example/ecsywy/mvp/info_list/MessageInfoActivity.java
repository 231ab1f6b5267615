/*
 * Message detail screen: shows the MessageInfo passed in the "message_data" extra at once, then
 * asks InfoListBiz for that Id and replaces the texts when the reply arrives. The reply is moved
 * to the main thread before it touches views. Errors do nothing, so the passed copy stays on
 * screen. No presenter is used.
 */
package com.example.ecsywy.mvp.info_list;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.info_list.bean.MessageInfo;
import com.example.ecsywy.mvp.info_list.biz.InfoListBiz;
import com.grasp.tint.SystemBarTintManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 消息详情：先显示列表传来的消息，再从服务器取最新内容
 */
public class MessageInfoActivity extends BaseActivity {
    private Toolbar mToolbar;
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvContent;
    private MessageInfo mMessageInfo;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Null when the extra is absent; initView then shows nothing and initData returns early.
        mMessageInfo = intent.getParcelableExtra("message_data");//消息实体
    }

    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mToolbar.setTitle("消息详情");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
        // Shows the passed copy before any request, so the texts appear even when the request
        // fails.
        showMessageInfo(mMessageInfo);
    }

    @Override
    protected void initData() {
        super.initData();
        // Without a message there is no Id to request.
        if (mMessageInfo == null) {
            return;
        }
        new InfoListBiz(mContext).requestMessageDetail(mMessageInfo.Id, new MyResponseListener<MessageInfo>() {
            @Override
            public void onResponse(final MessageInfo info) {
                // The reply may arrive off the UI thread, so it is scheduled on the main-thread
                // worker before setText is called.
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // A null body leaves the passed copy displayed.
                        if (info != null) {
                            showMessageInfo(info);
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    private void showMessageInfo(MessageInfo info) {
        // Also guards the initView call when no message was passed.
        if (info != null) {
            mTvTitle.setText(info.Title);
            mTvTime.setText(info.AddTime);
            mTvContent.setText(info.Content);
        }
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // Tints the status bar with colorPrimaryDark.
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: the detail request goes through InfoListBiz directly in initData.
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_message_info;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    public void finish() {
        super.finish();
        // The screen slides out with push_right_out.
        overridePendingTransition(R.anim.push_right_out, 0);
    }
}
