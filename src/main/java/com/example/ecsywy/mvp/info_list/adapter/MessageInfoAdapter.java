/*
 * Binds MessageInfo rows: title, time and content, plus a dot and a darker title when IsRead is 0.
 * Row clicks go to an outside MyItemClickListener along with the row's adapter position.
 */
package com.example.ecsywy.mvp.info_list.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.info_list.bean.MessageInfo;
import com.example.ecsywy.mvp.storelist.view.MyItemClickListener;

import java.util.List;

/**
 * 消息列表适配器，未读消息显示红点、标题加深
 */
public class MessageInfoAdapter extends BaseQuickAdapter<MessageInfo, BaseViewHolder> {

    private MyItemClickListener mItemClickListener;

    public MessageInfoAdapter(Context context, int layoutResId, List<MessageInfo> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MessageInfo item) {
        // Only 0 counts as unread; any other value is shown as read.
        boolean unread = item.IsRead == 0;
        helper.setText(R.id.tv_title, item.Title);
        helper.setText(R.id.tv_time, item.AddTime);
        helper.setText(R.id.tv_content, item.Content);
        helper.setVisible(R.id.iv_unread, unread);
        helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(unread ? R.color.text_black : R.color.merchant_text_gray));
        helper.setOnClickListener(R.id.fl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is read at click time rather than bind time, so it follows
                    // inserts and removals. It can be RecyclerView.NO_POSITION (-1) for a row that
                    // is being removed.
                    mItemClickListener.onItemClick(v, helper.getAdapterPosition());
                }
            }
        });
    }

    public void setMyItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 全部置为已读
     */
    public void readAllMessageInfo() {
        // Changes only the items loaded in memory, then redraws all rows once.
        for (MessageInfo info : mData) {
            info.IsRead = 1;
        }
        notifyDataSetChanged();
    }
}
