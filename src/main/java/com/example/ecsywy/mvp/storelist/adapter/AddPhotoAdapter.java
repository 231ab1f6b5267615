/*
 * Shows a list of picture paths as square thumbnails that the user can remove in two ways: tap the
 * row's remove button, or long-press and confirm in a dialog. Both paths call the adapter's own
 * remove with the holder's current adapter position, so the shown list and its data shrink in
 * place.
 */
package com.example.ecsywy.mvp.storelist.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.widget.CustomConfirmDialog;
import com.example.ecsywy.widget.SquareDraweeView;

import java.util.List;

public class AddPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AddPhotoAdapter(Context context, int layoutResId,
                           int linearLayoutResId, List<String> data) {
        super(layoutResId, linearLayoutResId, data);
        // mContext is inherited from BaseQuickAdapter and is set here because the long-press
        // dialog is built with it.
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        // 初始化显示图集
        SquareDraweeView draweeView = helper.getView(R.id.picture_view);
        CommonUtils.setDraweeViewLocalImage(draweeView, item, 60, 60);
        // 设置删除按钮点击事件
        helper.setOnClickListener(R.id.btn_remove, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because earlier removals shift the rows. A
                // holder that is detached or waiting for layout reports -1, and the guard below
                // turns that into a no-op.
                int position = helper.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                remove(position);
            }
        });
        // 设置长按，删除图集中的元素
        helper.setOnLongClickListener(R.id.fl_item, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CustomConfirmDialog confirmDialog =
                        new CustomConfirmDialog(mContext, "是否要移除这张照片？");
                confirmDialog.setOnCustomConfirmListener(new CustomConfirmDialog.
                        OnCustomConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The position is taken when the user confirms, so it accounts for rows
                        // removed while the dialog was open.
                        remove(helper.getAdapterPosition());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                confirmDialog.show();
                // Returning true consumes the long press, so it does not also count as a normal
                // click on the row.
                return true;
            }
        });
    }
}
