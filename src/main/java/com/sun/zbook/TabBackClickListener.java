/*
 * Finishes whatever activity it was built with on any click; it takes a plain Activity, not the
 * tab activity type.
 */
package com.sun.zbook;

import android.app.Activity;
import android.view.View;

/**
 * Closes the download tabs.
 */
final class TabBackClickListener implements View.OnClickListener {

    private final Activity activity;

    TabBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
