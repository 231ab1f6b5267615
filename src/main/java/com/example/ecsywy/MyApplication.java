/*
 * Sets up xUtils, Fresco and JPush once per process and holds app-wide state that screens read and
 * write through getInstance. This state covers the site, dealer, configuration, rules, order data,
 * pay flag, coupon list and per-page reload flags. Most fields are plain holders filled by
 * setters. The reload flags start all true and are flipped by index as pages load or need
 * refreshing.
 */
package com.example.ecsywy;

import android.app.Application;

import com.example.ecsywy.mvp.home.bean.Proprietor;
import com.example.ecsywy.mvp.login.bean.CoreConfig;
import com.example.ecsywy.mvp.login.bean.IntegralRule;
import com.example.ecsywy.mvp.login.bean.ProductConfig;
import com.example.ecsywy.mvp.login.bean.WebSite;
import com.example.ecsywy.mvp.merchant.bean.Dealer;
import com.example.ecsywy.mvp.order.bean.OrderData;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.utils.NetStateUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: starts the libraries and keeps the configuration and state shared by the screens.
 */
public class MyApplication extends Application {
	/**
	 * Assigned in onCreate, so getInstance returns null until the application has been created.
	 */
	private static MyApplication instance;

	private WebSite webSite;
	private Dealer dealer;
	private CoreConfig coreConfig;
	private IntegralRule integralRule;
	private ProductConfig productConfig;
	private Proprietor proprietor;
	private OrderData orderData;
	private int payFlag;
	private String payResultUrl;
	/**
	 * getCouponsList returns this same list, so callers add to and clear it in place.
	 */
	private final List<Coupon> couponsList = new ArrayList<>();
	// index 1 category page, 2 detail, 3 often-bought page, 4 past-orders page: true = reload
	private final boolean[] updateTabArray = new boolean[5];

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		x.Ext.init(this);
		Fresco.initialize(this);
		JPushInterface.init(this);
		// Every page starts flagged for reload, so each one loads on its first show.
		initUpdateTabArray();
	}

	public boolean isNetWork() {
		return NetStateUtils.isNetworkConnected(this);
	}

	public void initUpdateTabArray() {
		// Resets all five slots, including index 0, which has no page listed.
		for (int i = 0; i < updateTabArray.length; i++) {
			updateTabArray[i] = true;
		}
	}

	public boolean getUpdateTabArray(int index) {
		// The index must be 0 to 4; anything else throws ArrayIndexOutOfBoundsException, as in the
		// setter.
		return updateTabArray[index];
	}

	public void setUpdateTabArray(int index, boolean update) {
		updateTabArray[index] = update;
	}

	public WebSite getWebSite() {
		return webSite;
	}

	public void setWebSite(WebSite webSite) {
		this.webSite = webSite;
	}

	public Dealer getDealer() {
		return dealer;
	}

	public void setDealer(Dealer dealer) {
		this.dealer = dealer;
	}

	public CoreConfig getCoreConfig() {
		return coreConfig;
	}

	public void setCoreConfig(CoreConfig coreConfig) {
		this.coreConfig = coreConfig;
	}

	public IntegralRule getIntegralRule() {
		return integralRule;
	}

	public void setIntegralRule(IntegralRule integralRule) {
		this.integralRule = integralRule;
	}

	public void setProductConfig(ProductConfig productConfig) {
		this.productConfig = productConfig;
	}

	public void setProprietor(Proprietor proprietor) {
		this.proprietor = proprietor;
	}

	public OrderData getOrderData() {
		return orderData;
	}

	public void setOrderData(OrderData orderData) {
		this.orderData = orderData;
	}

	/**
	 * @return 0 no payment needed, 1 go to pay, 2 paying from a delivery or a collection
	 */
	public int getPayFlag() {
		return payFlag;
	}

	public void setPayFlag(int payFlag) {
		this.payFlag = payFlag;
	}

	public void setPayResultUrl(String payResultUrl) {
		this.payResultUrl = payResultUrl;
	}

	public List<Coupon> getCouponsList() {
		return couponsList;
	}
}
