/*
 * Keeps a single instance, and creating it is the moment the analytics agent is enabled; the
 * synchronized init makes concurrent first calls enable it only once.
 */
package com.sun.zbook.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Switches the analytics agent on once, when the app starts.
 */
public final class AnalyticsManager {

    private static AnalyticsManager instance = null;

    /**
     * Creates the instance with the agent switched on; later calls keep the instance and its state.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager();
            MobclickAgent.setEnabled(true);
        }
    }
}
