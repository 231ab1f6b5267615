package com.example.ecsywy.ordering;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Test helper: the app's Biz singletons keep the preferences and database of the application
 * they were first made with; Robolectric makes a new application for each test, so each test
 * starts with new ones made from the current application.
 */
final class FreshBiz {
    private static final String[] BIZ = {"mvp.login.biz.UserBiz", "mvp.shopping.biz.ShoppingBiz", "mvp.order.biz.OrderBiz",
            "mvp.purchase_list.biz.PurchaseListBiz", "mvp.quick_order.biz.CollectionBiz", "mvp.category.biz.CategoryBiz",
            "mvp.detail.biz.DetailBiz", "mvp.storelist.biz.StoreListBiz", "mvp.home.biz.MainBiz"};

    private FreshBiz() {
    }

    static void reset(Context app) {
        for (String name : BIZ) {
            try {
                Class<?> biz = Class.forName("com.example.ecsywy." + name);
                biz.getMethod("getInstance", Context.class).invoke(null, app);
                Field instance = Class.forName(biz.getName() + "$SingletonHolder").getDeclaredField("INSTANCE");
                instance.setAccessible(true);
                instance.set(null, biz.getConstructor(Context.class).newInstance(app));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
    }
}
