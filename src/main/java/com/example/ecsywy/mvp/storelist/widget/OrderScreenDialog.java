/*
 * A full-width dialog pinned to the window's top-left offset that lists order statuses as
 * "name(count)" in a two-column grid, with selected entries drawn in red. Tapping an entry reports
 * its position to the registered listener and then closes the dialog, and the listener is also
 * told when the dialog is shown or dismissed. The dialog never changes the select flags itself, so
 * the caller updates them and pushes the list back through notifyAdapterChange. Position comes
 * from x and y, which showByXY sets before showing and onStart applies to the window.
 */
package com.example.ecsywy.mvp.storelist.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.storelist.bean.OrderStatus;
import com.example.ecsywy.widget.RecycleViewDivider;
import com.flyco.dialog.widget.base.TopBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderScreenDialog extends TopBaseDialog{

    private RecyclerView mRecyclerView;
    private OrderScreenDialog.OnSelectedListener mListener;
    private List<OrderStatus> mContents = new ArrayList<>();
    private BaseQuickAdapter mAdapter;
    /**
     * Window offsets in pixels, read in onStart; the defaults put the dialog 100px below the top
     * edge when plain show() is used.
     */
    private int x =0;
    private int y = 100;


    public OrderScreenDialog(Context context, List<OrderStatus> contents) {
        super(context);
        widthScale(1.0f);
        // The caller's list is kept by reference and becomes the adapter's data once onCreateView
        // runs.
        mContents = contents;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_order_screen, null);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.recycler);

        mAdapter = new BaseQuickAdapter<OrderStatus, BaseViewHolder>(R.layout.item_order_status, mContents) {
            @Override
            protected void convert(BaseViewHolder helper, OrderStatus item) {
                // The label always appends the count in parentheses, e.g. name "Paid" with count 3
                // shows "Paid(3)".
                helper.setText(R.id.tv_name, item.name +"("+item.count+")");
                if (item.select){
                    helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.text_red));
                }else {
                    helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.text_black));
                }
                helper.setOnClickListener(R.id.linear_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            // Reports the row's current adapter position, not the item, so the
                            // listener must index the same list it passed in.
                            mListener.onSelected(helper.getAdapterPosition());
                        }

                        // Goes through the overridden dismiss, so onDismiss follows onSelected on
                        // every tap.
                        dismiss();
                    }
                });
            }
        };
        mRecyclerView.addItemDecoration(
                new RecycleViewDivider(mContext, 1, 1, mContext.getResources().getColor(R.color.tab_unselect)));
        // Two columns, so with 5 statuses the grid has 3 rows and the last row holds one item.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.setAdapter(mAdapter);
        return inflate;
    }
    @Override public void setUiBeforShow() {
    }
    /**
     * 设置监听
     *
     * @param listener @code OnSelectedListener
     */
    public void setOnSelectedListener(OrderScreenDialog.OnSelectedListener listener) {
        mListener = listener;
    }

    /**
     * 更新数据
     * @param list
     */
    public void notifyAdapterChange(List<OrderStatus> list){
        this.mContents = list;
        // mAdapter is assigned only in onCreateView, so this must run after the dialog's view has
        // been created.
        mAdapter.setNewData(list);
    }
    //=====================================================================
    @Override protected void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
        // With LEFT|TOP gravity, lp.x and lp.y are measured from the left and top edges, e.g.
        // showByXY(0, 300) places the dialog 300px below the top.
        dialogWindow.setGravity(Gravity.LEFT|Gravity.TOP); //设置窗口左上对齐
        lp.x = x; //设置x坐标
        lp.y = y; //设置y坐标
        dialogWindow.setAttributes(lp);
    }
    @Override
    public void show() {
        super.show();
        if (mListener != null) {
            mListener.onshow();
        }
    }
    public void showByXY(int x,int y) {
        this.x = x;
        this.y = y;
        // Calls super.show() instead of this.show() so onshow fires once and not twice.
        super.show();
        if (mListener != null) {
            mListener.onshow();
        }
    }


    @Override
    public void dismiss() {
        // The listener hears onDismiss only after the window has been dismissed.
        super.dismiss();
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    /**
     * 点击条目监听
     */
    public interface OnSelectedListener {
        void onSelected(int tag);

        /**
         * 消失监听
         */
        void onDismiss();

        /**
         * 展示
         */
        void onshow();
    }

}
