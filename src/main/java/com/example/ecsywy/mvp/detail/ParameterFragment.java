/*
 * Shows a product's parameters as one flat list of group headers and name/value rows. The product
 * arrives in the arguments, and initView builds a first list from the presenter's basic values
 * only. initData then asks the presenter for the extended parameters, which come back through
 * getProductParams. That callback and a ProductParameterEvent for the same product both rebuild
 * the list with getParameterData, hand it to the adapter and switch between the recycler and the
 * empty text. EventBus registration starts in initView and ends in onDestroy.
 */
package com.example.ecsywy.mvp.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BasePageFragment;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.detail.adapter.ParameterAdapter;
import com.example.ecsywy.mvp.detail.bean.GroupParam;
import com.example.ecsywy.mvp.detail.bean.ParamGroup;
import com.example.ecsywy.mvp.detail.bean.ParamValue;
import com.example.ecsywy.mvp.detail.bean.ProductParams;
import com.example.ecsywy.mvp.detail.event.ProductParameterEvent;
import com.example.ecsywy.mvp.detail.presenter.ParameterPresenter;
import com.example.ecsywy.mvp.detail.view.IParameterView;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 商品参数模块
 */

public class ParameterFragment extends BasePageFragment implements IParameterView {

    @InjectView(R.id.recycler)
    RecyclerView mRecycler;
    @InjectView(R.id.tv_empyt)
    TextView mTvEmpty;

    private Product mProduct;
    private List<MultiItemEntity> mParamsList;
    private ParameterAdapter mAdapter;
    private ParameterPresenter mPresenter;

    /**
     * Labels matched by index to the presenter's basic values; a non-empty value list must hold at
     * least six entries or get(i) throws.
     */
    private String[] mType = {"品牌", "类型", "目录", "条码", "单位", "重量(kg)"};
    /**
     * Last extended parameters received; null until getProductParams runs, so the first build
     * holds only basic rows.
     */
    private ProductParams productParams;

    /**
     * A null product leaves the bundle without "product_data", so mProduct stays null in initView.
     */
    public static ParameterFragment newInstance(Product product) {
        Bundle args = new Bundle();
        ParameterFragment fragment = new ParameterFragment();
        if (product != null) {
            args.putParcelable("product_data", product);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    public Context getParameterContext() {
        return this._mActivity;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Kept in mPresenter as well as returned, because getParameterData and initData call it
        // directly; it must be set before initView runs.
        return mPresenter = new ParameterPresenter(this);
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_detail_parameter;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        registerEventBus();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mProduct = bundle.getParcelable("product_data");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecycler.setLayoutManager(linearLayoutManager);
        mRecycler.setHasFixedSize(true);
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.addItemDecoration(new RecycleViewDivider(_mActivity, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.divide_gray_color)));
        // The first list is built before any network data, so only the basic rows appear until
        // getProductParams arrives.
        mRecycler.setAdapter(mAdapter = new ParameterAdapter(_mActivity, mParamsList = getParameterData()));

        showPageStatus();
    }


    @Override
    protected void initData() {
        super.initData();
        mPresenter.requestParamData(mProduct);
    }

    /**
     * @return 获取商品扩展属性和参数列表
     */
    public List<MultiItemEntity> getParameterData() {
        // Order of the result: basic rows with empty values dropped, then Extends as given, then
        // each group header followed by its values. Example: basic values "X", "", "C", "", "pcs",
        // "0.5" keep four rows (品牌, 目录, 单位, 重量(kg)); one group "G" with two values then adds three
        // more, seven in total.
        List<MultiItemEntity> dataList = new ArrayList<>();
        List<String> paramStrings = mPresenter.getParameterData(mProduct);
        if (paramStrings != null && !paramStrings.isEmpty()) {
            for (int i = 0; i < mType.length; i++) {
                ParamValue params = new ParamValue();
                params.Name = mType[i];
                params.Value = paramStrings.get(i);
                if (!StringUtils.isEmpty(params.Value)) {
                    dataList.add(params);
                }
            }
        }

        // Extends entries are added as they are, with no header before them.
        if (productParams != null && productParams.Extends != null) {
            dataList.addAll(productParams.Extends);
        }

        if (productParams != null && productParams.Params != null) {
            // A header is added for every group, even one whose Values is null.
            for (GroupParam groupParam : productParams.Params) {
                ParamGroup paramGroup = new ParamGroup();
                paramGroup.GroupName = groupParam.GroupName;
                dataList.add(paramGroup);
                if (groupParam.Values != null) {
                    for (ParamValue paramValue : groupParam.Values) {
                        dataList.add(paramValue);
                    }
                }
            }
        }
        return dataList;
    }

    /**
     * The recycler shows only when the adapter holds at least one item; otherwise the empty text
     * takes its place.
     */
    private void showPageStatus() {
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            mRecycler.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        } else {
            mTvEmpty.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetError() {
        showToast("亲,你的网络不给力哟!");
    }

    @Override
    public void getProductParams(ProductParams productParams) {
        if (!_mActivity.isFinishing()) {
            // Stored before the id check, so a result for another product still replaces
            // productParams and appears in the next rebuild, such as one started by an event.
            this.productParams = productParams;
            // Rebuilds only when the result's ProductId matches the shown product.
            if (productParams != null && mProduct != null && productParams.ProductId == mProduct.ProductId) {
                mParamsList = getParameterData();
                mAdapter.setNewData(mParamsList);
                showPageStatus();
            }
        }
    }

    @Subscribe
    public void onReceiveMessage(@NonNull ProductParameterEvent event) {
        // Events of another product (another detail screen) are ignored; the rebuild reuses the
        // productParams last received.
        if (!_mActivity.isFinishing() && event.mProduct != null
                && mProduct != null && mProduct.ProductId == event.mProduct.ProductId) {
            // The event's product replaces the stored one, so the basic rows are read again from
            // it.
            mProduct = event.mProduct;
            mParamsList = getParameterData();
            mAdapter.setNewData(mParamsList);
            showPageStatus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in initView; ButterKnife.reset then clears the bound views.
        unregisterEventBus();
        ButterKnife.reset(this);
    }
}
