/*
 * Finishes the CommonWithTitleActivity it was built with on any click of the view it is set on.
 */
package com.sun.zbook;

import android.view.View;

/**
 * CommonWithTitleActivity's back button: closes the screen.
 */
final class TitleBackClickListener implements View.OnClickListener {
    final CommonWithTitleActivity host;

    TitleBackClickListener(CommonWithTitleActivity activity) {
        this.host = activity;
    }

    public final void onClick(View v) {
        this.host.finish();
    }
}
