/*
 * Shows the Intro text of a product, given as HTML, on the detail screen's introduction page. The
 * product first comes from the fragment arguments, and a later ProductParameterEvent carrying the
 * same ProductId shows its Intro again. The EventBus subscription starts in initView and ends in
 * onDestroyView, so events reach the fragment only while its view exists.
 */
package com.example.ecsywy.mvp.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.example.ecsywy.BaseFragment;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.detail.event.ProductParameterEvent;
import com.example.ecsywy.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 商品图文详情：the product's Intro (HTML) as text, updated when the detail arrives.
 */
public class IntroFragment extends BaseFragment {
    private TextView mTvIntro;
    private int mProductId;

    public static IntroFragment newInstance(Product product) {
        Bundle args = new Bundle();
        if (product != null) {
            // With no product the bundle stays without the key, and initView then shows the
            // empty-intro text.
            args.putParcelable("product_data", product);
        }
        IntroFragment fragment = new IntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_detail_intro;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registering here is paired with unregistering in onDestroyView, so each view creation
        // registers once.
        registerEventBus();
        mTvIntro = (TextView) view.findViewById(R.id.tv_intro);
        Product product = getArguments() != null ? (Product) getArguments().getParcelable("product_data") : null;
        // Without a product mProductId stays 0, so only events for a product with id 0 would
        // match.
        mProductId = product != null ? product.ProductId : 0;
        showIntro(product);
    }

    @SuppressWarnings("deprecation")
    private void showIntro(Product product) {
        boolean empty = product == null || StringUtils.isEmpty(product.Intro);
        // A null product or an empty Intro shows the catalog_intro_empty string; otherwise the
        // HTML is rendered with the single-argument Html.fromHtml, which is the reason for the
        // deprecation suppression.
        mTvIntro.setText(empty ? getString(R.string.catalog_intro_empty) : Html.fromHtml(product.Intro));
    }

    @Subscribe
    public void onReceiveMessage(@NonNull ProductParameterEvent event) {
        // Events of another product (another detail screen) are ignored.
        if (mTvIntro != null && event.mProduct != null && event.mProduct.ProductId == mProductId) {
            showIntro(event.mProduct);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering after the view is gone stops events from writing into the TextView of a
        // destroyed view.
        unregisterEventBus();
    }
}
