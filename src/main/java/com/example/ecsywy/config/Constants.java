/*
 * Holds the app's shared constants and has no methods, only static fields. It gathers server base
 * addresses, relative endpoint paths, request and result codes with their messages, and string
 * keys. The paths have no host, so they make a full address only when joined to a base address
 * such as API_URL. Most fields are final and inlined into the classes that read them. The few that
 * are not final work as global state that any class can reassign at run time, and every later
 * reader sees the new value.
 */
package com.example.ecsywy.config;

/**
 * API、URL、常量等
 */
public class Constants {

	/**
	 * Starts with a slash, so appending it to a directory path that has no trailing separator
	 * gives one separator, for example base + "/webcache".
	 */
	public static final String APP_CACAHE_DIRNAME = "/webcache";// web缓存目录
	/**
	 * Not final, so it starts as false and can be flipped at run time; every class reads the same
	 * single value.
	 */
	public static boolean IS_SET_APPCACHE = false;

	/**
	 * A static final int, so it is a compile-time constant copied into each class that reads it.
	 * Changing it means recompiling those readers.
	 */
	public static final int DB_VERSION = 2;
	/**
	 * File name kept beside DB_VERSION; the two are read together wherever the database is opened.
	 */
	public static final String DB_NAME = "ywy.db";

	/**
	 * Final key names for the two kinds of login, clerk and store. Being final, they cannot be
	 * changed at run time, unlike the *_KEY fields below.
	 */
	public static final String CLERK_TOKEN = "clerk_token";
	/**
	 * Store-side counterpart of CLERK_TOKEN; the two names differ, so the two tokens occupy
	 * separate entries.
	 */
	public static final String STORE_TOKEN = "store_token";
	/**
	 * Not final, so this key name can be replaced at run time. Code that copied the old value
	 * earlier keeps using that copy.
	 */
	public static String CLERK_TOKEN_KEY = "ClerkTicket";
	/**
	 * Mutable like CLERK_TOKEN_KEY and paired with STORE_TOKEN in the same way that key pairs with
	 * CLERK_TOKEN.
	 */
	public static String STORE_TOKEN_KEY = "StoreManagerTicket";

	/**
	 * Lower-case name used as a key for cookie data.
	 */
	public static final String COOKIE = "cookie";
	/**
	 * Begins with "; ", so it is a suffix for an existing user-agent string, not a full one. The
	 * result is existing + "; Mobile ...".
	 */
	public static final String WEB_USERAGENT = "; Mobile MQQBrowser/6.2 TBS/043802 Safari/537.36";
	public static final String APP_ID = "";
	public static final String APP_SECRET = "";
	public static final String APPID = "";
	public static final String RSA_PRIVATE = "";
	public static String API_URL = "https://www.mall.example/";// 接口URL
	/**
	 * Same trailing-slash rule as API_URL. Page paths such as HOME_PAGE or PAY_SUCCESS also have
	 * no leading slash, so plain concatenation forms the full address.
	 */
	public static String BASE_URL = "https://m.mall.example/";// BASE URL
	/**
	 * Separate from API_URL so images can be served from another host by reassigning only this
	 * field; at start both hold the same address.
	 */
	public static String IMAGE_URL = "https://www.mall.example/";// 图片URL
	/**
	 * Request outcome codes: 1 success, 2 empty, 0 failed, 3 parse failed. Each code pairs by name
	 * with the *_MSG text below, for example PARSER_FAILED_CODE 3 with PARSER_FAILED_MSG.
	 */
	public static final int REQUEST_SUCCESS_CODE = 1;
	/**
	 * Code 2 marks a response with no data. It is kept apart from failure so the caller can show
	 * REQUEST_EMPTY_MSG instead of an error.
	 */
	public static final int REQUEST_EMPTY_CODE = 2;
	/**
	 * Zero here means failure, the same number RESULT_FAILED_CODE uses.
	 */
	public static final int REQUEST_FAILED_CODE = 0;
	/**
	 * Code 3 is for a response that arrived but could not be parsed, distinct from transport
	 * failure (0).
	 */
	public static final int PARSER_FAILED_CODE = 3;
	/**
	 * Same values as REQUEST_SUCCESS_CODE and REQUEST_FAILED_CODE (1 and 0), so a check against
	 * either pair gives the same answer.
	 */
	public static final int RESULT_SUCCESS_CODE = 1;
	/**
	 * Zero failure value of the RESULT_*_CODE pair; compare with RESULT_FAILED below, which uses
	 * 2.
	 */
	public static final int RESULT_FAILED_CODE = 0;
	/**
	 * User-facing text paired with REQUEST_SUCCESS_CODE.
	 */
	public static final String REQUEST_SUCCESS_MSG = "获取数据成功";
	/**
	 * Text shown for REQUEST_EMPTY_CODE (2).
	 */
	public static final String REQUEST_EMPTY_MSG = "暂无数据";
	/**
	 * Text shown for REQUEST_FAILED_CODE (0).
	 */
	public static final String REQUEST_FAILED_MSG = "获取数据失败";
	/**
	 * Text shown for PARSER_FAILED_CODE (3).
	 */
	public static final String PARSER_FAILED_MSG = "数据解析出错";
	
