/*
 * Shows a toast with the no-network string when a broadcast arrives and NetStateUtils reports no
 * connection; otherwise it does nothing.
 */
package com.example.ecsywy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.ecsywy.utils.NetStateUtils;
import com.example.ecsywy.utils.ToastUtils;

/**
 * Tells the user when the network connection is lost.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the current state rather than the intent, so every delivered broadcast triggers
        // the check.
        if (!NetStateUtils.isNetworkConnected(context)) {
            ToastUtils.showNormalToast(context, com.example.ecsywy.R.string.notnet_error);
        }
    }
}
