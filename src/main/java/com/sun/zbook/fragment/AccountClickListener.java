/*
 * Click listener for the settings account row; it keeps a reference to its SettingsFragment host.
 */
package com.sun.zbook.fragment;

import android.view.View;

final class AccountClickListener implements View.OnClickListener {
    final SettingsFragment host;

    AccountClickListener(SettingsFragment settingsFragment) {
        this.host = settingsFragment;
    }

    public final void onClick(View v) {
    }
}
