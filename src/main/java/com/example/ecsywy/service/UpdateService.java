/*
 * Downloads an update package in a started service, shows its progress in a custom notification
 * and opens the package installer when the download finishes. Callers use the static helpers to
 * send either a download action, with a url and an optional build number, or a cancel action.
 * onStartCommand routes these to a background DownloadThread. The thread's callbacks update the
 * RemoteViews and Notification built once in onCreate. On success the stored ignored version is
 * cleared, the build number is recorded if one was given, the installer is opened and the service
 * stops itself; an error or a cancel also stops it.
 */
package com.example.ecsywy.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.example.ecsywy.R;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.okhttp.CallBack;
import com.example.ecsywy.okhttp.DownloadThread;
import com.pgyersdk.update.UpdateManagerListener;

import java.io.File;

public class UpdateService extends Service {
    private static final String TAG = "UpdateService";
    /**
     * One notification id is used for every update, so each notify replaces the previous notice
     * and cancel removes it.
     */
    private static final int NOTIFY_ID = 111;
    private static final String ACTION_DOWNLOAD_UPDATE = "com.example.ecsywy.service.action.DOWNLOAD_UPDATE";
    private static final String ACTION_DOWNLOAD_CANCEL = "com.example.ecsywy.service.action.DOWNLOAD_CANCEL";

    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_DATA = "extra_data";

    /**
     * One custom layout is shared by both notification builders; notifyUser changes it in place
     * and posts the same Notification object again.
     */
    private RemoteViews views;
    private NotificationManager manager;
    private String extra_data = "";//最新buildNo
    private Notification notification;
    private UserBiz mUserBiz;

    private Context mContext;
    private SharedPreferences prefer;
    /**
     * Holds only the most recently started download; cancel and onDestroy set a flag on it and do
     * not wait for it to end.
     */
    private DownloadThread downloadThread;

    public UpdateService() {

    }

