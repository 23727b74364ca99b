/*
 * Passes DatabaseManager's clear-complete notification to SettingsFragment's cacheHandler as an
 * empty message 0. The toast is then shown on that handler's thread.
 */
package com.sun.zbook.fragment;

import com.sun.zbook.data.DatabaseManager;

final class ClearCacheCallback implements DatabaseManager.OnClearListener {
    final SettingsFragment host;

    ClearCacheCallback(SettingsFragment settingsFragment) {
        this.host = settingsFragment;
    }

    @Override
    public final void onComplete() {
        if (this.host.cacheHandler != null) {
            this.host.cacheHandler.sendEmptyMessage(0);
        }
    }
}