	/**
	 * Second result pair: success 1, failure 2. Failure here is 2, not 0, so RESULT_FAILED and
	 * RESULT_FAILED_CODE cannot stand in for each other; a value of 0 matches neither member of
	 * this pair.
	 */
	public static final int RESULT_SUCCESS = 1;
	/**
	 * Equal to REQUEST_EMPTY_CODE numerically, so comparing values from the two families would mix
	 * up empty and failed.
	 */
	public static final int RESULT_FAILED = 2;
	
	/**
	 * Unit label used when a product supplies none.
	 */
	public static final String DEFAULT_UNIT = "件";

	/** 销售模式：价格、积分、组合 */
	public static final int SALE_MODE_PRICE = 0;
	/**
	 * Integral mode is 1, after price mode 0. The three sale modes take the distinct values 0, 1
	 * and 2, so an int field can hold exactly one of them.
	 */
	public static final int SALE_MODE_INTEGRAL = 1;
	/**
	 * Combined mode (2) covers items sold for both price and points.
	 */
	public static final int SALE_MODE_COMPOSE = 2;
	
	/** 服务电话 */
	public static final String SERVER_PHONE = "020-12345678";
	
	/**
	 * Number of records requested per page; a page holding fewer than 20 items signals that no
	 * further pages follow only if the server fills every earlier page.
	 */
	public static final int PAGE_SIZE = 20;
	
	/**
	 * Load state of category data: 0 not yet loaded, 1 loaded. Two distinct values let a stored
	 * int tell the states apart.
	 */
	public static final int UN_LOAD_CATEGORY = 0;
	/**
	 * Set once category data has been fetched; pairs with UN_LOAD_CATEGORY.
	 */
	public static final int LOADED_CATEGORY = 1;
	
	/** 分类 */
	public static final String CATEGORY_URL = "Route.axd?method=vast.mall.category.list&format=Json";
	
	/** 商品列表 */
	public static final String PRODUCT_URL = "Route.axd?method=vast.mall.product.page&format=Json";

	/** 商品详情 */
	public static final String DETAIL_URL = "Route.axd?method=vast.mall.product.get&format=Json";
	
	/** 规格产品详情 */
	public static final String GOODS_URL = "Route.axd?method=vast.mall.specification.get&format=Json";
	
	/** 商品促销属性 */
	public static final String PROMOTION_URL = "Route.axd?method=vast.mall.product.promotion&format=Json";

	/** 相关参数 */
	public static final String PARAMS_URL = "Route.axd?method=vast.mall.product.relate&format=Json";
	
	/** 赠品 */
	public static final String GIFTS_URL = "Route.axd?method=vast.mall.gifts.list&format=Json";
	
	/** 筛选 */
	public static final String SCREENT_URL = "Route.axd?method=vast.mall.category.screen&format=Json";

