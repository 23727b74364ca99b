/*
 * Finishes the NoticeDialogActivity it was built with on any click of the view it is set on.
 */
package com.sun.zbook;

import android.view.View;

/**
 * NoticeDialogActivity's OK button, the only way to close that screen.
 */
final class OkClickListener implements View.OnClickListener {
    final NoticeDialogActivity host;

    OkClickListener(NoticeDialogActivity activity) {
        this.host = activity;
    }

    public final void onClick(View v) {
        this.host.finish();
    }
}
