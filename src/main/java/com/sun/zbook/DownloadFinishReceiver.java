/*
 * On any broadcast it receives, whatever the intent, this reloads the DownloadedAppListActivity's
 * data so newly finished downloads appear.
 */
package com.sun.zbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the downloaded list when a download ends.
 */
final class DownloadFinishReceiver extends BroadcastReceiver {

    private final DownloadedAppListActivity activity;

    DownloadFinishReceiver(DownloadedAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadDownloadedData();
    }
}
