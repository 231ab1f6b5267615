/*
 * Handles the clerk login, the store login made on a customer's behalf, password changes and
 * logout, by posting form parameters to server routes and parsing the JSON replies with Gson.
 * Clerk login chains two requests: the credentials yield a passport token, and that token is
 * exchanged for a User. Only after that exchange is the earlier state wiped and the new user
 * persisted. State is kept in the preferences store, the xUtils database and static fields of
 * Constants such as BASE_URL and the token key names. exitClerkLogin and exitStoreLogin undo this
 * state, and the first also calls the second.
 */
package com.example.ecsywy.mvp.login.biz;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.Category;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.category.bean.SuccessResponse;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.goods.bean.PriceRules;
import com.example.ecsywy.mvp.home.bean.Proprietor;
import com.example.ecsywy.mvp.login.bean.ChangePassResponse;
import com.example.ecsywy.mvp.login.bean.CoreConfig;
import com.example.ecsywy.mvp.login.bean.IntegralRule;
import com.example.ecsywy.mvp.login.bean.LoginResponse;
import com.example.ecsywy.mvp.login.bean.Manager;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.login.bean.User;
import com.example.ecsywy.mvp.login.bean.WebSite;
import com.example.ecsywy.mvp.merchant.bean.Dealer;
import com.example.ecsywy.mvp.order.bean.CommonInvoice;
import com.example.ecsywy.mvp.order.bean.IncrementInvoice;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.example.ecsywy.mvp.shopping.bean.Seller;
import com.example.ecsywy.okhttp.RetrofitClient;
import com.example.ecsywy.utils.CacheDataCleanManager;
import com.example.ecsywy.utils.SDCardUtils;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.utils.TagAliasOperatorHelper;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.xutils.ex.DbException;

public class UserBiz extends BaseBiz {

    // 调用此方法时应注意，如果依赖于mContext变量的正确性，应保证靠前调用有mContext参数的getInstance方法初始化该类
    private static Context mContext;

    /**
     * Only forwards the context to BaseBiz. The singleton gets whatever mContext held when it was
     * first built, while the instance methods here read the static mContext instead.
     */
    public UserBiz(Context mContext) {
        super(mContext);
    }

