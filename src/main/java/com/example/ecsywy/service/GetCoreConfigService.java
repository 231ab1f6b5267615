/*
 * Runs one of three fetch jobs for each start intent, chosen by the intent action, through the
 * shared MainBiz and its listeners. The proprietor job saves the proprietor and its id, calls
 * initProprietor and posts InitProprietorSuccessEvent: true with the reply, or false with null on
 * error. The website job posts whatever initWebSite returns, but only when that is not null. The
 * core config job chains three requests in a fixed order (core config, product config, integral
 * rule) and posts InitCoreConfigSuccessEvent only after all three succeed; an error at any step
 * ends the chain and posts nothing.
 */
package com.example.ecsywy.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.example.ecsywy.event.InitCoreConfigSuccessEvent;
import com.example.ecsywy.event.InitProprietorSuccessEvent;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.home.bean.Proprietor;
import com.example.ecsywy.mvp.home.biz.MainBiz;
import com.example.ecsywy.mvp.login.bean.CoreConfig;
import com.example.ecsywy.mvp.login.bean.IntegralRule;
import com.example.ecsywy.mvp.login.bean.ProductConfig;
import com.example.ecsywy.mvp.login.bean.WebSite;

import org.greenrobot.eventbus.EventBus;

/**
 * Fetches the proprietor, the website config and the core configs, stores them and posts the
 * events the screens wait for (on the main thread, where the replies arrive).
 */
public class GetCoreConfigService extends IntentService {
    private static final String ACTION_GET_PROPRIETOR = "com.example.ecsywy.service.action.GET_PROPRIETOR";
    private static final String ACTION_GET_WEBSITE = "com.example.ecsywy.service.action.GET_WEBSITE";
    private static final String ACTION_GET_CORE_CONFIG = "com.example.ecsywy.service.action.GET_CORE_CONFIG";

    public GetCoreConfigService() {
        super("GetCoreConfigService");
    }

    public static void startActionGetProprietor(Context context) {
        start(context, ACTION_GET_PROPRIETOR);
    }

    public static void startActionGetWebSite(Context context) {
        start(context, ACTION_GET_WEBSITE);
    }

    public static void startActionGetCoreConfig(Context context) {
        start(context, ACTION_GET_CORE_CONFIG);
    }

    /**
     * Each call starts the service again; IntentService queues the intents and handles them one at
     * a time.
     */
    private static void start(Context context, String action) {
        Intent intent = new Intent(context, GetCoreConfigService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Android can deliver a null intent, and there is nothing to do then.
        if (intent == null) {
            return;
        }
        final MainBiz biz = MainBiz.getInstance(getApplicationContext());
        String action = intent.getAction();
        // An action matching none of the three constants is ignored.
        if (ACTION_GET_PROPRIETOR.equals(action)) {
            biz.requestProprietor(new MyResponseListener<Proprietor>() {
                @Override
                public void onResponse(Proprietor proprietor) {
                    // Every request carries these prefs, so they follow the stored proprietor.
                    biz.saveProprietor(proprietor.Proprietor);
                    biz.saveProprietorId(proprietor.ProprietorId);
                    biz.initProprietor();
                    EventBus.getDefault().post(new InitProprietorSuccessEvent(true, proprietor));
                }

                @Override
                public void onError(String msg) {
                    EventBus.getDefault().post(new InitProprietorSuccessEvent(false, null));
                }
            });
        } else if (ACTION_GET_WEBSITE.equals(action)) {
            biz.requestWebsite(new MyResponseListener<WebSite>() {
                @Override
                public void onResponse(WebSite webSite) {
                    // What gets posted is the value initWebSite returns, not the webSite reply
                    // itself.
                    WebSite stored = biz.initWebSite();
                    if (stored != null) {
                        EventBus.getDefault().post(stored);
                    }
                }

                @Override
                public void onError(String msg) {
                }
            });
        } else if (ACTION_GET_CORE_CONFIG.equals(action)) {
            biz.requestCoreConfig(new MyResponseListener<CoreConfig>() {
                @Override
                public void onResponse(CoreConfig response) {
                    biz.initCoreConfig();
                    // Nesting the product-config request inside the core-config reply makes it run
                    // only after the core config has been initialised.
                    biz.requestProductConfig(new MyResponseListener<ProductConfig>() {
                        @Override
                        public void onResponse(ProductConfig response) {
                            biz.initProductConfig();
                            // Again nested, so the integral rule is fetched only after the product
                            // config has been initialised.
                            biz.requestIntegralRule(new MyResponseListener<IntegralRule>() {
                                @Override
                                public void onResponse(IntegralRule response) {
                                    biz.initIntegralRule();
                                    // This is the only place the core config event is posted, and
                                    // it is reached only when all three replies have succeeded.
                                    EventBus.getDefault().post(new InitCoreConfigSuccessEvent());
                                }

                                @Override
                                public void onError(String msg) {
                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                }
            });
        }
    }
}