    /**
     * Starts this service to download the update from the given url.
     */
    public static void startDownloadUpdateService(Context context, String url) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.setAction(ACTION_DOWNLOAD_UPDATE);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    /**
     * Works like the url-only variant but also passes the build number that is recorded locally
     * after a successful download.
     */
    public static void startDownloadUpdateService(Context context, String url, String data) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.setAction(ACTION_DOWNLOAD_UPDATE);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_DATA, data);
        context.startService(intent);
    }

    /**
     * Starts this service to cancel a running download.
     */
    public static void startDownloadCancelService(Context context) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.setAction(ACTION_DOWNLOAD_CANCEL);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mUserBiz = UserBiz.getInstance(mContext);
        prefer = this.getSharedPreferences("b2b_preference", 0);
        manager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);// 获取NotificationManager实例
        views = new RemoteViews(this.getPackageName(), R.layout.view_download_notify);

        // On API 16 and up Notification.Builder is used; below that a bare Notification is filled
        // in by hand. Both paths attach the same views as contentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            initNotificationForHightVersion();
        } else {
            initNotificationForLowVersion();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent does no work. START_REDELIVER_INTENT asks the system to resend the last
        // intent if the process is killed.
        if (intent != null) {
            final String action = intent.getAction();

            switch (action) {
                case ACTION_DOWNLOAD_UPDATE:
                    final String param1 = intent.getStringExtra(EXTRA_URL);
                    handleDownloadUpdate(param1);
                    // extra_data is only overwritten here, so it keeps the value from an earlier
                    // request when this extra is absent.
                    if (intent.hasExtra(EXTRA_DATA)) {
                        extra_data = intent.getStringExtra(EXTRA_DATA);
                    }
                    break;
                case ACTION_DOWNLOAD_CANCEL:
                    handleDownloadCancel();
                    break;
                default:
                    break;
            }
        }
        return START_REDELIVER_INTENT;
    }

    private void handleDownloadUpdate(String param1) {
        // A null or empty url starts nothing and leaves the service running.
        if (!TextUtils.isEmpty(param1)) {
            actionDownload(param1);
        }
    }

    private void handleDownloadCancel() {
        // The notice is removed before the thread is flagged. stopSelf then leads to onDestroy,
        // which checks the thread again.
        manager.cancel(NOTIFY_ID);
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.setCancelDownload(true);
        }
        stopSelf();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void actionDownload(String url) {
        // Each call replaces downloadThread, so a cancel only reaches the latest download.
        // Callback codes: start and progress pass 0, error passes -1, success passes 1.
        downloadThread = new DownloadThread(mContext, url, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
                // Code 0 with progress 0 shows "0%" and an empty bar.
                notifyUser(0, 0);
            }

            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
                notifyUser(0, progress);
            }

            @Override
            public void onError(Throwable e) {
                notifyUser(-1, 0);
                stopSelf();
            }

            @Override
            public void onSucess(String path, long fileSize) {
                notifyUser(1, 100);
                // On a finished download the ignored_version entry is dropped, then the build
                // number is recorded and the installer is opened before the service stops.
                removeIgnoredVersion();
                if (!TextUtils.isEmpty(extra_data)) {
                    UpdateManagerListener.updateLocalBuildNumber(extra_data);
                }
                installApk(path);
                stopSelf();
            }
        });
        downloadThread.start();
    }

    // 去除可能存在的 ignored_version
    private void removeIgnoredVersion() {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        prefer.edit().remove("ignored_version").commit();
    }

    /**
     * code -1 means failure, 1 means success, and any other value is progress, with prop as a
     * 0–100 percentage. For example, notifyUser(0, 42) shows "42%" and fills the bar to 42 of 100.
     */
    private void notifyUser(int code, int prop) {
        switch (code) {
            case -1:
                views.setTextViewText(R.id.tv_progress, "下载失败");
                // Replacing flags drops FLAG_ONGOING_EVENT, so the failure notice can be
                // dismissed, and it clears itself when tapped.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                break;
            case 1:
                views.setTextViewText(R.id.tv_progress, "下载完成");
                views.setProgressBar(R.id.notify_updata_progress, 100, 100, false);
                break;
            default:
                views.setTextViewText(R.id.tv_progress, prop + "%");
                views.setProgressBar(R.id.notify_updata_progress, 100, prop, false);
                break;
        }

        // On success the notice is removed rather than posted, so the "完成" text set above is never
        // shown.
        if (code == 1) {
            manager.cancel(NOTIFY_ID);
        } else {
            manager.notify(NOTIFY_ID, notification);
        }
    }

    /**
     * 初始化通知栏
     */
    @SuppressWarnings("deprecation")
    private void initNotificationForLowVersion() {

        notification = new Notification();
        notification.defaults = Notification.DEFAULT_ALL;
        // The ongoing flag keeps the progress notice from being swiped away while the download
        // runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.when = System.currentTimeMillis();
        String appName = mContext.getResources().getString(R.string.app_name);
        notification.tickerText = appName + "正在下载";
        notification.icon = R.mipmap.icon;
        views.setImageViewResource(R.id.notify_icon_iv, notification.icon);
        views.setTextViewText(R.id.tv_update, appName + "正在下载");
        // Tapping the layout sends a broadcast with this action rather than calling the service.
        // Request code 200 with FLAG_UPDATE_CURRENT keeps a single matching PendingIntent.
        Intent intent = new Intent("com.example.ecsywy.receiver.action.DOWNLOAD_CANCEL");
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 200, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.notify_layout, mPendingIntent);
        notification.contentView = views;

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initNotificationForHightVersion() {
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        String appName = mContext.getResources().getString(R.string.app_name);
        notification = builder.setAutoCancel(false).setSmallIcon(R.mipmap.icon).setContentText("下载中")
                .setContentTitle("下载").setWhen(System.currentTimeMillis()).setTicker(appName + "正在下载")
                .setContent(views).build();

        // This overwrites the builder's flags so the notice is ongoing, as on the low-version
        // path.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        views.setImageViewResource(R.id.notify_icon_iv, notification.icon);
        views.setTextViewText(R.id.tv_update, appName + "正在下载");
        Intent intent = new Intent("com.example.ecsywy.receiver.action.DOWNLOAD_CANCEL");
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 200, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.notify_layout, mPendingIntent);
        notification.contentView = views;
    }

    //安装apk
    private void installApk(String path) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK is required because the activity is started from a service context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This only flags a still-running download to stop; the thread itself decides when it
        // exits.
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.setCancelDownload(true);
        }
    }
}
