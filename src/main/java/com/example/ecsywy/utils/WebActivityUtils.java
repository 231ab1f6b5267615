/*
 * Maps web page URLs to native screens. handelWebUrl decodes a URL, lowercases a copy and tests it
 * against path fragments in a fixed order, starting the first matching activity through the owning
 * BaseActivity's animated start. Values such as product, supplier, store and list type are read
 * from the URL's query through CommonUtils.getURLRequestParam. A URL matching nothing opens in
 * MerchantWebActivity. Home, login and store home also finish the current activity, and the
 * default store id comes from the b2b_preference shared preferences opened in the constructor.
 */
package com.example.ecsywy.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.mvp.account.AccountActivity;
import com.example.ecsywy.mvp.achievement.AchievementActivity;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.dealer.DealerActivity;
import com.example.ecsywy.mvp.detail.DetailActivity;
import com.example.ecsywy.mvp.gathering.GatheringActivity;
import com.example.ecsywy.mvp.home.MainActivity;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.example.ecsywy.mvp.merchant.MerchantWebActivity;
import com.example.ecsywy.mvp.merchant.SettingActivity;
import com.example.ecsywy.mvp.purchase_list.PurchaseListActivity;
import com.example.ecsywy.mvp.shopping.ShoppingActivity;
import com.example.ecsywy.mvp.storelist.SigninActivity;
import com.example.ecsywy.mvp.storelist.StoreHomeActivity;
import com.example.ecsywy.mvp.storelist.StoreListActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class WebActivityUtils {

	/**
	 * Opened once per instance; startShoppingList reads store_id from it as the default store.
	 */
	protected SharedPreferences prefer;
	private BaseActivity mActivity;

	public WebActivityUtils(BaseActivity activity) {
		// Every start method launches from and, for some targets, finishes this activity.
		mActivity = activity;
		prefer = mActivity.getSharedPreferences("b2b_preference", Context.MODE_PRIVATE);
	}

	/**
	 * Does nothing when StringUtils.isEmpty reports the url as empty.
	 */
	public void handelWebUrl(String url) {
		if (!StringUtils.isEmpty(url)) {
			try {
				// UTF-8 is always supported, so the first catch cannot fire; a malformed % escape throws
				// IllegalArgumentException, which leaves the url undecoded.
				url = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			// Only the lowercased copy is matched, so letter case in the path is ignored. The
			// decoded url with its original case is what gets passed on, which keeps query values
			// unchanged.
			String mUrl = url.toLowerCase();
			// The branches are first-match, so order matters: webclerk/default.aspx is caught here
			// before the generic default.aspx cart branch below.
			if (mUrl.contains("webclerk/main.aspx") || mUrl.contains("webclerk/default.aspx")) { // 首页
				startMain();
			} else if (mUrl.contains("webclerk/store/list.aspx")) { // 员工列表
				startStoreList(url);
			} else if (mUrl.contains("webclerk/clerk/setting")) { // 我的账户
				startAccount();
			} else if (mUrl.contains("dealer/default.aspx")) { // 我的经销商
				startDealer();
			} else if (mUrl.contains("webclerk/report/storepurchasetop.aspx")) { // 员工进货排行
				startPurchase();
			} else if (mUrl.contains("webclerk/store/income.aspx")) { // 门店销售业绩
				startAchievement();
			} else if (mUrl.contains("supplier/product/product.aspx")) { // 商品详情
				startGoodsDetail(url);
			} else if (mUrl.contains("supplier/trade/cart.aspx")
					|| mUrl.contains("default.aspx") && !mUrl.contains("supplier/default.aspx")) { // 购物车
				// Any remaining url containing default.aspx lands here except a supplier's shop page,
				// so the more specific default.aspx checks must stay above this branch.
				startShoppingList(url);
			} else if (mUrl.contains("passport/login.aspx")) { // 登录
				startLogin();
			} else if (mUrl.contains("webclerk/clerk/signin.aspx")) { // 签到
				startSignin();
			}  else if (mUrl.contains("webstore/main.aspx")) { // 首页
				startStoreHome();
			} else if (mUrl.contains("setting.aspx")) { // 系统设置
				mActivity.startActivityWithAnimation(new Intent(mActivity, SettingActivity.class));
			} else {
				// The decoded url is handed to the in-app web page under merchant_url.
				Intent intent = new Intent(mActivity, MerchantWebActivity.class);
				intent.putExtra("merchant_url", url);
				mActivity.startActivityWithAnimation(intent);
			}
		}
	}

	/**
	 * 跳转商品详情页
	 */
	public void startGoodsDetail(String url) {
		// The detail screen opens only when both pid and sid are present; otherwise nothing
		// happens. For example, pid=12&sid=3 gives ProductId 12 and SupplierId 3. Integer.parseInt
		// throws NumberFormatException on a non-numeric value.
		Map<String, String> urlParamsMap = CommonUtils.getURLRequestParam(url);
		if (urlParamsMap != null && urlParamsMap.containsKey("pid") && urlParamsMap.containsKey("sid")) {
			Product product = new Product();
			product.ProductId = Integer.parseInt(urlParamsMap.get("pid"));
			product.SupplierId = Integer.parseInt(urlParamsMap.get("sid"));
			Intent intent = new Intent(mActivity, DetailActivity.class);
			intent.putExtra("product_data", product);
			mActivity.startActivityWithAnimation(intent);
		}
	}

	/**
	 * 购物车
	 */
	public void startShoppingList(String url) {
		Map<String, String> urlParamsMap = CommonUtils.getURLRequestParam(url);
		Intent intent = new Intent(mActivity, ShoppingActivity.class);
		// The store id defaults to the saved store_id, or 0 if none was saved, and a non-empty c
		// parameter overrides it: c=15|2 gives sId 15.
		int sId = prefer.getInt("store_id", 0);
		if (urlParamsMap != null && urlParamsMap.containsKey("c")) {
			String cidString = urlParamsMap.get("c");
			if(!StringUtils.isEmpty(cidString)){
				// The pipe is escaped because split takes a regular expression; only the part
				// before the first pipe is used.
				String[] params = cidString.split("\\|");
				if (params.length > 0) {
					sId = Integer.parseInt(params[0]);
				}
			}
		}

		intent.putExtra("sid", sId);
		// SINGLE_TOP reuses a ShoppingActivity already on top of the stack, delivering this intent
		// to it instead of stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mActivity.startActivityWithAnimation(intent);
	}

	/**
	 * 首页
	 */
	public void startMain() {
		Intent mainIntent = new Intent(mActivity, MainActivity.class);
		// NEW_TASK with CLEAR_TASK empties the task so MainActivity becomes its root; the finish
		// below closes the calling activity as well.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mActivity.startActivityWithAnimation(mainIntent);
		mActivity.finishActivityWithAnimaion();
	}

	/**
	 * 门店员工列表
	 */
	public void startStoreList(String url) {
		Map<String, String> urlParamsMap = CommonUtils.getURLRequestParam(url);
		// The type defaults to 1 when absent. Type 3 goes to the gathering list instead, while
		// type=2, for example, opens StoreListActivity with 2. A non-numeric type makes parseInt
		// throw.
		int type = 1;
		if (urlParamsMap != null && urlParamsMap.containsKey("type")) {
			type = Integer.parseInt(urlParamsMap.get("type"));
		}
		if (type == 3) {
			startGathering();
		} else {
			Intent intent = new Intent(mActivity, StoreListActivity.class);
			intent.putExtra("type", type);
			mActivity.startActivityWithAnimation(intent);
		}
	}

	/**
	 * 我的账号列表
	 */
	public void startAccount() {
		Intent intent = new Intent(mActivity, AccountActivity.class);
		mActivity.startActivityWithAnimation(intent);
	}
	
	/**
	 * 陈列收款列表
	 */
	public void startGathering() {
		Intent intent = new Intent(mActivity, GatheringActivity.class);
		mActivity.startActivityWithAnimation(intent);
	}

	/**
	 *  经销商列表
	 */
	public void startDealer() {
		Intent intent = new Intent(mActivity, DealerActivity.class);
		mActivity.startActivityWithAnimation(intent);
	}

	/**
	 * 进货排行列表
	 */
	public void startPurchase() {
		Intent intent = new Intent(mActivity, PurchaseListActivity.class);
		mActivity.startActivityWithAnimation(intent);
	}

	/**
	 * 销售业绩
	 */
	public void startAchievement() {
		Intent intent = new Intent(mActivity, AchievementActivity.class);
		mActivity.startActivityWithAnimation(intent);
	}

	/**
	 * 商品详情
	 * @param sId
	 * @param pid
	 */
	public void startProductDetail(int sId, int pid) {
		// Builds a Product with only the two ids set, the same shape startGoodsDetail builds from
		// a url.
		Product product = new Product();
		product.ProductId = pid;
		product.SupplierId = sId;
		startDetail(product);
	}

	/**
	 * 商品详情
	 * @param product
	 */
	public void startDetail(Product product) {
		Intent intent = new Intent(mActivity, DetailActivity.class);
		// The product travels under product_data, the key startGoodsDetail also uses, so
		// DetailActivity reads both paths the same way.
		intent.putExtra("product_data", product);
		mActivity.startActivityWithAnimation(intent);
	}

	/**
	 * 签到页面
	 */
	public void startSignin() {
		Intent intent =new Intent(mActivity, SigninActivity.class);
		mActivity.startActivityWithAnimation(intent);
	}
	
	/**
	 * 登录
	 */
	public void startLogin() {
		Intent intent = new Intent(mActivity, LoginActivity.class);
		mActivity.startActivityWithAnimation(intent);
		// The current screen is finished after login starts, so pressing back does not return to
		// it.
		mActivity.finishActivityWithAnimaion();
	}

	/**
	 * 门店首页
	 */
	public void startStoreHome() {
		Intent intent = new Intent(mActivity, StoreHomeActivity.class);
		// Like startLogin, this finishes the current screen after starting, but unlike startMain
		// it leaves the rest of the task in place.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mActivity.startActivityWithAnimation(intent);
		mActivity.finishActivityWithAnimaion();
	}
}