	/** 添加收藏 */
	public static final String COLLECTION_URL = "Route.axd?method=vast.mall.favorite.add&format=Json";
	
	/** 取消收藏 */
	public static final String CANCEL_COLLECTION_URL = "Route.axd?method=vast.mall.favorite.del&format=Json";
	
	/** 商品是否收藏 */
	public static final String COLLECTION_PRODUCT_URL = "Route.axd?method=vast.mall.product.favorite&format=Json";

	/** 常购商品 */
	public static final String COMMODITY_PRODUCT_URL = "Route.axd?method=vast.order.trade.oftenbuyproducts&format=Json";

	/** 可参与促销活动的独立商品 */
	public static final String PRODUCT_PROMOTION_URL = "Route.axd?method=vast.market.product.promotions&format=Json";
	
	/** 可参与赠品活动的独立商品 */
	public static final String PRODUCT_GIFTS_URL = "Route.axd?method=vast.market.product.gift&format=Json";

	/** 可参与优惠券活动的独立商品 */
	public static final String PRODUCT_COUPONS_URL = "Route.axd?method=vast.market.product.couponss&format=Json";
	
	/** 可参与团购活动的独立商品 */
	public static final String PRODUCT_GROUPBUY_URL = "Route.axd?method=vast.market.product.groupbuy&format=Json";

	/** 可参与抢购活动的独立商品 */
	public static final String PRODUCT_PANICBUY_URL = "Route.axd?method=vast.market.product.panicbuy&format=Json";
	
	/** 优惠券列表 */
	public static final String COUPON_LIST_URL = "Route.axd?method=vast.market.coupon.receive.list&format=Json";
	
	/** 立即领取券 */
	public static final String RECEIVE_COUPONS_URL = "Route.axd?method=vast.market.coupon.receive&format=Json";
	
	/** 获取商品优惠券被使用的信息 */
	public static final String COUPONS_URL = "Route.axd?method=vast.market.product.coupons&format=Json";
	
	/** 添加购物车 */
	public static final String CHANGE_CART_URL = "Route.axd?method=vast.order.cart.change&format=Json";
	
	/** 删除购物车 */
	public static final String DELETE_CART_URL = "Route.axd?method=vast.order.cart.delete&format=Json";
	
	/** 商品优惠活动列表 */
	public static final String GET_PROMOTION_URL = "Route.axd?method=vast.order.cart.promotions&format=Json";
	
	/** 获取某件商品包含的赠品信息 */
	public static final String GET_GIFTS_URL = "Route.axd?method=vast.order.cart.gifts&format=Json";
	
	/** 获取订单可用的优惠券列表 */
	public static final String GET_COUPONS_URL = "Route.axd?method=vast.order.cart.coupons&format=Json";
	
	/** 购物车数量 */
	public static final String GET_CARTCOUNT_URL = "Route.axd?method=vast.order.cart.count&format=Json";
	
	/** 购物车列表 */
	public static final String GET_SHOPPINGCART_URL = "Route.axd?method=vast.order.cart.list&format=Json";
	
	/** 批量加入购物车 */
	public static final String BATCH_CHANGE_CART_URL = "Route.axd?method=vast.order.cart.batchadd&format=Json";
	
	/** 修改购物车产品的选中状态 */
	public static final String UPDATE_CARTCHECKED_URL = "Route.axd?method=vast.order.cart.updischecked&format=Json";
	
	/** 运费 */
	public static final String FREIGHT_URL = "Route.axd?method=vast.order.freight.get&format=Json";
	
	/** 订单结算 */
	public static final String COMMIT_ORDER_URL = "Route.axd?method=vast.Order.trade.calc&format=Json";

	/** 获取默认收货地址 */
	public static final String GET_DEFAULTADDRESS_URL = "Route.axd?method=vast.Store.address.getdefaultaddress&format=Json";

	/** 获取收货地址列表 */
	public static final String ADDRESS_LIST_URL = "Route.axd?method=vast.store.address.list&format=Json";
	
