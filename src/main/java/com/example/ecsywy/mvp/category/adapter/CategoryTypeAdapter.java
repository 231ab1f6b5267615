/*
 * Shows the category column and keeps one checked category by id. The checked row is drawn red on
 * white and all others dark on grey. A tap, or a call to setC0ItemCheckedById, moves the check,
 * redraws every row and tells the listener which category to load. Every item must be a Category,
 * because convert and the lookup cast each one.
 */
package com.example.ecsywy.mvp.category.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.category.bean.Category;

import java.util.List;

/**
 * The category column: top categories (type 0) and their sub-categories (type 1), one of them
 * checked.
 */
public class CategoryTypeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private IOnClickColumnListener mListener;
    /**
     * -1 means no row is checked before the first selection.
     */
    private int mCheckedId = -1;

    public CategoryTypeAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_category_column);
        // Both item types share one layout; the types differ only by the indent added in convert.
        addItemType(1, R.layout.item_category_column);
    }

    public void setOnClickColumnListener(IOnClickColumnListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        final Category category = (Category) item;
        boolean checked = category.Id == mCheckedId;
        // Sub-categories (type 1) are indented with two leading spaces.
        helper.setText(R.id.tv_category, (category.getItemType() == 1 ? "  " : "") + category.Name);
        helper.setTextColor(R.id.tv_category, mContext.getResources().getColor(checked ? R.color.text_red : R.color.blacktext));
        helper.setBackgroundRes(R.id.tv_category, checked ? R.color.white : R.color.divide_gray_color);
        helper.setOnClickListener(R.id.tv_category, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckedId = category.Id;
                // The whole list is redrawn so the previously checked row loses its highlight too.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onClickColumnListener(category, true);
                }
            }
        });
    }

    /**
     * Checks the row of that category and scrolls to it, then loads it as a tap does but keeping
     * the search key. An id no row has (e.g. 0 before categories arrive) loads that id.
     */
    public void setC0ItemCheckedById(int categoryId, LinearLayoutManager manager) {
        Category checked = null;
        // Linear search; the first row with the id wins.
        for (int i = 0; i < mData.size(); i++) {
            Category category = (Category) mData.get(i);
            if (category.Id == categoryId) {
                checked = category;
                if (manager != null) {
                    // Offset 0 puts the matched row at the top of the column.
                    manager.scrollToPositionWithOffset(i, 0);
                }
                break;
            }
        }
        if (checked == null) {
            checked = new Category();
            checked.Id = categoryId;
        }
        // Set even when no row matched, so then no row is highlighted.
        mCheckedId = categoryId;
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onClickColumnListener(checked, false);
        }
    }
}
