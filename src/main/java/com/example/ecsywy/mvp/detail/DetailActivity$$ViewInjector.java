/*
 * Binds the detail screen's views to a DetailActivity. inject looks up each view by resource id in
 * source, casts it into the matching activity field, and attaches click listeners that all forward
 * to the one DetailActivity.onClick, which tells the views apart by id. reset undoes only the
 * field half by nulling those fields. inject must run once the activity's layout exists in source
 * and before any code reads the fields.
 */
package com.example.ecsywy.mvp.detail;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.example.ecsywy.R;
import com.example.ecsywy.widget.CustomViewPager;

public class DetailActivity$$ViewInjector
{
	/**
	 * Every lookup goes through finder, which resolves the id against source. target is final so
	 * the anonymous listeners below can call back into it. If an id is absent, findRequiredView
	 * throws at that point, and every field after it stays unset.
	 */
	public static void inject(ButterKnife.Finder finder, final DetailActivity target, Object source)
	{
		View view;
		
		// The quoted text only names the field in the error raised when the id is not found. The
		// cast that follows throws ClassCastException if the layout holds a different view type
		// under that id.
		view = finder.findRequiredView(source, R.id.tv_stock, "field 'mTvStock'");
		target.mTvStock = (TextView) view;
		
		view = finder.findRequiredView(source, R.id.tv_bar_code, "field 'mTvBarCode'");
		target.mTvBarCode = (TextView) view;
		
		view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
		target.mTvPrice = (TextView) view;
		
		view = finder.findRequiredView(source, R.id.tv_unit, "field 'mTvUnit'");
		target.mTvUnit = (TextView) view;
		
		view = finder.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime'");
		target.mTvStartTime = (TextView) view;
		
		view = finder.findRequiredView(source, R.id.tv_panicbuy_detail, "field 'mTvPanicbuyDetail'");
		target.mTvPanicbuyDetail = (TextView) view;
		
		view = finder.findRequiredView(source, R.id.rv_gift, "field 'mRvGifts'");
		target.mRvGifts = (RecyclerView) view;
		
		view = finder.findRequiredView(source, R.id.rv_promotion, "field 'mRvPromotion'");
		target.mRvPromotion = (RecyclerView) view;
		
		view = finder.findRequiredView(source, R.id.rv_coupons, "field 'mRvCoupons'");
		target.mRvCoupons = (RecyclerView) view;
		
		view = finder.findRequiredView(source, R.id.tv_spec, "field 'mTvSpec'");
		target.mTvSpec = (TextView) view;
		
		view = finder.findRequiredView(source, R.id.rv_rules, "field 'mRvRules'");
		target.mRvRules = (RecyclerView) view;
		
		view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
		target.mBanner = (ConvenientBanner) view;
		
		view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
		target.mTvName = (TextView) view;
		
		view = finder.findRequiredView(source, R.id.textView, "field 'mTextView'");
		target.mTextView = (TextView) view;
		
		view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbar_title'");
		target.mToolbar_title = (TextView) view;
		
		view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
		target.mToolbar = (Toolbar) view;
		
		view = finder.findRequiredView(source, R.id.net_scroll, "field 'mNestedScrollView'");
		target.mNestedScrollView = (NestedScrollView) view;
		
		view = finder.findRequiredView(source, R.id.param_tab, "field 'mTabParam'");
		target.mTabParam = (TabLayout) view;
		
		view = finder.findRequiredView(source, R.id.param_viewpager, "field 'mViewPagerParam'");
		target.mViewPagerParam = (CustomViewPager) view;
		
		view = finder.findRequiredView(source, R.id.rv_like, "field 'mRvLike'");
		target.mRvLike = (RecyclerView) view;
		
		// This id feeds both a field and the click handler, so one lookup serves both and the
		// description names both uses.
		view = finder.findRequiredView(source, R.id.tv_collection, "field 'mTvCollection' and method 'onClick'");
		target.mTvCollection = (TextView) view;
		// DebouncingOnClickListener passes a tap on to doClick, then ignores further taps until it
		// re-enables itself on a later main-thread message, so a fast double tap does not run
		// onClick twice. All seven click bindings here use this wrapper.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		
		view = finder.findRequiredView(source, R.id.layout_panicbuy, "field 'mLayoutPanicBuy'");
		target.mLayoutPanicBuy = (LinearLayout) view;
		
		view = finder.findRequiredView(source, R.id.layout_gift, "field 'mLayoutGift'");
		target.mLayoutGift = (LinearLayout) view;
		
		view = finder.findRequiredView(source, R.id.layout_promotion, "field 'mLayoutPromotion'");
		target.mLayoutPromotion = (LinearLayout) view;
		
		view = finder.findRequiredView(source, R.id.layout_coupons, "field 'mLayoutCoupons'");
		target.mLayoutCoupons = (LinearLayout) view;
		
		view = finder.findRequiredView(source, R.id.tv_cart_count, "field 'mTvCartCount'");
		target.mTvCartCount = (TextView) view;
		
		view = finder.findRequiredView(source, R.id.tv_supplier_name, "field 'mTvSupplierName'");
		target.mTvSupplierName = (TextView) view;
		
		view = finder.findRequiredView(source, R.id.tv_settletype, "field 'mTvSettleType'");
		target.mTvSettleType = (TextView) view;
		
		view = finder.findRequiredView(source, R.id.tv_cart, "field 'mTvCart' and method 'onClick'");
		target.mTvCart = (TextView) view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		
		view = finder.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onClick'");
		target.mTvPay = (TextView) view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		
		// This id and the next three are bound only for clicks and have no field, so reset has
		// nothing to clear for them.
		view = finder.findRequiredView(source, R.id.tv_custom, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		
		view = finder.findRequiredView(source, R.id.tv_shopping_cart, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		
		view = finder.findRequiredView(source, R.id.layout_all_product, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		
		view = finder.findRequiredView(source, R.id.layout_in_shop, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		
	}
	
	/**
	 * Nulls the same thirty fields inject set, in the same order, dropping the activity's
	 * references to its views. Only the fields are touched, so the click listeners stay attached
	 * to the views themselves.
	 */
	public static void reset(DetailActivity target)
	{
		target.mTvStock = null;
		target.mTvBarCode = null;
		target.mTvPrice = null;
		target.mTvUnit = null;
		target.mTvStartTime = null;
		target.mTvPanicbuyDetail = null;
		target.mRvGifts = null;
		target.mRvPromotion = null;
		target.mRvCoupons = null;
		target.mTvSpec = null;
		target.mRvRules = null;
		target.mBanner = null;
		target.mTvName = null;
		target.mTextView = null;
		target.mToolbar_title = null;
		target.mToolbar = null;
		target.mNestedScrollView = null;
		target.mTabParam = null;
		target.mViewPagerParam = null;
		target.mRvLike = null;
		target.mTvCollection = null;
		target.mLayoutPanicBuy = null;
		target.mLayoutGift = null;
		target.mLayoutPromotion = null;
		target.mLayoutCoupons = null;
		target.mTvCartCount = null;
		target.mTvSupplierName = null;
		target.mTvSettleType = null;
		target.mTvCart = null;
		target.mTvPay = null;
		
	}
}