	/** 添加收货地址 */
	public static final String ADD_ADDRESS_URL = "Route.axd?method=vast.store.address.add&format=Json";

	/** 获取收货地址 */
	public static final String GOODS_RECEIPT_URL = "Route.axd?method=vast.store.address.get&format=Json";

	/** 下单 */
	public static final String ORDER_URL = "Route.axd?method=vast.Order.trade.submits&format=Json";
	
	/** 获取商品是否存在发票 */
	public static final String ISINVICE_URL = "Route.axd?method=vast.Store.storerelate.isinvice&format=Json";
	
	/** 判断数量是否超过可退换货数量 */
	public static final String GET_SHIPPEDQUANYITY_URL = "Route.axd?method=vast.order.adjust.getshippedquantity&format=Json";
	
	/** 保存退/换货 */
	public static final String SAVE_DELIVERY_URL = "Route.axd?method=vast.order.adjust.save&format=Json";
	
	/** 退/换货明细 */
	public static final String GET_DELIVERY_URL = "Route.axd?method=vast.order.adjust.get&format=Json";

	/** 退/换货申请确认 */
	public static final String SUBMIT_DELIVERY_URL = "Route.axd?method=vast.order.adjust.confirm&format=Json";

	/** 订单数量 */
	public static final String GET_ORDER_COUNT = "Route.axd?method=vast.order.store.count&format=Json";

	/** 采购列表 */
	public static final String PURCHASE_URL = "Route.axd?method=vast.order.trade.list&format=Json";

	/** 订单跟踪 */
	public static final String TRADE_TRACE_URL = "Trade/Trace.aspx";

	/** 订单物流信息展示 */
	public static final String GET_ORDER_DELIVER_URL = "Route.axd?method=vast.order.trade.getinfo&format=Json";

	/** 订单收货明细信息展示 */
	public static final String GET_ORDER_DISPATCH_URL = "Route.axd?method=vast.order.trade.dispatchinfo&format=Json";

	/** 订单发票明细信息展示 */
	public static final String GET_ORDER_INVOICE_URL = "Route.axd?method=vast.order.trade.invoiceinfo&format=Json";

	/** 买家收货 */
	public static final String SUBMIT_RECEIVE_URL = "Route.axd?method=vast.order.trade.chkreceiving&format=Json";

	/** 取消订单 */
	public static final String CANCEL_ORDER_URL = "Route.axd?method=vast.order.trade.cancel&format=Json";

	/** 再次购买 */
	public static final String AGAINBUY_URL = "Route.axd?method=vast.order.trade.againbuy&format=Json";

	/** 门店详情 */
	public static final String GET_STOREINFO_URL = "Route.axd?method=vast.store.shop.info&&format=Json";

	/** 订单详情 */
	public static final String GET_ORDER_DETAIL_URL = "Route.axd?method=vast.order.trade.get&format=Json";

	/** 获取支付结果 */
	public static final String GET_ORDER_PAYRESULT = "Route.axd?method=vast.Payment.monitor.pay&format=Json";

	/** 获取支付方式列表 */
	public static final String GET_PAYTYPE_URL = "Route.axd?method=vast.Payment.paytype.list&format=Json";

	/** 是否有新消息 */
	public static final String GET_NEW_MESSAGE_URL = "Route.axd?method=vast.info.info.hasnewmsg&format=Json";

	/** 获取消息详情 */
	public static final String GET_MESSAGE_INFO_URL = "Route.axd?method=vast.info.info.detail&format=Json";

	/** 获取消息推送列表 */
	public static final String GET_INFO_LIST_URL = "Route.axd?method=vast.info.info.list&format=Json";

	/** 读取消息推送 */
	public static final String READ_MESSAGE_INFO_URL = "Route.axd?method=vast.info.info.read&format=Json";

	/** 批量读取消息推送 */
	public static final String READALL_MESSAGE_INFO_URL = "Route.axd?method=vast.info.info.readall&format=Json";

