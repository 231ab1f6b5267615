package com.example.ecsywy.mvp.dealer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.ecsywy.mvp.dealer.fragment.DealerCheckoutFragment;

/**
 * The two pages of the brokerage detail screen: records still to be settled (status 0) and settled ones (status 1).
 */
public class DealerFragmentAdapter extends FragmentPagerAdapter {
    private static final int[] STATUS = {0, 1};
    private static final String[] TITLES = {"待结算", "已结算"};

    public DealerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return DealerCheckoutFragment.newInstance(STATUS[position]);
    }

    @Override
    public int getCount() {
        return STATUS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
