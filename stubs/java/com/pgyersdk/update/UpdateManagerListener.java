// Stand-in for the Pgyer SDK's UpdateManagerListener (no registry serves it): update-check callbacks and the reply/build-number helpers.
package com.pgyersdk.update;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

    static final String PREFS = "pgyer";
    static final String KEY_BUILD = "build";

    static Context sAppContext;

    /** Called on the main thread with the service's whole reply when a newer build exists. */
    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    /** The reply's {@code data} object, or null when it has none. */
    static JSONObject data(String result) throws JSONException {
        JSONObject reply = new JSONObject(result);
        if (reply.optInt("code", -1) != 0) {
            return null;
        }
        return reply.optJSONObject("data");
    }

    /** The build a reply offers; null when the reply holds none. */
    public static AppBean getAppBeanFromString(String result) {
        try {
            JSONObject data = data(result);
            if (data == null) {
                return null;
            }
            return new AppBean(data.optString("versionName"), data.optInt("versionCode"),
                    data.optString("downloadURL"), data.optString("releaseNote"));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Records the reply's build as the installed one, so the next check compares against it. */
    public static void updateLocalBuildNumber(String result) {
        AppBean bean = getAppBeanFromString(result);
        Context context = appContext();
        if (bean != null && context != null) {
            prefs(context).edit().putInt(KEY_BUILD, bean.getVersionCode()).apply();
        }
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The application, from register() or else from the running process. */
    static Context appContext() {
        if (sAppContext == null) {
            try {
                sAppContext = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return sAppContext;
    }

    /** The stored build number, else the installed package's versionCode. */
    static int localBuildNumber(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.contains(KEY_BUILD)) {
            return prefs.getInt(KEY_BUILD, 0);
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
