/*
 * Holds the activity it is built with and finishes it on any click, whichever view was clicked.
 */
package com.sun.zbook;

import android.view.View;

/**
 * MianzeActivity's back button: closes the screen.
 */
final class BackClickListener implements View.OnClickListener {
    final MianzeActivity host;

    BackClickListener(MianzeActivity activity) {
        this.host = activity;
    }

    public final void onClick(View v) {
        this.host.finish();
    }
}