	/** 删除全部消息 */
	public static final String DELETEALL_MESSAGE_INFO_URL = "Route.axd?method=vast.info.info.deleteall&format=Json";

	/** store客户端二维码 */
	public static final String GENERATE_QR = "QR.axd?action=generate.qr&source=";
	
	/** 门店订单页面 */
	public static final String ORDER_LIST_URL = "WebClerk/Store/Order.aspx?xsid=";

	/** 门店首页 */
	public static final String STORE_DEFAULT_URL = "WebClerk/Store/Default.aspx?sid=";

	/** 导购首页 */
	public static final String HOME_PAGE = "WebClerk/Default.aspx";

	/** 临时推广 */
	public static final String SHARE_CODE = "Share/Code.aspx?r=";

	/** 支付回调地址 */
	public static final String NOTIFY_URL = "PayCallback.axd";

	/** 采购订单详情页 */
	public static final String PURCHASE_DETAIL_URL = "WebStore/Supplier/OrderInfo.aspx?oddNumber=";

	/** 线上支付PAGE */
	public static final String ONLINE_PAY = "OrderSuccess.aspx?OddNumber=";

	/** 收银台PAGE */
	public static final String ACCOUNT_PAY = "Pay/Cashier.aspx?data=";

	/** 支付成功URL */
	public static final String PAY_SUCCESS = "Pay/Success.aspx";

	/** 设置头像 */
	public static final String SET_FACE_URL = "Route.axd?method=vast.clerk.set.face&&format=Json";

	/** 采购金额 */
	public static final String PURCHASE_TOTAL = "purchase_total";

	/** 门店订单 */
	public static final String GATHERING_ORDER_URL = "Route.axd?method=vast.clerk.govern.orders&&format=Json";

	/** 设置目标 */
	public static final String SET_GOAL_URL = "Route.axd?method=vast.clerk.goal.save&format=Json";

	/** 获取门店 */
	public static final String GET_STORELIST_URL = "Route.axd?method=vast.clerk.govern.page&&format=Json";

	/**
	 * Key name for the manager's name, paired with MANAGER_ID for the manager's identifier.
	 */
	public static final String MANAGER_NAME = "manager_name";
	/**
	 * Identifier counterpart of MANAGER_NAME.
	 */
	public static final String MANAGER_ID = "manager_id";
	/**
	 * Short key "cid"; like the *_DATA keys below, it names an entry passed between screens or
	 * stored.
	 */
	public static final String CID_DATA = "cid";

	/** 门店主域名 */
	public static final String GET_PROPRIETORID_URL = "Route.axd?method=vast.core.domain.getproprietordomain&format=Json";

	/** 店员信息 */
	public static final String GETINFO_URL = "Route.axd?method=vast.clerk.clerk.info&&format=Json";

	/** 添加巡店记录 */
	public static final String ADD_FOLLOWRECORD_URL = "Route.axd?method=vast.clerk.followrecord.save&&format=Json";

	/** 巡店记录 */
	public static final String GET_FOLLOWRECORD_URL = "Route.axd?method=vast.clerk.followrecord.page&&format=Json";

	/** 统计报表使用的日期 */
	public static final String START_TIME = "start_time";
	/**
	 * End of the reporting date range, paired with START_TIME; both are key names, not dates.
	 */
	public static final String END_TIME = "end_time";
	/**
	 * Order count endpoint under the order.order group, separate from GET_ORDER_COUNT, which uses
	 * order.store.
	 */
	public static final String ORDER_ORDER_COUNT_URL = "Route.axd?method=vast.order.order.count&format=Json";
	/**
	 * Top store purchases for the clerk's governed stores; a relative path joined to API_URL like
	 * the rest.
	 */
	public static final String GET_PURCHASE_TOP_URL = "Route.axd?method=vast.clerk.govern.storepurchasetop&&format=Json";

	/** 补货报表 */
	public static final String STORE_REPORT_URL = "Route.axd?method=vast.order.statistics.buy&&format=Json";

