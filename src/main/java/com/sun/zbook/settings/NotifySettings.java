/*
 * A single boolean read through PreferenceHelper, which must be initialised first; no setter is
 * defined here.
 */
package com.sun.zbook.settings;

import com.sun.zbook.preference.PreferenceHelper;

/**
 * The update-notification switch that SettingsFragment writes.
 */
public final class NotifySettings {

    /**
     * On unless the "enable_update_notify" preference was turned off.
     */
    public static boolean isUpdateNotifyEnabled() {
        return PreferenceHelper.getInstance().getBoolean("enable_update_notify", true);
    }
}
