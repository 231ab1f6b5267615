package com.example.ecsywy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.ecsywy.service.UpdateService;

/**
 * A tap on the download notification cancels the download.
 */
public class DownloadCancelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UpdateService.startDownloadCancelService(context);
    }
}