	/** 店员达标 */
	public static final String GET_ACHIEVEMENT_STATISTICS_URL = "Route.axd?method=vast.clerk.rate.statistics&&format=Json";
	/**
	 * Per-item detail that goes with GET_ACHIEVEMENT_STATISTICS_URL's summary.
	 */
	public static final String GET_ACHIEVEMENT_DETAIL_URL = "Route.axd?method=vast.clerk.rate.item&&format=Json";
	/**
	 * Key names for values passed along with a message or screen, such as type, status and the
	 * short id fields that follow.
	 */
	public static final String MESSAGE_DATA = "message_data";
	/**
	 * Generic "type" key; the same text is free for reuse by any screen, so the sender and
	 * receiver must agree on what it holds.
	 */
	public static final String TYPE_DATA = "type";
	/**
	 * Key for a status value.
	 */
	public static final String STATUS_DATA = "status";
	/**
	 * Key for the "pid" value.
	 */
	public static final String PID_DATA = "pid";
	/**
	 * Key for the "sid" value.
	 */
	public static final String SID_DATA = "sid";
	/**
	 * Key for the "crid" value.
	 */
	public static final String CRID_DATA = "crid";
	/**
	 * One-letter key "c" used as it stands.
	 */
	public static final String C_DATA = "c";

	/**
	 * Action names prefixed with the app package, so each stays distinct from names defined
	 * outside the app. Success, failure and cancel each get their own name, so a receiver can
	 * react to each outcome separately.
	 */
	public static final String PAY_SUCCESS_ACTION = "com.example.ecsywy.PAY_SUCCESS";
	/**
	 * Failure action name; distinct from PAY_CANCEL_ACTION, so failure and cancel can be told
	 * apart.
	 */
	public static final String PAY_FAILURE_ACTION = "com.example.ecsywy.PAY_FAILURE";
	/**
	 * Cancel action name.
	 */
	public static final String PAY_CANCEL_ACTION = "com.example.ecsywy.PAY_CANCEL";
	/**
	 * Login-success action name, paired with LOGOUT_SUCCESS_ACTION.
	 */
	public static final String LOGIN_SUCCESS_ACTION = "com.example.ecsywy.LOGIN_SUCCESS";
	/**
	 * Logout-success action name.
	 */
	public static final String LOGOUT_SUCCESS_ACTION = "com.example.ecsywy.LOGOUT_SUCCESS";
	/**
	 * Action name carrying a category choice.
	 */
	public static final String SELECT_CATEGORY_ACTION = "com.example.ecsywy.SELECT_CATEGORY";

	/** 是否为客户定制版 */
	public static boolean IS_CUSTOMIZED = false;

	/** 扫码标记 */
	public static final String SCAN_FLAG = "scan_flag";
	/** 是否处理过定制 */
	public static final String CUSTOMIZED_FLAG = "cutomized_flag";

	/** 店员登陆 */
	public static final String CLERK_LOGIN_STORE_URL = "Route.axd?method=vast.clerk.clerk.loginstore&format=Json";

	/** 店员退出登录 */
	public static final String LOGOUT_URL = "Route.axd?method=vast.clerk.clerk.logout&&format=Json";

	/** Token登录 */
	public static final String TOKEN_LOGIN_URL = "Route.axd?method=vast.clerk.token.login&format=Json";

	/** 修改店员密码 */
	public static final String CLERK_CHANGE_PASSWORD_URL = "Route.axd?method=vast.clerk.clerk.changepassword&format=Json";

	/** 修改门店密码 */
	public static final String STORE_CHANGE_PASSWORD_URL = "Route.axd?method=vast.store.shop.updloginpwd&format=Json";

	/** 获取签到本 */
	public static final String GET_SIGNIN_BOOK_URL = "Route.axd?method=vast.clerk.signbook.page&&format=Json";

	/** 添加签到本 */
	public static final String ADD_SIGNIN_BOOK_URL = "Route.axd?method=vast.clerk.signbook.add&&format=Json";

