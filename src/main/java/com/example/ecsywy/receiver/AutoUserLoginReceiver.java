package com.example.ecsywy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.ecsywy.service.UserLoginService;

/**
 * Hourly alarm of UserLoginService: logs in again and sets the next alarm.
 */
public class AutoUserLoginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UserLoginService.startActionUserLogin(context, true);
    }
}
