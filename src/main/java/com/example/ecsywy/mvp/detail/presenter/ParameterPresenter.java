/*
 * Fills the product parameter page in two ways. getParameterData builds six fixed rows at once
 * from data already held. requestParamData fetches the server's parameters and posts either them
 * or the net error page to the main thread.
 */
package com.example.ecsywy.mvp.detail.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.detail.bean.ProductParams;
import com.example.ecsywy.mvp.detail.biz.DetailBiz;
import com.example.ecsywy.mvp.detail.view.IParameterView;
import com.example.ecsywy.utils.MoneyUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The parameter page of a product: its fixed fields and the parameters the server keeps for it.
 */
public class ParameterPresenter implements BasePresenter {
    private final IParameterView mView;
    private final DetailBiz mDetailBiz;

    public ParameterPresenter(IParameterView view) {
        mView = view;
        // The shared DetailBiz is taken with the view's context, so the view must supply it during
        // construction.
        mDetailBiz = DetailBiz.getInstance(view.getParameterContext());
    }

    /**
     * Brand, type, catalogue, bar code, unit and weight (kg), from the product's loaded detail when
     * there is one; "" for a field without value. Empty without a product.
     */
    public List<String> getParameterData(Product product) {
        if (product == null) {
            return new ArrayList<>();
        }
        // The detail DetailBiz holds for this ProductId is used in place of the passed product
        // when one exists.
        Product detail = mDetailBiz.getDetail(product.ProductId);
        Product p = detail != null ? detail : product;
        // Arrays.asList gives a fixed-size list: rows can be replaced but not added or removed. A
        // Weight of 0 or below gives ""; a Weight of 2.0 reaches subZeroAndDot as the string
        // "2.0".
        return Arrays.asList(text(p.BrandName), text(p.TypeName), text(p.CategoryName), text(p.BarCode), text(p.Unit),
                p.Weight > 0 ? MoneyUtil.subZeroAndDot(String.valueOf(p.Weight)) : "");
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public void requestParamData(Product product) {
        if (product == null) {
            return;
        }
        // Without network the error page shows and nothing is sent.
        if (!MyApplication.getInstance().isNetWork()) {
            mView.showNetError();
            return;
        }
        mDetailBiz.requestParamData(product.SupplierId, product.ProductId, new MyResponseListener<ProductParams>() {
            @Override
            public void onResponse(final ProductParams response) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mView.getProductParams(response);
                    }
                });
            }

            @Override
            public void onError(String message) {
                // A server failure also shows the net error page, posted to the main thread like
                // the response.
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mView.showNetError();
                    }
                });
            }
        });
    }
}