	/** 获取目标 */
	public static final String GET_GOAL_URL = "Route.axd?method=vast.clerk.goal.get&format=Json";
	

	/** 验证登录 */
	public static final String VERIFY_LOGIN_URL = "Route.axd?method=vast.clerk.manager.verifylogin&format=Json";

	/** 上传图片 */
	public static final String UPLOAD_IMAGES_URL = "Route.axd?method=vast.material.upload.images&format=Json";

	/** 随机商品列表 */
	public static final String LIKE_URL = "Route.axd?method=vast.mall.product.listbyrandom&format=Json";
	
	/**实时抢购列表*/
	public static final String PANICBUY_LIST_URL = "Route.axd?method=vast.market.panicbuy.list&format=Json";
	
	/**实时抢购详情*/
	public static final String PANICBUY_DETAIL_URL = "Route.axd?method=vast.market.panicbuy.detail&format=Json";

	/** 分享小店 */
	public static final String MERCHANT_FLAG = "merchant_flag";
	/**
	 * Key paired with MERCHANT_FLAG: the flag marks that sharing applies, and this key carries the
	 * address.
	 */
	public static final String MERCHANT_URL = "merchant_url";

	/**
	 * Key names for values passed between screens or stored locally. Each is a distinct string, so
	 * entries do not overwrite one another.
	 */
	public static final String ORDER_NUM = "order_num";
	/**
	 * Key for an order status value.
	 */
	public static final String ORDER_STATUS = "order_status";
	/**
	 * Key for a store id; compare SID_DATA, a separate short key.
	 */
	public static final String STORE_ID = "store_id";
	/**
	 * Key for a level id.
	 */
	public static final String LEVEL_ID = "level_id";
	/**
	 * Key for a user id, paired with USER_NAME.
	 */
	public static final String USER_ID = "user_id";
	/**
	 * Key for a user name.
	 */
	public static final String USER_NAME = "user_name";
	/**
	 * Key for seller data.
	 */
	public static final String SELLER_DATA = "seller_data";
	/**
	 * Name of the local preference store, not an entry key; the other keys name entries inside
	 * some store.
	 */
	public static final String SHARED_PREFERENCE = "b2b_preference";
	/**
	 * Key for product data.
	 */
	public static final String PRODUCT_DATA = "product_data";
	/**
	 * Key for store data.
	 */
	public static final String STORE_DATA = "store_data";
	/**
	 * Key "search" for a search term or result.
	 */
	public static final String SEARCH_DATA = "search";
	/**
	 * Key for a category's product data.
	 */
	public static final String CATEGORY_PRODUCT = "category_product";
	// 商品位置
	public static final String PRODUCT_POSITION = "product_position";

	/** 分类数据是否已存在 */
	public static final String EXIST_CATEGORY_DATA = "exist_category_data";

	/** 推送相关SharedPreferences */
	public static final String RESULT_TYPE = "result_type";
	/**
	 * Key for result text, alongside RESULT_TYPE.
	 */
	public static final String RESULT_STRING = "result_string";
	/**
	 * Key for a stored message count.
	 */
	public static final String MESSAGE_COUNT = "message_count";
	/**
	 * Key for the proprietor's id.
	 */
	public static final String ROPRIETOR_ID = "proprietor_id";
	/**
	 * Key for proprietor data.
	 */
	public static final String ROPRIETOR = "proprietor";
	/**
	 * Key storing a version the user chose to skip.
	 */
	public static final String IGNORED_VERSION = "ignored_version";
	/**
	 * Key for a payment error.
	 */
	public static final String PAY_ERROR = "pay_error";

	/**
	 * Cart-related keys for coupon, gift and discount data and the cart item count. Their values
	 * are distinct, so they never collide.
	 */
	public static final String SHOPPING_COUPON = "shopping_coupon";
	/**
	 * Key for shopping gift data.
	 */
	public static final String SHOPPING_GIFT = "shopping_gift";
	/**
	 * Key for shopping discount data.
	 */
	public static final String SHOPPING_DISCOUNT = "shopping_discount";
	/**
	 * Stored value is "cart_num", not the field name.
	 */
	public static final String SHOPPING_CART_NUM = "cart_num";

