/*
 * Refreshes the clerk's login from a stored token on the IntentService worker thread, and can
 * schedule the next refresh one hour later through an alarm. startActionUserLogin queues a login
 * request marked as looping or not. onHandleIntent sends the request only when UserBiz reports a
 * logged-in user; for a looping request it also arms an elapsed-time alarm that broadcasts to
 * AutoUserLoginReceiver. startActionCancelAlarm removes that pending alarm. When a token login is
 * attempted, the result is posted as a LoginSuccessEvent on the default EventBus: true with the
 * new token on success, false otherwise.
 */
package com.example.ecsywy.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.example.ecsywy.event.LoginSuccessEvent;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.login.bean.User;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.receiver.AutoUserLoginReceiver;

import org.greenrobot.eventbus.EventBus;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class UserLoginService extends IntentService {
    private static final String TAG = "UserLoginService";
    private static final String ACTION_USER_LOGIN = "com.example.ecsywy.service.action.USER_LOGIN";
    private static final String ACTION_CANCEL_ALARM = "com.example.ecsywy.service.action.CANCEL_ALARM";
    private static final String USER_LOOP_LOGIN = "USER_LOOP_LOGIN";
    // 用户定时登录的间隔时间
    private static final long DELAY_TIME = 60 * 60 * 1000;

    protected Context mContext;
    private UserBiz mUserBiz;

    public UserLoginService() {
        super("UserLoginService");
    }

    /**
     * Starts this service to perform action USER_LOGIN with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionUserLogin(Context context, boolean isUserLoopLogin) {
        Intent intent = new Intent(context, UserLoginService.class);
        intent.setAction(ACTION_USER_LOGIN);
        intent.putExtra(USER_LOOP_LOGIN, isUserLoopLogin);
        context.startService(intent);
    }

    public static void startActionCancelAlarm(Context context) {
        Intent intent = new Intent(context, UserLoginService.class);
        intent.setAction(ACTION_CANCEL_ALARM);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mUserBiz = UserBiz.getInstance(mContext);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_USER_LOGIN.equals(action)) {
                handleActionUserLogin();
                // The alarm is armed after the login request is issued, whether or not a user is
                // logged in.
                boolean isUserLoopLogin = intent.getBooleanExtra(USER_LOOP_LOGIN, false);
                if (isUserLoopLogin) {
                    startAlarmManager();
                }
            } else if (ACTION_CANCEL_ALARM.equals(action)) {
                stopAlarmManager();
            }
        }
    }

    /**
     * Handle action USER_LOGIN in the provided background thread.
     */
    private void handleActionUserLogin() {
        // Without a logged-in user no request is made and no event is posted.
        boolean isLogin = mUserBiz.isLogin();
        if (isLogin) {
            actionLogin();
        }
    }

    public void startAlarmManager() {
        //获取AlarmManager系统服务
        long triggerAtTime = SystemClock.elapsedRealtime() + DELAY_TIME;
        // triggerAtTime is elapsedRealtime plus DELAY_TIME (60*60*1000 = 3,600,000 ms, one hour).
        // ELAPSED_REALTIME_WAKEUP uses the same clock and wakes the device when it fires.
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent broadIntent = new Intent(mContext, AutoUserLoginReceiver.class);
        // FLAG_CANCEL_CURRENT replaces any matching PendingIntent, so arming again leaves only one
        // pending alarm. set is one-shot, so this schedules a single future broadcast.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, broadIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (sender != null) {
            manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, sender);
        }
    }

    public void stopAlarmManager() {
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent broadIntent = new Intent(mContext, AutoUserLoginReceiver.class);
        // The intent and request code 0 match the ones used when arming. FLAG_NO_CREATE returns
        // null when no such PendingIntent exists, so cancelling with no alarm armed does nothing.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, broadIntent, PendingIntent.FLAG_NO_CREATE);
        if (sender != null) {
            manager.cancel(sender);
        }
    }

    private void actionLogin() {
        String token = mUserBiz.getClerkToken();
        if (!TextUtils.isEmpty(token)) {
            // A null response is treated the same as a failed request.
            mUserBiz.requstTokenLogin(token, new MyResponseListener<User>() {
                @Override
                public void onResponse(User response) {
                    if (response != null) {
                        // The session is stored through clerkLoginSuccess before the event goes
                        // out, so subscribers see the updated state.
                        mUserBiz.clerkLoginSuccess(response);
                        EventBus.getDefault().post(new LoginSuccessEvent(true, response.Token));
                    } else {
                        EventBus.getDefault().post(new LoginSuccessEvent(false, null));
                    }
                }

                @Override
                public void onError(String message) {
                    Log.e(TAG, message);
                    EventBus.getDefault().post(new LoginSuccessEvent(false, null));
                }
            });
        } else {
            // A missing token posts the same failure event as a failed request.
            EventBus.getDefault().post(new LoginSuccessEvent(false, null));
        }
    }
}
