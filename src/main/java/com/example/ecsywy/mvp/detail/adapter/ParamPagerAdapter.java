/*
 * Supplies the two pages under the product detail, both built from the same Product. Position 0 is
 * the introduction and any other position is the parameter page. The page count and the tab titles
 * both come from TITLES.
 */
package com.example.ecsywy.mvp.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.detail.IntroFragment;
import com.example.ecsywy.mvp.detail.ParameterFragment;

/**
 * The two pages under the detail: the product's introduction and its parameters.
 */
public class ParamPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"图文详情", "规格参数"};
    private final Product mProduct;

    public ParamPagerAdapter(FragmentManager fm, Product product) {
        super(fm);
        mProduct = product;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the parameter page; the count of 2 keeps positions at 0
        // and 1.
        return position == 0 ? IntroFragment.newInstance(mProduct) : ParameterFragment.newInstance(mProduct);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