	/** 新版快速下单 */
	public static final String QUICK_ORDER_PURCHASE= "quick_order_purchase";
	/**
	 * Quick-order keys for commodity and collect data, alongside QUICK_ORDER_PURCHASE.
	 */
	public static final String QUICK_ORDER_COMMODITY = "quick_order_commodity";
	/**
	 * Collect variant of the quick-order keys.
	 */
	public static final String QUICK_ORDER_COLLECT = "quick_order_collect";

	/** 是否云店版本 */
	public static final boolean SAAS_YWY = false;
	/**
	 * Buy-type values telling whether an order comes from the cart or from a single product.
	 * Values are case-sensitive text: "Cart", not "cart".
	 */
	public static final String BUY_TYPE_CART = "Cart";
	/**
	 * Product buy type, the alternative to BUY_TYPE_CART.
	 */
	public static final String BUY_TYPE_PRODUCT = "Product";
	
	/**领货单*/
	public static final String WAIT_GATHERING_URL = "Route.axd?method=vast.clerk.govern.waitgathering&&format=Json";
	/**订购单*/
	public static final String TRADE_ORDER_URL = "Route.axd?method=vast.clerk.govern.orders&&format=Json";
	
	/** 核心配置 */
	public static final String GET_CORE_CONFIG_URL = "Route.axd?method=vast.core.config.get&format=Json";
	/** 积分金额对应规则 */
	public static final String GET_INTEGRAL_RULE_URL = "Route.axd?method=vast.core.integralrule.get&format=Json";
	/** 角色设置 */
	public static final String GET_ROLE_CONFIG_URL = "Route.axd?method=vast.core.role.config.get&format=Json";
	/** 获取门店类型列表 */
	public static final String GET_STORE_TYPE_URL = "Route.axd?method=vast.store.type.list&&format=Json";
	/** 获取门店等级列表 */
	public static final String GET_STORE_LEVEL_URL = "Route.axd?method=vast.store.level.list&&format=Json";
	/** 获取门店经销商列表 */
	public static final String GET_STORE_DEALER = "Route.axd?method=vast.distribution.dealer.get&format=Json";
	/** 获取门店经销商订单列表 */
	public static final String GET_DEALER_ORDER_URL = "Route.axd?method=vast.distribution.fkflag.orders&format=Json";
	/** 获取经销商订单产品列表 */
	public static final String GET_DEALER_ORDER_PRODUCTS_URL = "Route.axd?method=vast.distribution.divideorder.products&format=Json";
	/** 获取经销商预存款接口 */
	public static final String BROKERAGE_RECHARGE_DETAIL_URL = "Route.axd?method=vast.distribution.dealer.checkout&format=Json";
	/** 提交预存款充值申请 */
	public static final String BROKERAGE_RECHARGE_FINANCE_URL = "Route.axd?method=vast.finance.prestore.recharge&format=Json";
	/** 获取买家订单列表 */
	public static final String BUYER_ORDER_LIST_URL = "Route.axd?method=vast.order.order.listbybuyers&format=Json";
	/** 订单合并支付 */
	public static final String ORDER_MERGEPAY_URL = "Route.axd?method=vast.order.trade.mergepay&format=Json";
	/** 获取门店信用列表 */
	public static final String GET_STORE_CREDIT = "Route.axd?method=vast.credit.account.get&format=Json";
	/** 收银台支付通知 */
	public static final String CASHIER_PAYMENT = "Route.axd?method=vast.payment.cashier.notice&format=Json";
	/** 收银台支付消息 */
	public static final String CASHIER_PAYMENT_MESSAGE = "Route.axd?method=vast.payment.cashier.message&format=Json";
	/** 解析商品条码 */
	public static final String BARCODE_PRODUCT_URL = "Route.axd?method=vast.mall.product.barcode&format=Json";

}
