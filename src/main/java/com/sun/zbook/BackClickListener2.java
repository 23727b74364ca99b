package com.sun.zbook;

import android.view.View;

/**
 * CommonWithTitleActivity's back button: closes the screen.
 */
final class BackClickListener2 implements View.OnClickListener {
    final CommonWithTitleActivity host;

    BackClickListener2(CommonWithTitleActivity activity) {
        this.host = activity;
    }

    public final void onClick(View v) {
        this.host.finish();
    }
}
