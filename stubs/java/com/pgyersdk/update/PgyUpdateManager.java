// Stand-in for the Pgyer SDK's update manager (no registry serves it): asks the update service for the newest build and reports it.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PgyUpdateManager {

    private static volatile UpdateManagerListener sListener;

    private PgyUpdateManager() {
    }

    /**
     * Checks in the background: GET {pgyer.url}?buildVersion={local build}. A reply whose data.versionCode is above the
     * local build goes to onUpdateAvailable, anything else (no data, older build, an error) to onNoUpdateAvailable,
     * both on the main thread and only while this listener is still registered.
     */
    public static void register(Activity activity, final UpdateManagerListener listener) {
        final Context context = activity.getApplicationContext();
        UpdateManagerListener.sAppContext = context;
        sListener = listener;
        final int localBuild = UpdateManagerListener.localBuildNumber(context);
        final String url = System.getProperty("pgyer.url", "https://www.pgyer.com/apiv2/app/check")
                + "?buildVersion=" + localBuild;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                boolean newer = false;
                try {
                    reply = get(url);
                    JSONObject data = UpdateManagerListener.data(reply);
                    newer = data != null && data.optInt("versionCode") > localBuild;
                } catch (Exception e) {
                    newer = false;
                }
                final String result = reply;
                final boolean available = newer;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sListener != listener) {
                            return;
                        }
                        if (available) {
                            listener.onUpdateAvailable(result);
                        } else {
                            listener.onNoUpdateAvailable();
                        }
                    }
                });
            }
        }, "PgyUpdateCheck").start();
    }

    /** Stops delivering the result of a check still running. */
    public static void unregister() {
        sListener = null;
    }

    private static String get(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
