/*
 * Started service driven by three actions. GET_MESSAGE starts a polling loop on the main looper,
 * CANCEL_MESSAGE stops the loop and the service, and READ_MESSAGE marks one message read and then
 * checks again. The loop runs mCheckTask, which checks once and reposts itself DELAY_TIME (five
 * minutes) later, so it keeps going until cancel or onDestroy removes it. Each check does nothing
 * when the user is not logged in; otherwise it stores the unread count and posts NewMessageEvent.
 */
package com.example.ecsywy.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.example.ecsywy.event.NewMessageEvent;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.info_list.bean.MessageInfo;
import com.example.ecsywy.mvp.info_list.biz.InfoListBiz;

import org.greenrobot.eventbus.EventBus;

/**
 * Checks for new messages every few minutes while started, stores the unread count and posts
 * {@link NewMessageEvent}; also marks single messages read.
 */
public class GetMessageService extends Service {
    private static final String ACTION_GET_MESSAGE = "com.example.ecsywy.service.action.GET_MESSAGE";
    private static final String ACTION_CANCEL_MESSAGE = "com.example.ecsywy.service.action.CANCEL_MESSAGE";
    private static final String ACTION_READ_MESSAGE = "com.example.ecsywy.service.action.READ_MESSAGE";
    private static final String EXTRA_MESSAGE = "message_data";
    // 检查新消息的间隔时间
    private static final long DELAY_TIME = 5 * 60 * 1000;

    /**
     * Bound to the main looper, so the loop's run calls happen on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InfoListBiz mBiz;
    private final Runnable mCheckTask = new Runnable() {
        @Override
        public void run() {
            checkNewMessage();
            // Reposting from inside run is what keeps the loop going; removeCallbacks is the only
            // thing that ends it.
            mHandler.postDelayed(this, DELAY_TIME);
        }
    };

    public static void startActionGetMessage(Context context) {
        context.startService(new Intent(context, GetMessageService.class).setAction(ACTION_GET_MESSAGE));
    }

    public static void startActionCancelMessage(Context context) {
        context.startService(new Intent(context, GetMessageService.class).setAction(ACTION_CANCEL_MESSAGE));
    }

    public static void startActionReadMessage(Context context, MessageInfo messageInfo) {
        context.startService(new Intent(context, GetMessageService.class).setAction(ACTION_READ_MESSAGE)
                .putExtra(EXTRA_MESSAGE, messageInfo));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mBiz = new InfoListBiz(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_GET_MESSAGE.equals(action)) {
            // Removing the task first keeps a single loop running. A repeated GET_MESSAGE restarts
            // the loop with an immediate check instead of adding a second one.
            mHandler.removeCallbacks(mCheckTask);
            mHandler.post(mCheckTask);
        } else if (ACTION_CANCEL_MESSAGE.equals(action)) {
            mHandler.removeCallbacks(mCheckTask);
            stopSelf();
        } else if (ACTION_READ_MESSAGE.equals(action)) {
            // intent is not null here, because its action matched.
            MessageInfo messageInfo = intent.getParcelableExtra(EXTRA_MESSAGE);
            if (messageInfo != null) {
                mBiz.requestReadMessage(messageInfo.Id, new MyResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // After a successful read, the count is refreshed at once instead of
                        // waiting for the next poll.
                        checkNewMessage();
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
            }
        }
        // Not restarted after the process is killed, so polling resumes only when another
        // GET_MESSAGE arrives.
        return START_NOT_STICKY;
    }

    private void checkNewMessage() {
        if (!mBiz.isLogin()) {
            return;
        }
        mBiz.requestNewMessageCount(new MyResponseListener<Integer>() {
            @Override
            public void onResponse(Integer count) {
                // A null count is stored and posted as 0.
                int messageCount = count != null ? count : 0;
                mBiz.saveMessageCount(messageCount);
                EventBus.getDefault().post(new NewMessageEvent(messageCount));
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the loop so that the handler no longer holds this destroyed service.
        mHandler.removeCallbacks(mCheckTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