    public static UserBiz getInstance(Context ctx) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold an Activity. A null argument keeps the previously stored context.
        if (ctx != null)
            mContext = ctx.getApplicationContext();
        return SingletonHolder.INSTANCE;
    }

    // 使用静态内部类实现单例模式
    // JVM在加载外围类时并不会初始化静态内部类(故不会初始化INSTANCE变量)，而是在需要的时候（调用其静态域或方法时）才初始化该类(同时也会初始化INSTANCE变量)
    private static class SingletonHolder {
        /**
         * Built once, with the mContext present at first access, so a first call of
         * getInstance(null) passes a null context to the constructor. Later getInstance calls
         * update only the static field, not this instance's base context.
         */
        private static UserBiz INSTANCE =  // 静态块只执行一次(即只被初始化一次)
                new  UserBiz((UserBiz.mContext));
    }

    /**
     * 经销商登陆
     * @param account 账户
     * @param password 密码
     * @param loginListener
     */
    public void clerkLogin(final String account, final String password, final OnLoginListener loginListener) {
        // The first step sends the credentials, and its String result is the passport token fed to
        // requstTokenLogin. An error from either step reaches the listener, with a generic text
        // substituted when the message is empty.
        requstVerifyLogin(account, password, new MyResponseListener<String>() {
            @Override
            public void onResponse(String object) {
                requstTokenLogin(object, new MyResponseListener<User>() {
                    @Override
                    public void onResponse(User object) {
                        if (object != null) {
                            // The wipe must come first: exitClerkLogin resets BASE_URL and drops
                            // the User table, so running it after clerkLoginSuccess would discard
                            // the user and URL just stored.
                            exitClerkLogin();
                            clerkLoginSuccess(object);
                            // The listener receives the token carried by the returned User, not
                            // the passport token from the first step.
                            loginListener.loginSuccess(object.Token);
                        } else {
                            loginListener.loginFailed("用户不存在");
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        loginListener.loginFailed(TextUtils.isEmpty(errorMsg) ? "登录失败" : errorMsg);
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                loginListener.loginFailed(TextUtils.isEmpty(errorMsg) ? "登录失败" : errorMsg);
            }
        });
    }

    /**
     * 代客户登陆
     * @param storeId 经销商的ID
     * @param listener
     */
    public void storeLogin(int storeId, final MyResponseListener<Store> listener) {
        // Success needs both a store and a manager in the reply. If either is missing, a failure
        // is reported even though the request itself succeeded.
        requstStoreLogin(storeId, new MyResponseListener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse loginResponse) {

                if (loginResponse != null && loginResponse.store != null && loginResponse.manager != null) {
                    exitStoreLogin();// 注销其它经销商的缓存
                    // Stored after the wipe for the same reason as in clerkLogin, because
                    // exitStoreLogin removes store_id and store_token.
                    storeLoginSuccess(loginResponse);
                    listener.onResponse(loginResponse.store);
                } else {
                    listener.onError("代客户登录失败");
                }
            }

            @Override
            public void onError(String errorMsg) {
                listener.onError(errorMsg);
            }
        });
    }

    /**
     * Persists a newly logged-in clerk: the user row, the server URL, the token key name, the
     * proprietor record and the preference keys, then the push alias and the web view cookie.
     */
    public void clerkLoginSuccess(User user) {
        saveUser(user);
        initUser();

        String baseUrl = "";
        if (user != null){
            baseUrl = user.Url;
        }
        if (!TextUtils.isEmpty(baseUrl) && !TextUtils.equals(baseUrl, Constants.BASE_URL)) {
            if (!baseUrl.startsWith("http://") && !baseUrl.startsWith("https://"))   // 检测并修复url
                baseUrl = "https://" + baseUrl;
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            Constants.BASE_URL = baseUrl;
        }
        // 获取新的Token Key
        Constants.CLERK_TOKEN_KEY = (user == null || StringUtils.isEmpty(user.TokenKey)) ? "ClerkTicket" : user.TokenKey;

        // The proprietor is reused if already loaded, else created. It is then filled from the
        // user, with FKFlag fixed at 2 and FKId equal to ProprietorId, before being written back
        // and reloaded.
        if (proprietor == null) {
            proprietor = new Proprietor();
        }
        proprietor.FKFlag = 2;
        proprietor.FKId = user.ProprietorId;
        proprietor.Proprietor = user.Proprietor;
        proprietor.ProprietorId = user.ProprietorId;
        updateProprietor(proprietor);

        initProprietor();

        saveProprietor(proprietor.Proprietor);
        saveProprietorId(proprietor.ProprietorId);
        // These keys are the ones exitClerkLogin removes again, so the two lists must stay in
        // step.
        prefer.edit().putInt("user_id", user.Id).commit();
        prefer.edit().putString("user_name", user.Name).commit();
        prefer.edit().putString("clerk_token", user.Token).commit();

        // Passes fkFlag 7 and the user Id; see setJpushAlias for how the alias string is laid out.
        setJpushAlias(user.Proprietor, user.ProprietorId, 7, user.Id);

        // Runs after BASE_URL may have changed above, so the cookie is set for the server this
        // clerk uses.
        CacheDataCleanManager.setWebViewCookie(mContext, Constants.BASE_URL);
    }

    /**
     * Expects loginResponse, its store and its manager to be non-null, which storeLogin checks
     * before calling. The token key falls back to "StoreManagerTicket" when the manager supplies
     * none.
     */
    public void storeLoginSuccess(LoginResponse loginResponse) {
        Store store = loginResponse.store;
        // saveStore and saveManager insert only rows that are not already present, so an existing
        // row keeps its older field values.
        saveStore(store);
        Manager manager = loginResponse.manager;
        saveManager(manager);
        // 获取新的Token Key
        Constants.STORE_TOKEN_KEY = (manager == null || StringUtils.isEmpty(manager.TokenKey)) ? "StoreManagerTicket" : manager.TokenKey;
        // These keys mirror those removed by exitStoreLogin, except manager_id and manager_name,
        // which only exitClerkLogin clears.
        prefer.edit().putInt("store_id", store.Id).commit();
        prefer.edit().putString("store_token", manager.Token).commit();
        prefer.edit().putInt("manager_id", manager.ManagerId).commit();
        prefer.edit().putString("manager_name", manager.UserName).commit();
        prefer.edit().putString("level_id", store.LevelId).commit();

        CacheDataCleanManager.setWebViewCookie(mContext, Constants.BASE_URL);
    }

    /**
     * Builds the alias as proprietor_proprietorId_fkId_fkFlag_fkId. For example, clerkLoginSuccess
     * with proprietor 1, proprietorId 5, user Id 9 and flag 7 registers "1_5_9_7_9".
     */
    public void setJpushAlias(int proprietor,int proprietorId,int fkFlag,int fkId){
        TagAliasOperatorHelper.getInstance().setJpushAlias(mContext, proprietor + "_" + proprietorId + "_" + fkId + "_" + fkFlag + "_" + fkId);
    }

    /**
     * Sends the account and password with version 2.0 and yields the reply's Content string, which
     * clerkLogin uses as the passport token.
     */
    public void requstVerifyLogin(String account, String password, final MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("v", "2.0");
        hm.put("UserName", account);
        hm.put("Password", password);
        baseOkHttpRequest("Route.axd?method=vast.clerk.manager.verifylogin&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                // The reply is parsed twice: first untyped, only to read Success, then as
                // SuccessResponse<String> so that Content has the right type. On failure, Content,
                // if present, becomes the error text; otherwise a fixed server-error message is
                // used.
                SuccessResponse requstResponse = mGson.fromJson(data, new TypeToken<SuccessResponse>() {
                }.getType());
                if (requstResponse != null && requstResponse.Success) {
                    SuccessResponse<String> loginResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<String>>() {
                    }.getType());
                    listener.onResponse(loginResponse.Content);
                } else {
                    listener.onError(requstResponse != null && requstResponse.Content != null ? requstResponse.Content.toString() : "服务器返回异常");
                }
            }

            @Override
            public void onError(String data) {
                listener.onError(data);
            }

            // Left empty, so only getResponseData and onError reach the listener; the same holds
            // for the other requests here.
            @Override
            public void onComplete(String result) {

            }
        });
    }
    /**
     * Exchanges the passport token for a User, parsed in the same two steps as requstVerifyLogin.
     * A successful reply without Content passes null, which clerkLogin reports as a user that does
     * not exist.
     */
    public void requstTokenLogin(String passportToken, final MyResponseListener<User> listener){
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("v", "2.0");
        hm.put("PassportToken", passportToken);
        baseOkHttpRequest("Route.axd?method=vast.clerk.token.login&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                SuccessResponse requstResponse = mGson.fromJson(data, new TypeToken<SuccessResponse>() {
                }.getType());
                if (requstResponse != null && requstResponse.Success) {
                    SuccessResponse<User> loginResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<User>>() {
                    }.getType());
                    listener.onResponse(loginResponse.Content);
                } else {
                    listener.onError(requstResponse != null && requstResponse.Content != null ? requstResponse.Content.toString() : "服务器返回异常");
                }
            }

            @Override
            public void onError(String data) {
                listener.onError(data);
            }

            @Override
            public void onComplete(String result) {

            }
        });
    }

    // 代客户登陆
    public void requstStoreLogin(int storeId, final MyResponseListener<LoginResponse> listener) {
        // Needs the clerk token from an earlier clerk login. The whole reply is parsed as
        // LoginResponse and handed on unchecked, leaving validation to storeLogin.
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("Token", getClerkToken());
        hm.put("StoreId", String.valueOf(storeId));
        baseOkHttpRequest("Route.axd?method=vast.clerk.clerk.loginstore&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                LoginResponse loginResponse = mGson.fromJson(data, new TypeToken<LoginResponse>() {
                }.getType());
                listener.onResponse(loginResponse);
            }

            @Override
            public void onError(String data) {
                listener.onError(data);
            }

            @Override
            public void onComplete(String result) {

            }
        });
    }

    // 注销
    public void requstLogout(final MyResponseListener<String> listener) {
        // Sends no parameters and passes the raw reply text to the listener. It clears no local
        // state; exitClerkLogin does that.
        HashMap<String, String> hm = new HashMap<String, String>();
        baseOkHttpRequest("Route.axd?method=vast.clerk.clerk.logout&&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                listener.onResponse(data);
            }

            @Override
            public void onError(String data) {
                listener.onError(data);
            }

            @Override
            public void onComplete(String result) {

            }
        });
    }

    /**
     * 客户登陆修改密码
     * @param newPass
     * @param listener
     */
    public void storeChangePass(String oldPass, String newPass,  final MyResponseListener<String> listener) {
        // Changes the store's password, identified by the stored store id. Success is judged by
        // Result read as an integer: for example "0" or "3" succeed, while "-1" or an empty Result
        // fail with the server's Msg.
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("FK_Id", "" + getStoreId());
        hm.put("oldpassword", oldPass);
        hm.put("password", newPass);
        baseOkHttpRequest("Route.axd?method=vast.store.shop.updloginpwd&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                ChangePassResponse passResponse = mGson.fromJson(data.toString(), ChangePassResponse.class);
                if (passResponse != null) {
                    if (!TextUtils.isEmpty(passResponse.Result) && Integer.parseInt(passResponse.Result) >= 0) {
                        // 若成功则返回新的Token(即新的登陆票据)
                        if (passResponse != null && !TextUtils.isEmpty(passResponse.Token)) {
                            // A returned token replaces store_token at once, so later requests
                            // carry the new ticket.
                            prefer.edit().putString("store_token", passResponse.Token).commit();
                            prefer.edit().remove("cookie").commit();    // 清除Cookie,以便下一次请求时自动替换(不清除的话，下一次请求时会直接取以前保存的cookie)
                        }
                        // On success the server's Msg is passed through, with a default text when
                        // it is empty.
                        listener.onResponse(TextUtils.isEmpty(passResponse.Msg)? "密码修改成功" : passResponse.Msg);
                    } else {
                        listener.onError(passResponse.Msg);
                    }
                } else {
                    listener.onError("修改密码失败");
                }
            }

            @Override
            public void onError(String data) {
                listener.onError(data);
            }

            @Override
            public void onComplete(String result) {

            }
        });
    }

    /**
     * 经销商登陆修改密码
     * @param newPass
     * @param listener
     */
    public void clerkChangePass(String oldPass, String newPass, final MyResponseListener<String> listener) {
        // Same flow as storeChangePass, but authenticated by the clerk token, and a returned token
        // replaces clerk_token instead.
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("Token", "" + getClerkToken());
        hm.put("oldpassword", oldPass);
        hm.put("password", newPass);
        baseOkHttpRequest("Route.axd?method=vast.clerk.clerk.changepassword&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                ChangePassResponse passResponse = mGson.fromJson(data.toString(), ChangePassResponse.class);
                if (passResponse != null) {
                    if (!TextUtils.isEmpty(passResponse.Result) && Integer.parseInt(passResponse.Result) >= 0) {
                        // 若成功则返回新的Token(即新的登陆票据)
                        if (passResponse != null && !TextUtils.isEmpty(passResponse.Token)) {
                            prefer.edit().putString("clerk_token", passResponse.Token).commit();
                            prefer.edit().remove("cookie").commit();    // 清除Cookie,以便下一次请求时自动替换(不清除的话，下一次请求时会直接取以前保存的cookie)
                        }
                        listener.onResponse(TextUtils.isEmpty(passResponse.Msg)? "密码修改成功" : passResponse.Msg);
                    } else {
                        listener.onError(passResponse.Msg);
                    }
                } else {
                    listener.onError("修改密码失败");
                }
            }

            @Override
            public void onError(String data) {
                listener.onError(data);
            }

            @Override
            public void onComplete(String result) {

            }
        });
    }

    /**
     * Fetches clerk details with the clerk token and hands back the unparsed reply; nothing is
     * stored locally.
     */
    public void requstUserInfo(final MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("Token", getClerkToken());
        baseOkHttpRequest("Route.axd?method=vast.clerk.clerk.info&&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                listener.onResponse(data);
            }

            @Override
            public void onError(String data) {
                listener.onError(data);
            }

            @Override
            public void onComplete(String result) {

            }
        });
    }

    /**
     * Inserts the store only when no row with its StoreId exists; an existing row is left
     * untouched. Database errors are printed and otherwise ignored.
     */
    public void saveStore(Store store) {
        if (store != null) {
            try {
                Store localStore = findByStoreId(store.Id);
                if (localStore == null)
                    db.save(store);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same insert-if-absent rule, keyed by ManagerId. A failed lookup counts as absent, so it
     * leads to an insert attempt.
     */
    public void saveManager(Manager manager) {
        try {
            if (manager != null && !findByManagerId(manager.ManagerId))
                db.save(manager);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存用户，已存在时更新其基本信息
     *
     * @param user
     */
    public void saveUser(User user) {
        // Inserts a new user. For an existing user, only Name, Mobile, Email, Face and Status are
        // written, and every other stored column keeps its earlier value.
        if (user != null) {
            try {
                User localUser = getUserByUserId(user.Id);
                if (localUser == null)
                    db.save(user);
                else {
                    localUser.Name = user.Name;
                    localUser.Mobile = user.Mobile;
                    localUser.Email = user.Email;
                    localUser.Face = user.Face;
                    localUser.Status = user.Status;

                    db.update(localUser, "Name", "Mobile", "Email", "Face", "Status");
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up by the StoreId column. No match and a database error both return null, so callers
     * cannot tell them apart.
     */
    public Store findByStoreId(int storeId) {
        Store store = null;
        try {
            store = db.selector(Store.class).where("StoreId", "=", storeId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return store;
    }

    /**
     * Returns true only when a matching row was actually read; any DbException yields false.
     */
    public boolean findByManagerId(int id) {
        boolean isExist = false;
        try {
            Manager manager = db.selector(Manager.class).where("ManagerId", "=", id).findFirst();
            isExist = manager != null ? true : false;

        } catch (DbException e) {
            e.printStackTrace();
        }
        return isExist;
    }

    /**
     * 通过user中的UserId(不是ID)，获取User
     *
     * @param UserId
     * @return
     */
    public User getUserByUserId(int UserId) {
        // Matches the UserId column against the given value; saveUser passes User.Id here.
        User user = null;
        try {
            user = db.selector(User.class).where("UserId", "=", UserId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Returns the first Dealer whose DealerId matches, or null on no match or on error.
     */
    public Dealer findDealerById(int id) {
        Dealer dealer = null;
        try {
            dealer = db.selector(Dealer.class).where("DealerId", "=", id).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dealer;
    }

    /**
     * Same lookup, keyed by the dealer's UserId column.
     */
    public Dealer findDealerByUserId(int userId) {
        Dealer dealer = null;
        try {
            dealer = db.selector(Dealer.class).where("UserId", "=", userId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dealer;
    }

    /**
     * 修改头像图片
     * @param userFace
     */
    public void updateUserFace(String userFace){
        // Changes only the locally stored user, found through getUserId. No server request is
        // made, and a missing row is skipped without notice.
        int userId = getUserId();
        User user = null;
        try {
            user = db.selector(User.class).where("UserId", "=", userId).findFirst();
            if (user != null) {
                user.Face = userFace;
                db.saveOrUpdate(user);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改店铺名称
     * @param name
     */
    public void updateStoreName(String name){
        // Updates the cached store found through getStoreId; if no store is cached, nothing
        // happens.
        Store store = null;
        int id = getStoreId();
        try {
            store = db.selector(Store.class).where("StoreId", "=", id).findFirst();
            if (store != null) {
                store.Name = name;
                db.saveOrUpdate(store);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改联系地址
     * @param address
     */
    public void updateAddress(String address){
        // Same pattern as updateStoreName, writing the Address field instead.
        Store store = null;
        int id = getStoreId();
        try {
            store = db.selector(Store.class).where("StoreId", "=", id).findFirst();
            if (store != null) {
                store.Address = address;
                db.saveOrUpdate(store);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /*退出经销商时，清空经销商、经销商管理用户的缓存数据*/
    public void exitClerkLogin() {
        // Restores the default endpoints and rebuilds the Retrofit client before setting the web
        // view cookie, so the cookie targets the default server. One catch covers the whole
        // method, so any exception skips every later step and is only printed.
        try {
            // 切换回原来的Url
            Constants.API_URL = "https://www.mall.example/";
            Constants.BASE_URL = "https://m.mall.example/";
            RetrofitClient.resetInstance(mContext);
            MyApplication.getInstance().initUpdateTabArray();   // 因为经销商可能重新设置了url地址
            CacheDataCleanManager.setWebViewCookie(mContext, Constants.BASE_URL);
            CacheDataCleanManager.clearAllCache(mContext);   // 清除网页缓存

            // Push is stopped only when running; the alias is registered again by the next
            // clerkLoginSuccess.
            if (!JPushInterface.isPushStopped(mContext)) {
                JPushInterface.stopPush(mContext); //  停止推送服务
            }
            prefer.edit().remove("user_id").commit();
            prefer.edit().remove("user_name").commit();
            prefer.edit().remove("clerk_token").commit();
            prefer.edit().remove("manager_id").commit();
            prefer.edit().remove("manager_name").commit();
            prefer.edit().remove("cookie").commit();   // 清除Cookie,以便下一次请求时自动替换(不清除的话，下一次请求时会直接取以前保存的cookie)
            prefer.edit().remove("message_count").commit();

            // 切换经销商时，删除代客户登陆的信息
            exitStoreLogin();

            // Store, Manager, User and Dealer are dropped on every clerk exit, whereas the
            // configuration and proprietor data below go only when the build is not customized.
            if (tableIsExist(Store.class.getSimpleName()))
                db.dropTable(Store.class);
            if (tableIsExist(Manager.class.getSimpleName()))
                db.dropTable(Manager.class);
            if (tableIsExist(User.class.getSimpleName()))
                db.dropTable(User.class);

            // 经销商数据
            if (tableIsExist(Dealer.class.getSimpleName()))
                db.dropTable(Dealer.class);

            // 如果为定制版项目，则不清除核心配置、积分规则、网站信息、经销商等数据
            if (!Constants.IS_CUSTOMIZED) {
                prefer.edit().remove("proprietor").commit();
                prefer.edit().remove("proprietor_id").commit();

                if (tableIsExist(CoreConfig.class.getSimpleName()))
                    db.dropTable(CoreConfig.class);
                if (tableIsExist(IntegralRule.class.getSimpleName()))
                    db.dropTable(IntegralRule.class);
                if (tableIsExist(WebSite.class.getSimpleName()))
                    db.dropTable(WebSite.class);
                if (tableIsExist(Proprietor.class.getSimpleName()))
                    db.dropTable(Proprietor.class);
                // The init calls come after the drops and preference removals, so whatever they
                // load reflects the cleared state.
                initCoreConfig();
                initIntegralRule();
                initWebSite();
                initProprietor();

                initDealer();
                initUser();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*退出代客户(经销商)登陆时，清空经销商的缓存数据*/
    public void exitStoreLogin() {
        // Clears only the session made on a customer's behalf: its preference keys, the cached
        // product, shopping and quick-order files, and the catalogue, seller and invoice tables.
        // Clerk data is left alone.
        try {

            prefer.edit().remove("store_token").commit();
            prefer.edit().remove("store_id").commit();

            prefer.edit().remove("cart_num").commit();
            prefer.edit().remove("level_id").commit();

            SDCardUtils.deleteCacheFile(mContext, "category_product");
            SDCardUtils.deleteCacheFile(mContext, "shopping_discount");
            SDCardUtils.deleteCacheFile(mContext, "shopping_gift");
            SDCardUtils.deleteCacheFile(mContext, "shopping_coupon");

            // 切换经销商时，删除指定商品的文件
            SDCardUtils.deleteCacheFile(mContext, "quick_order_commodity");
            SDCardUtils.deleteCacheFile(mContext, "quick_order_purchase");

            // The drops run in sequence inside one try, so a DbException on any of them leaves the
            // remaining tables in place.
            if (tableIsExist(Seller.class.getSimpleName()))
                db.dropTable(Seller.class);
            if (tableIsExist(Product.class.getSimpleName()))
                db.dropTable(Product.class);
            if (tableIsExist(Goods.class.getSimpleName()))
                db.dropTable(Goods.class);
            if (tableIsExist(PriceRules.class.getSimpleName()))
                db.dropTable(PriceRules.class);
            if (tableIsExist(Category.class.getSimpleName()))
                db.dropTable(Category.class);
            if (tableIsExist(CommonInvoice.class.getSimpleName()))
                db.dropTable(CommonInvoice.class);
            if (tableIsExist(IncrementInvoice.class.getSimpleName()))
                db.dropTable(IncrementInvoice.class);

        } catch (DbException dbException) {
            dbException.printStackTrace();
        }
    }
}
