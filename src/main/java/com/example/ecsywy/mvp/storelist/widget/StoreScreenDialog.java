/*
 * A full-width filter dialog with three tabs (all customers, by level, by category) plus a grid of
 * option buttons under the two grouped tabs. The constructor flattens store levels and store types
 * into one list of ScreenAttr items tagged 1 or 2, and the current tab's tag filters that list
 * into screenAttrs, which the grid adapter renders. Choosing tab 0 clears every choice, reports it
 * and closes; tabs 1 and 2 reveal the grid, where tapping a button checks that single option
 * across both groups, reports (tab, id, name) and closes. A small indicator image is moved under
 * the active tab, and the window is placed at x, y exactly as in OrderScreenDialog.
 */
package com.example.ecsywy.mvp.storelist.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.ecsywy.R;
import com.example.ecsywy.mvp.storelist.bean.StoreLevel;
import com.example.ecsywy.mvp.storelist.bean.StoreType;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.widget.NonScrollGridView;
import com.flyco.dialog.widget.base.TopBaseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoreScreenDialog extends TopBaseDialog {

    private TabLayout mTabLayout;

    private BaseAdapter mAdapter;

    private ImageView mIndexView;

    private NonScrollGridView mGridView;

    private OnSelectedListener mListener;

    private List<StoreType> mStoreTypes = new ArrayList<>();

    private List<StoreLevel>  mStoreLevels = new ArrayList<>();

    private List<ScreenAttr> allScreenAttrs;
    private List<ScreenAttr> screenAttrs;

    /**
     * The index in this list is the tab tag, the value of mCurrentTag and, for 1 and 2, the
     * ScreenAttr.Tag of the matching options.
     */
    private List<String> mTabs = Arrays.asList("全部客户", "按等级", "按类别");

    private int x =0;
    private int y = 100;

    /**
     * 0 means the "all customers" tab, for which getCurrentScreenAttrs yields an empty grid.
     */
    private int mCurrentTag = 0;

    public StoreScreenDialog(Context context, List<StoreType> storeTypes, List<StoreLevel> mStoreLevels) {
        super(context);
        widthScale(1.0f);

        mStoreTypes = storeTypes;
        this.mStoreLevels = mStoreLevels;
        // Order matters: allScreenAttrs must be built before getCurrentScreenAttrs filters it.
        initScreenAttrs();
        getCurrentScreenAttrs();
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_store_screen, null);

        mIndexView = (ImageView)inflate.findViewById(R.id.tab_index);
        mTabLayout = (TabLayout) inflate.findViewById(R.id.tab);
        for (int i = 0; i < mTabs.size(); i++) {
            // Each tab's tag is its index, parsed back to an int in onTabSelected.
            mTabLayout.addTab(mTabLayout.newTab().setText(mTabs.get(i)).setTag(i));
        }

        // Treats the TabLayout's first child as a LinearLayout so vertical dividers are drawn
        // between the tabs.
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(mContext,R.drawable.layout_divider_vertical));

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mCurrentTag = Integer.parseInt(tab.getTag().toString());
                setIndexViewParams();
                // screenAttrs is rebuilt for the new tab before the adapter is told to redraw.
                getCurrentScreenAttrs();
                mAdapter.notifyDataSetChanged();

                //全部客户，点击之后关闭
                if(mCurrentTag == 0){
                    // No level or type item carries Tag 0, so this clears every checked option.
                    checkedScreenAttrs(0);
                    if (mListener != null) {
                        // For this tab the id is 0 and the name is the tab's own label.
                        mListener.onSelected(mCurrentTag,0,mTabs.get(mCurrentTag));
                    }

                    // Hides the grid and indicator again so the next showing starts collapsed
                    // until tab 1 or 2 is chosen.
                    mIndexView.setVisibility(View.GONE);
                    mGridView.setVisibility(View.GONE);
                    dismiss();
                }else{
                    mIndexView.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mGridView = (NonScrollGridView)inflate.findViewById(R.id.grid_type);

        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when screenAttrs is null, so an empty grid is drawn rather than a
                // crash.
                return screenAttrs!= null?screenAttrs.size():0;
            }

            @Override
            public Object getItem(int position) {
                return screenAttrs!= null?screenAttrs.get(position):null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final ScreenAttr item = (ScreenAttr) screenAttrs.get(position);

                View accounts_filter_item = LayoutInflater.from(mContext).inflate(R.layout.item_store_screen, parent, false);

                Button typeBtn = (Button)accounts_filter_item.findViewById(R.id.btn_type);
                // The option's Id rides on the button tag and is parsed back when the button is
                // clicked.
                typeBtn.setTag(item.Id);
                typeBtn.setText(item.Name);
                if(item.IsChecked){
                    typeBtn.setTextColor(Color.parseColor("#ffffff"));
                    typeBtn.setBackgroundResource(R.drawable.btn_screen_selected);
                }else{
                    typeBtn.setTextColor(Color.parseColor("#666666"));
                    typeBtn.setBackgroundResource(R.drawable.btn_screen_normal);
                }

                typeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int id = Integer.parseInt(view.getTag().toString());
                        // Checks only the item with this id under the current tab and unchecks all
                        // others, including those of the other tab; e.g. with level 3 checked,
                        // clicking type 3 on tab 2 unchecks the level (its Tag is 1) and checks
                        // the type.
                        checkedScreenAttrs(id);
                        // This is the anonymous adapter's own notifyDataSetChanged, redrawing the
                        // grid with the new checked state.
                        notifyDataSetChanged();

                        if (mListener != null) {
                            // The reported name is the button's text, which is the option's Name.
                            mListener.onSelected(mCurrentTag,id,((Button)view).getText().toString());
                        }

                        dismiss();
                    }
                });

                return accounts_filter_item;
            }
        };

        mGridView.setAdapter(mAdapter);
        // Both start hidden because the dialog opens on tab 0, which has no options.
        mIndexView.setVisibility(View.GONE);
        mGridView.setVisibility(View.GONE);
        return inflate;
    }
    @Override public void setUiBeforShow() {
        // Places the indicator under whichever tab is current each time the dialog is about to
        // show.
        setIndexViewParams();
    }
    /**
     * 动态设置参数
     */
    private void setIndexViewParams(){
        int[] screenSize = CommonUtils.getPixels(mContext);
        int leftMargin = 0;
        // Each case puts the indicator's left edge at the centre of one third of the width; with
        // screenSize[0] = 1080, tabs 0, 1 and 2 give 180, 540 and 900px.
        switch (mCurrentTag){
            case 0:
                leftMargin = screenSize[0]/6;
                break;
            case 1:
                leftMargin = screenSize[0]/2;
                break;
            case 2:
                leftMargin = screenSize[0] *5/6;
                break;
            default:
                break;
        }

        // A 12dp square whose negative top margin of 12dp pulls it up by its own height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dip2px(mContext,12),CommonUtils.dip2px(mContext,12));
        params.setMargins(leftMargin,CommonUtils.dip2px(mContext,-12),0,0);
        mIndexView.setLayoutParams(params);
    }

    /**
     * 设置监听
     *
     * @param listener @code OnSelectedListener
     */
    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    //=====================================================================
    @Override protected void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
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
        super.show();
        if (mListener != null) {
            mListener.onshow();
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    /**
     * 点击条目监听
     */
    public interface OnSelectedListener {
        void onSelected(int tag,int id,String name);

        /**
         * 消失监听
         */
        void onDismiss();

        /**
         * 展示
         */
        void onshow();
    }

    /**
     * One filter option; Tag 1 marks a store level and Tag 2 a store type, and checking matches on
     * Tag as well as Id because the two groups draw their ids from different sources.
     */
    class ScreenAttr{
        public int Id;
        public int Tag;//区分是客户类别还是等级
        public String Name;
        public boolean IsChecked;
    }



    /**
     * 初始化筛选项目
     */
    private void initScreenAttrs(){
        // Levels are added before types, and each group keeps its source order, which becomes the
        // grid order; null or empty sources add nothing.
        allScreenAttrs = new ArrayList<>();
        //等级
        if(mStoreLevels!= null && !mStoreLevels.isEmpty()){
            for(StoreLevel item : mStoreLevels){
                ScreenAttr attr = new ScreenAttr();
                attr.Id = item.Id;
                attr.Tag = 1;
                attr.Name = item.Name;

                allScreenAttrs.add(attr);
            }
        }

        //类别数据
        if(mStoreTypes!= null && !mStoreTypes.isEmpty()){
            for(StoreType item : mStoreTypes) {
                ScreenAttr attr = new ScreenAttr();
                attr.Id = item.Id;
                attr.Tag = 2;
                attr.Name = item.TypeName;

                allScreenAttrs.add(attr);
            }
        }
    }

    /**
     * 获取当前筛选项
     */
    private void getCurrentScreenAttrs(){
        screenAttrs = new ArrayList<>();
        // Tab 0 or an empty source leaves screenAttrs empty, so the grid shows no buttons.
        if(mCurrentTag > 0 && allScreenAttrs!= null && !allScreenAttrs.isEmpty()){
            for(ScreenAttr item : allScreenAttrs){
                if(mCurrentTag == item.Tag){
                    screenAttrs.add(item);
                }
            }
        }
    }

    /**
     * 单选事件
     */
    private void checkedScreenAttrs(int id){
        if(allScreenAttrs!=null && !allScreenAttrs.isEmpty()){
            for(ScreenAttr item : allScreenAttrs){
                if(mCurrentTag == item.Tag && item.Id == id){
                    item.IsChecked = true;
                }else{
                    item.IsChecked = false;
                }
            }
        }

        // Rebuilds the visible list; it holds the same objects, so the new checked flags are
        // already visible to the adapter.
        getCurrentScreenAttrs();
    }

}
