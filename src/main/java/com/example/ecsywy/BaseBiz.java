/*
 * Shared base for business-logic classes: the constructor opens the local database and the
 * "b2b_preference" preferences, then loads cached config rows into fields and into the
 * MyApplication singleton. Price and ladder helpers turn stored rules into display strings or pick
 * a tier by quantity or amount. Network helpers post through RetrofitClient, and one RxJava
 * observer sorts each JSON reply into an error message or raw data for an IDataResponse; request()
 * adds Gson parsing and optional file caching on top. Many preference keys are read and written by
 * matching getter/setter pairs, so each pair's key spelling must agree.
 */
package com.example.ecsywy;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.example.ecsywy.config.Constants;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.FailResponse;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.goods.bean.PriceRules;
import com.example.ecsywy.mvp.home.bean.Proprietor;
import com.example.ecsywy.mvp.login.bean.CoreConfig;
import com.example.ecsywy.mvp.login.bean.ErrorResponse;
import com.example.ecsywy.mvp.login.bean.IntegralRule;
import com.example.ecsywy.mvp.login.bean.ProductConfig;
import com.example.ecsywy.mvp.login.bean.User;
import com.example.ecsywy.mvp.login.bean.WebSite;
import com.example.ecsywy.mvp.merchant.bean.Dealer;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecsywy.mvp.shopping.bean.PromotLadder;
import com.example.ecsywy.okhttp.CallBack;
import com.example.ecsywy.okhttp.DownLoadManager;
import com.example.ecsywy.okhttp.RetrofitClient;
import com.example.ecsywy.utils.DBHelper;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.utils.SDCardUtils;
import com.example.ecsywy.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class BaseBiz {
	/**
	 * Static, so every instance shares it and each new construction replaces it; the observers and
	 * request helpers read it when they run, not when they were built.
	 */
	protected static Context mContext;
	protected SharedPreferences prefer;
	protected Gson mGson;
	protected DbManager db;
	protected String TAG;
	/**
	 * Cached rows loaded by the init methods; each may be null when its table is empty or its
	 * query failed.
	 */
	protected CoreConfig coreConfig;
	protected ProductConfig productConfig;
	protected IntegralRule integralRule;
	protected WebSite webSite;
	protected Proprietor proprietor;
	protected Dealer dealer;
	protected User user;

	/**
	 * The order matters: init() must run first because every other step uses db or prefer, and
	 * initUser() looks up the row for the user_id stored in preferences.
	 */
	public BaseBiz(Context context) {
		init(context);
		initCustomized();
		initCoreConfig();
		initProductConfig();
		initIntegralRule();
		initWebSite();
		initProprietor();
		initDealer();
		initUser();
	}

	private void init(Context context) {
		db = DBHelper.getInstance();
		// Only fields marked @Expose are read or written by this Gson, which also governs the
		// reply parsing in request() and the error beans in the post observer.
		mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		this.mContext = context;
		prefer = mContext.getSharedPreferences("b2b_preference", Context.MODE_PRIVATE);
		TAG = getClass().getSimpleName();
	}

	protected void showToast(int resId) {
		ToastUtils.showNormalToast(mContext, resId);
	}

	protected void showToast(CharSequence text) {
		ToastUtils.showNormalToast(mContext, text);
	}

	/**
	 * Reads the first CoreConfig row (null if the table is empty) into the field and the
	 * application singleton; on DbException both keep their earlier values. The other init methods
	 * below follow the same pattern.
	 */
	public CoreConfig initCoreConfig() {
		try {
			coreConfig = db.findFirst(CoreConfig.class);
			MyApplication.getInstance().setCoreConfig(coreConfig);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return coreConfig;
	}

	public ProductConfig initProductConfig() {
		try {
			productConfig = db.findFirst(ProductConfig.class);
			MyApplication.getInstance().setProductConfig(productConfig);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return productConfig;
	}

	public IntegralRule initIntegralRule() {
		try {
			integralRule = db.findFirst(IntegralRule.class);
			MyApplication.getInstance().setIntegralRule(integralRule);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return integralRule;
	}

	public WebSite initWebSite() {
		try {
			webSite = db.findFirst(WebSite.class);
			MyApplication.getInstance().setWebSite(webSite);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return webSite;
	}

	public Proprietor initProprietor() {
		try {
			proprietor = db.findFirst(Proprietor.class);
			MyApplication.getInstance().setProprietor(proprietor);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return proprietor;
	}

	public Dealer initDealer() {
		try {
			dealer = db.findFirst(Dealer.class);
			MyApplication.getInstance().setDealer(dealer);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dealer;
	}

	public User initUser() {
		try {
			// Unlike the other init methods, the row is matched by the stored user_id and is not
			// pushed to MyApplication; with no login the id looked up is 0.
			user = db.selector(User.class).where("UserId", "=", getUserId()).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return user;
	}

	public void initCustomized() {
		// The key spelling must stay identical to the one in saveCustomizedFlag; a missing key
		// means false.
		Constants.IS_CUSTOMIZED = prefer.getBoolean("cutomized_flag",false);//是否是定制版本
	}

	public void updateProprietor(Proprietor proprietor) {
		// A null argument is ignored; otherwise every Proprietor row is deleted before saving, so
		// at most this one remains. Neither the proprietor field nor MyApplication is refreshed
		// here.
		if (proprietor != null) {
			try {
				db.delete(Proprietor.class);
				db.save(proprietor);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取本地忽略的版本
	 *
	 * @return
	 */
	public String getIgnoredVersion() {
		return prefer.getString("ignored_version", "");
	}

	public void setIgnoredVersion(String ignoredVersion) {
		// commit() writes synchronously and blocks until the preference file is saved.
		prefer.edit().putString("ignored_version", ignoredVersion).commit();
	}

	/**
	 * 获取价格体系
	 *
	 * @param supplierId
	 * @param productId
	 * @param goodsId
	 * @return
	 */
	public List<PriceRules> findPriceRulesById(int supplierId, int productId, int goodsId) {//获取价格体系
		List<PriceRules> rulesList = null;
		// Matches all three ids at once; returns null if the query throws.
		try {
			rulesList = db.selector(PriceRules.class)
					.where("supplierId", "=", supplierId)
					.and("ProductId", "=", productId)
					.and("GoodsId", "=", goodsId)
					.findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return rulesList;
	}

	/**
	 * 获取商品价格显示
	 *
	 * @param product
	 * @return
	 */
	public String handlerProductPrice(Product product) {
		String priceTxt;
		// A negative PriceType shows the plain Price; type 1 uses the Sales fields and any other
		// non-negative type uses the Min fields. Example: PriceType 0, MinPrice 129, MinIntegral
		// 300, IsDeduction 0, SaleMode 2 gives "¥" + formatted 129 + " + 300积分".
		if (product.PriceType >= 0) {
			double price = product.MinPrice;
			int integral = product.MinIntegral;
			if (product.PriceType == 1) {
				price = product.SalesPrice;
				integral = product.SalesIntegral;
			}
			if (product.IsDeduction == 1) {//可抵扣
				priceTxt = getRulesByDeduction(price, integral);//处理抵扣价，如¥129 可抵扣¥219，就不显示积分
			} else {//礼品
				priceTxt = getRulesBySaleMode(product.SaleMode, price, integral);//处理礼品销售模式，如¥129+300积分
			}
		} else {//商城价
			priceTxt = "¥" + MoneyUtil.convertMoneyFormat(product.Price);//原价
		}
		return priceTxt;
	}

	/**
	 * 处理抵扣价，如¥129 可抵扣¥219
	 *
	 * @param salesPrice
	 * @param salesIntegra
	 * @return
	 */
	public String getRulesByDeduction(double salesPrice, int salesIntegra) {
		// The deductible amount is points times integralRule.DeductRate, e.g. 300 points at a rate
		// of 0.5 appends 可抵¥ with 150 formatted; integralRule must be loaded whenever points are
		// positive, and zero or negative points add nothing.
		return "¥" + MoneyUtil.convertMoneyFormat(salesPrice) +
				(salesIntegra > 0 ? " 可抵¥" + MoneyUtil.convertMoneyFormat(salesIntegra * integralRule.DeductRate) : "");
	}

	/**
	 * 通过购买数量确定价格体系
	 *
	 * @param quantity
	 * @param priceRulesList
	 * @return
	 */
	public PriceRules getPriceRulesByNum(int quantity, List<PriceRules> priceRulesList) {
		// Works on a copy so the caller's list keeps its order, sorted in reverse of PriceRules'
		// natural order; the first rule whose MinQuantity the quantity reaches wins. If that order
		// ascends by MinQuantity, tiers 1, 10, 50 with quantity 12 give the 10 tier. Null or empty
		// input, or no tier reached, returns null.
		if (priceRulesList != null && !priceRulesList.isEmpty()) {
			List<PriceRules> list = new ArrayList<>(priceRulesList);
			Collections.sort(list, Collections.reverseOrder());//降序排列
			for (PriceRules rule : list) {
				if (quantity >= rule.MinQuantity) {
					return rule;
				}
			}
		}
		return null;
	}

	/**
	 * 通过交易数量获取阶梯
	 *
	 * @param quantity
	 * @param promotLadderList
	 * @return
	 */
	public PromotLadder getPromotLadderByNum(int quantity, List<PromotLadder> promotLadderList) {
		// Same tier search as getPriceRulesByNum, comparing the quantity against MinimumValue in
		// reverse natural order of PromotLadder.
		if (promotLadderList != null && !promotLadderList.isEmpty()) {
			List<PromotLadder> list = new ArrayList<>(promotLadderList);
			Collections.sort(list, Collections.reverseOrder());//降序排列
			for (PromotLadder promotLadder : list) {
				if (quantity >= promotLadder.MinimumValue) {
					return promotLadder;
				}
			}
		}
		return null;
	}

	/**
	 * 通过交易金额获取阶梯
	 *
	 * @param total_amount
	 * @param promotLadderList
	 * @return
	 */
	public PromotLadder getPromotLadderByPrice(double total_amount, List<PromotLadder> promotLadderList) {
		// Same search as by quantity, but compares a money amount such as 88.5 against
		// MinimumValue.
		if (promotLadderList != null && !promotLadderList.isEmpty()) {
			List<PromotLadder> list = new ArrayList<>(promotLadderList);
			Collections.sort(list, Collections.reverseOrder());//降序排列
			for (PromotLadder promotLadder : list) {
				if (total_amount >= promotLadder.MinimumValue) {
					return promotLadder;
				}
			}
		}
		return null;
	}

	/**
	 * 价格体系
	 *
	 * @param saleMode
	 * @param minPrice
	 * @param minIntegral
	 * @return
	 */
	public String getRulesBySaleMode(int saleMode, double minPrice, int minIntegral) {
		String ruleStr;
		// Mode 0 shows cash only, 1 points only, and 2 cash plus points when points are positive,
		// e.g. 129 and 300 give "¥" + formatted 129 + " + 300积分"; any other mode falls back to
		// cash.
		switch (saleMode) {
			case 0:
				ruleStr = "¥" + MoneyUtil.convertMoneyFormat(minPrice);
				break;
			case 1:
				ruleStr = minIntegral + "积分";
				break;
			case 2:
				ruleStr = "¥" + MoneyUtil.convertMoneyFormat(minPrice) +
						(minIntegral > 0 ? " + " + minIntegral + "积分" : "");
				break;
			default://默认现金价格
				ruleStr = "¥" + MoneyUtil.convertMoneyFormat(minPrice);
				break;
		}
		return ruleStr;
	}

	/**
	 * 通过货币种类获取价格体系
	 *
	 * @param minPrice
	 * @param minIntegral
	 * @return
	 */
	public String getPriceRules(double minPrice, int minIntegral) {
		String ruleStr;
		// Each part appears only when positive; when neither is, the literal "¥0.00" is returned
		// without going through MoneyUtil.
		if (minPrice > 0 && minIntegral > 0) {
			ruleStr = "¥" + MoneyUtil.convertMoneyFormat(minPrice) + " + " + minIntegral + "积分";
		} else if (minPrice > 0) {
			ruleStr = "¥" + MoneyUtil.convertMoneyFormat(minPrice);
		} else if (minIntegral > 0) {
			ruleStr = minIntegral + "积分";
		} else {
			ruleStr = "¥0.00";
		}
		return ruleStr;
	}

	/**
	 * 匹配抢购中的商品
	 *
	 * @param panicBuyGoodsList
	 * @param goods_id
	 * @return
	 */
	public PanicBuyGoods getPanicBuyGoods(List<PanicBuyGoods> panicBuyGoodsList, int goods_id) {
		// A null list or a non-positive id returns null without scanning; otherwise the first
		// entry with that GoodsId is returned.
		if (panicBuyGoodsList != null && goods_id > 0) {
			for (PanicBuyGoods panicBuyGoods : panicBuyGoodsList) {
				if (panicBuyGoods.GoodsId == goods_id) {
					return panicBuyGoods;
				}
			}
		}
		return null;
	}

	public String getClerkToken() {
		return prefer.getString("clerk_token", "");
	}

	public String getStoreToken() {
		return prefer.getString("store_token", "");
	}

	public boolean isLogin() {
		// Logged in means a non-zero user_id is stored; the default 0 counts as logged out.
		return prefer.getInt("user_id", 0) != 0;
	}

	public int getStoreId() {
		return prefer.getInt("store_id", 0);
	}

	public String getLevelId() {
		return prefer.getString("level_id", "");
	}

	public int getManagerId() {
		return prefer.getInt("manager_id", 0);
	}

	public String getManagerName() {
		return prefer.getString("manager_name", "");
	}

	public int getUserId() {
		return prefer.getInt("user_id", 0);
	}

	public String getUserName() {
		return prefer.getString("user_name", "");
	}

	public void saveStoreId(int storeId) {//保存StoreId
		prefer.edit().putInt("store_id", storeId).commit();
	}

	/**
	 * 是否是定制版本
	 * @param cutomizedFlag
	 */
	public void saveCustomizedFlag(boolean cutomizedFlag) {
		prefer.edit().putBoolean("cutomized_flag", cutomizedFlag).commit();
	}

	public void saveShoppingCartNum(int shoppingCartNum) {
		prefer.edit().putInt("cart_num", shoppingCartNum).commit();
	}

	public int getShoppingCartNum() {
		return prefer.getInt("cart_num", 0);
	}

	public void saveProprietor(int proprietor) {
		prefer.edit().putInt("proprietor", proprietor).commit();
	}

	public int getProprietor() {
		return prefer.getInt("proprietor", 0);
	}

	public void saveProprietorId(int proprietorId) {
		prefer.edit().putInt("proprietor_id", proprietorId).commit();
	}

	public int getProprietorId() {
		return prefer.getInt("proprietor_id", 0);
	}

	/**
	 * 判断类型Type是否为单一类型
	 * @param type
	 * @return
	 */
	public boolean isSingle(String type){
		// An empty or null type counts as single, as does exactly "1"; any other value does not.
		return TextUtils.isEmpty(type)||type.equals("1")?true:false;
	}

	/**
	 * 判断表是否存在
	 * @param tableName
	 * @return
	 */
	public boolean tableIsExist(String tableName) {
		boolean result = false;
		if (TextUtils.isEmpty(tableName)) {
			return false;
		}
		try {
			// 转义单引号，防止拼接SQL出错
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='" + tableName.trim().replace("'", "''") + "' ";
			Cursor cursor = db.execQuery(sql);
			try {
				if (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						result = true;
					}
				}
			} finally {
				// The cursor is closed even if reading it throws; any exception, including a
				// failed query, leaves the result false.
				cursor.close();
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 创建Observer
	 *
	 * @param listener
	 * @return
	 */
	private Observer createPostSubscriber(IDataResponse listener) {
		// onSubscribe keeps no Disposable, so these requests cannot be cancelled from here. After
		// onNext returns, a completing stream still calls onComplete, so a listener can see
		// onError from onNext followed by onComplete; a transport failure gives onError only.
		return new Observer<ResponseBody>() {
			@Override
			public void onError(Throwable e) {
				Log.e("HttpResponse", e != null ? e.toString() : "获取数据失败");
				listener.onError("获取数据失败");
			}

			@Override
			public void onComplete() {
				listener.onComplete("获取数据成功");
			}

			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(ResponseBody responseBody) {
				String jsonData = "";
				try {
					// Reading the body can throw, which lands in the outer catch and reports
					// 获取数据失败.
					jsonData = responseBody.string();
					if (StringUtils.isEmpty(jsonData)) {
						listener.onError("暂无数据");
						return;
					}
					Log.d("HttpResponse", jsonData);
					try {
						JSONObject jsonObject = new JSONObject(jsonData);
						// Checks run in order: a nested error_response object's msg, then a
						// top-level ErrMsg, then any top-level msg key; only a reply with none of
						// these reaches getResponseData. A reply that carries a msg field is
						// therefore reported as an error even if it also holds data.
						if (jsonObject.has("error_response")) {
							FailResponse failResponse = mGson.fromJson(jsonObject.optString("error_response"), FailResponse.class);
							listener.onError(failResponse.msg);
						} else if (jsonObject.has("ErrMsg")) {
							ErrorResponse errorResponse = mGson.fromJson(jsonData, ErrorResponse.class);
							listener.onError(errorResponse.ErrMsg);
						} else if (jsonObject.has("msg")) {
							FailResponse failResponse = mGson.fromJson(jsonData, FailResponse.class);
							listener.onError(failResponse.msg);
						} else {
							listener.getResponseData(jsonData);
						}
						return;
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e("HttpResponse", e != null && e.getMessage() != null ?
								e.getMessage() : "数据解析出错");
						// Text that is not a JSON object, such as a top-level array, is passed
						// through as data rather than reported as an error.
						listener.getResponseData(jsonData);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("HttpResponse", e != null && e.getMessage() != null ? e.getMessage() : "获取数据失败");
					listener.onError("获取数据失败");
				}
			}
		};
	}

	/**
	 * Same as the full overload with no cache file.
	 */
	protected <T> void request(String url, Map<String, String> parames, Type type, MyResponseListener<T> listener) {
		request(url, parames, type, null, listener);
	}

	/**
	 * Posts and parses a reply as type (String passes through unparsed); cacheName, when set, keeps
	 * the raw reply in that SD file. Failures and unreadable replies go to onError.
	 */
	@SuppressWarnings("unchecked")
	protected <T> void request(String url, Map<String, String> parames, final Type type, final String cacheName,
							   final MyResponseListener<T> listener) {
		baseOkHttpRequest(url, parames, new IDataResponse<String>() {
			@Override
			public void getResponseData(String data) {
				// The raw reply is cached before parsing, so a reply that fails to parse is still
				// written.
				if (cacheName != null) {
					SDCardUtils.saveJsonToFile(mContext, cacheName, data);
				}
				T result;
				try {
					// Asking for String.class returns the raw text; other types go through the
					// @Expose-only Gson, and a RuntimeException there becomes 数据解析出错.
					result = type == String.class ? (T) data : (T) mGson.fromJson(data, type);
				} catch (RuntimeException e) {
					listener.onError("数据解析出错");
					return;
				}
				listener.onResponse(result);
			}

			@Override
			public void onError(String error) {
				listener.onError(error);
			}

			// Ignored, so the listener hears only onResponse or onError.
			@Override
			public void onComplete(String result) {
			}
		});
	}

	/**
	 * 普通请求
	 *
	 * @param baseUrl
	 * @param parames
	 * @param listener
	 */
	protected void baseOkHttpRequest(String baseUrl, Map<String, String> parames, IDataResponse listener) {
		// The caller's map is changed in place: Proprietor and ProprietorId are added even when 0,
		// and a null map is sent without them.
		int proprietor = getProprietor();
		if (parames != null) {
			parames.put("Proprietor", String.valueOf(proprietor));
			parames.put("ProprietorId", String.valueOf(getProprietorId()));
		}
		RetrofitClient.getInstance(mContext).createBaseApi()
				.postByRx(baseUrl, parames, createPostSubscriber(listener));
	}


	/**
	 * 不使用Base_URL的POST
	 *
	 * @param url
	 * @param parames
	 * @param listener
	 */
	protected void baseOkHttpRequest(String BASE_URL, String url, Map<String, String> parames, IDataResponse listener) {
		// Unlike the one-URL overload, only ProprietorId is added and only when positive, and the
		// client is built for the given base URL.
		int proprietorId = getProprietorId();
		if (parames != null && proprietorId > 0) {
			parames.put("ProprietorId", String.valueOf(proprietorId));
		}
		RetrofitClient.getInstance(mContext, BASE_URL).createBaseApi()
				.postByRx(url, parames, createPostSubscriber(listener));
	}


	/**
	 * 文件上传
	 *
	 * @param url
	 * @param requestBody
	 * @param listener
	 */
	protected void baseOkHttpUpload(String url, RequestBody requestBody, IDataResponse listener) {
		// Sends the body as is; no proprietor fields are added.
		RetrofitClient.getInstance(mContext).createBaseApi()
				.uploadByRx(url, requestBody, createPostSubscriber(listener));
	}

	/**
	 * 下载文件
	 *
	 * @param url
	 * @param callBack
	 */
	protected void baseOkHttpDownload(final String url, final CallBack callBack) {
		RetrofitClient.getInstance(mContext).createBaseApi().downloadByRx(url, createDownloadSubscriber(callBack));
	}


	/**
	 * 创建Observer,下载文件
	 *
	 * @param callBack
	 * @return
	 */
	private Observer createDownloadSubscriber(final CallBack callBack) {
		return new Observer<ResponseBody>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(ResponseBody responseBody) {
				// The body is handed to the DownLoadManager for this callback to write to disk; a
				// null callback makes every event a no-op.
				if (callBack != null)
					DownLoadManager.getInstance(callBack).writeResponseBodyToDisk(mContext, responseBody);
			}

			@Override
			public void onError(Throwable e) {
				if (callBack != null) {
					callBack.onError(e);
				}
			}

			@Override
			public void onComplete() {
				if (callBack != null) {
					callBack.onCompleted();
				}
			}
		};
	}
}
