/*
 * Pager for the order detail: TITLES sets the page count and the tab titles, and getItem builds a
 * new fragment for each position it is asked for.
 */
package com.example.ecsywy.mvp.gathering.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.ecsywy.mvp.gathering.OrderDeliveryFragment;
import com.example.ecsywy.mvp.gathering.OrderInfoFragment;
import com.example.ecsywy.mvp.gathering.OrderInvoiceFragment;

/**
 * The three tabs of the order detail: order info, deliveries, invoice.
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {

    /**
     * Titles stay in step with getItem's switch: index 0 is info, 1 is delivery and 2 is invoice.
     */
    private static final String[] TITLES = {"订单信息", "物流信息", "发票信息"};

    public OrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return OrderInfoFragment.newInstance();
            case 1:
                return OrderDeliveryFragment.newInstance();
            // Position 2, or any position other than 0 or 1, gives the invoice page.
            default:
                return OrderInvoiceFragment.newInstance();
        }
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
