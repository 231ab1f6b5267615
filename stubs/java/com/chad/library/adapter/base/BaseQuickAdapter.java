// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (the app's customised form: two row layouts, switchable animation).
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /** Rows fade in as they appear. */
    public static final int ALPHAIN = 0x00000001;

    /** View type of the load-more footer row; row view types are the layout type or the item type. */
    static final int LOADING_VIEW = 0x7f0f0222;

    private static final int LOAD_DEFAULT = 0;
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_FAIL = 2;
    private static final int LOAD_END = 3;

    protected Context mContext;
    protected List<T> mData;

    private final int[] mLayoutResIds;
    private int mLayoutType;

    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private int mLoadMoreState = LOAD_DEFAULT;
    private boolean mLoadEndGone;

    private boolean mOpenAnimationEnable;
    private boolean mFirstOnly = true;
    private int mLastAnimatedPosition = -1;

    private RecyclerView mRecyclerView;
    private Handler mHandler;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this(new int[]{layoutResId}, data);
    }

    /** Two row layouts: setLayoutType(0) inflates the first (list), setLayoutType(1) the second (grid). */
    public BaseQuickAdapter(int layoutResId, int secondLayoutResId, List<T> data) {
        this(new int[]{layoutResId, secondLayoutResId}, data);
    }

    private BaseQuickAdapter(int[] layoutResIds, List<T> data) {
        mLayoutResIds = layoutResIds;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    /**
     * Replaces all rows with the given list (kept, not copied) and turns load-more back on. A list of a subtype is
     * taken too (AllFollowActivity passes an ArrayList<FollowRecord> to a MultiItemEntity adapter).
     */
    @SuppressWarnings("unchecked")
    public void setNewData(List<? extends T> data) {
        mData = data == null ? new ArrayList<T>() : (List<T>) data;
        if (mLoadMoreListener != null) {
            mLoadMoreEnable = true;
            mLoadMoreState = LOAD_DEFAULT;
            mLoadEndGone = false;
        }
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        int oldSize = mData.size();
        int oldFooter = getLoadMoreViewCount();
        mData.add(data);
        notifyAppended(oldSize, 1, oldFooter);
    }

    public void addData(Collection<? extends T> newData) {
        int oldSize = mData.size();
        int oldFooter = getLoadMoreViewCount();
        mData.addAll(newData);
        notifyAppended(oldSize, newData.size(), oldFooter);
    }

    public void remove(int position) {
        int oldFooter = getLoadMoreViewCount();
        mData.remove(position);
        if (getLoadMoreViewCount() != oldFooter) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
        }
    }

    public List<T> getData() {
        return mData;
    }

    /** The row's item, or null for a position outside the data (e.g. the footer). */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Data rows plus the load-more footer while it shows. */
    @Override
    public int getItemCount() {
        return mData.size() + getLoadMoreViewCount();
    }

    private void notifyAppended(int oldSize, int count, int oldFooter) {
        if (getLoadMoreViewCount() != oldFooter) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldSize, count);
        }
    }

    // ---- layouts and view types ----

    /** 0 = first constructor layout, 1 = second; rows bound from now on use it. */
    public void setLayoutType(int layoutType) {
        mLayoutType = layoutType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= mData.size()) {
            return LOADING_VIEW;
        }
        return getDefItemViewType(position);
    }

    int getDefItemViewType(int position) {
        return mLayoutType;
    }

    int getLayoutId(int viewType) {
        return mLayoutResIds[Math.min(Math.max(viewType, 0), mLayoutResIds.length - 1)];
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        if (viewType == LOADING_VIEW) {
            return createLoadMoreHolder(parent);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return createBaseViewHolder(view);
    }

    /**
     * This stub always builds a plain BaseViewHolder, cast to K unchecked, whereas the library
     * creates the adapter's own BaseViewHolder subclass by reflection; a subclass K therefore gets
     * the wrong holder here.
     */
    @SuppressWarnings("unchecked")
    private K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == LOADING_VIEW) {
            bindLoadMore((TextView) holder.itemView);
        } else {
            convert(holder, mData.get(position));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The footer spans the whole width of a grid.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == LOADING_VIEW ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    // ---- row animation ----

    public void openLoadAnimation() {
        mOpenAnimationEnable = true;
    }

    /** Only ALPHAIN exists. */
    public void openLoadAnimation(int animationType) {
        mOpenAnimationEnable = true;
    }

    public void closeLoadAnimation() {
        mOpenAnimationEnable = false;
    }

    public boolean getOpenAnimationEnable() {
        return mOpenAnimationEnable;
    }

    /** false: rows fade in each time they appear, not only the first time. */
    public void isFirstOnly(boolean firstOnly) {
        mFirstOnly = firstOnly;
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() == LOADING_VIEW || !mOpenAnimationEnable) {
            return;
        }
        int position = holder.getLayoutPosition();
        if (!mFirstOnly || position > mLastAnimatedPosition) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            mLastAnimatedPosition = position;
        }
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        int oldFooter = getLoadMoreViewCount();
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
        notifyFooter(oldFooter);
    }

    public void setEnableLoadMore(boolean enable) {
        int oldFooter = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        mLoadMoreState = LOAD_DEFAULT;
        mLoadEndGone = false;
        notifyFooter(oldFooter);
    }

    public boolean isLoading() {
        return mLoadMoreState == LOAD_LOADING;
    }

    /** This page arrived and more may follow. */
    public void loadMoreComplete() {
        setLoadMoreState(LOAD_DEFAULT, false);
    }

    /** No more pages: the footer says so. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages; gone = true removes the footer instead. */
    public void loadMoreEnd(boolean gone) {
        setLoadMoreState(LOAD_END, gone);
    }

    /** The page failed: the footer offers a retry on tap. */
    public void loadMoreFail() {
        setLoadMoreState(LOAD_FAIL, false);
    }

    private void setLoadMoreState(int state, boolean endGone) {
        int oldFooter = getLoadMoreViewCount();
        mLoadMoreState = state;
        mLoadEndGone = endGone;
        notifyFooter(oldFooter);
    }

    private int getLoadMoreViewCount() {
        if (mLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        return mLoadMoreState == LOAD_END && mLoadEndGone ? 0 : 1;
    }

    private void notifyFooter(int oldFooter) {
        int footer = getLoadMoreViewCount();
        if (oldFooter == 1 && footer == 1) {
            notifyItemChanged(mData.size());
        } else if (oldFooter == 1) {
            notifyItemRemoved(mData.size());
        } else if (footer == 1) {
            notifyItemInserted(mData.size());
        }
    }

    /**
     * This stub's footer is a fixed TextView with hard-wired texts, while the library inflates a
     * replaceable LoadMoreView set through setLoadMoreView.
     */
    @SuppressWarnings("unchecked")
    private K createLoadMoreHolder(ViewGroup parent) {
        TextView footer = new TextView(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                parent.getResources().getDisplayMetrics());
        footer.setPadding(padding, padding, padding, padding);
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footer.setTextColor(0xff888888);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadMoreState == LOAD_FAIL && mLoadMoreListener != null) {
                    mLoadMoreState = LOAD_LOADING;
                    notifyItemChanged(mData.size());
                    mLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
        return (K) new BaseViewHolder(footer);
    }

    /** Showing the footer in its idle state asks for the next page. */
    private void bindLoadMore(TextView footer) {
        switch (mLoadMoreState) {
            case LOAD_FAIL:
                footer.setText("加载失败，点击重试");
                break;
            case LOAD_END:
                footer.setText("没有更多了");
                break;
            default:
                footer.setText("加载中…");
                break;
        }
        if (mLoadMoreState == LOAD_DEFAULT) {
            mLoadMoreState = LOAD_LOADING;
            // Posted: the listener changes the adapter, which is not allowed while the list lays out.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadMoreState == LOAD_LOADING && mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
    }

    private void post(Runnable action) {
        if (mRecyclerView != null) {
            mRecyclerView.post(action);
        } else {
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.post(action);
        }
    }

    // ---- expandable rows ----

    /** Shows the sub-items of the expandable row at position right after it; returns how many were added. */
    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate) {
        T item = getItem(position);
        if (!(item instanceof AbstractExpandableItem)) {
            return 0;
        }
        AbstractExpandableItem<?> expandable = (AbstractExpandableItem<?>) item;
        if (expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(true);
        int count = 0;
        if (expandable.hasSubItem()) {
            List<T> subItems = (List<T>) expandable.getSubItems();
            mData.addAll(position + 1, subItems);
            count = subItems.size();
        }
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, count);
        } else {
            notifyDataSetChanged();
        }
        return count;
    }

    /** Hides the sub-item rows of the expanded row at position; returns how many were removed. */
    public int collapse(int position, boolean animate) {
        T item = getItem(position);
        if (!(item instanceof AbstractExpandableItem)) {
            return 0;
        }
        AbstractExpandableItem<?> expandable = (AbstractExpandableItem<?>) item;
        if (!expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(false);
        List<?> subItems = expandable.getSubItems();
        int count = 0;
        while (subItems != null && position + 1 < mData.size() && subItems.contains(mData.get(position + 1))) {
            mData.remove(position + 1);
            count++;
        }
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeRemoved(position + 1, count);
        } else {
            notifyDataSetChanged();
        }
        return count;
    }
}
