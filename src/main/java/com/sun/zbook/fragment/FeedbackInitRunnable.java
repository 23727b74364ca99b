/*
 * Creates SettingsFragment's feedback agent from the host's activity and syncs it. It runs after
 * the delay posted in initViews, so the feedback row does nothing until then.
 */
package com.sun.zbook.fragment;

import com.umeng.fb.FeedbackAgent;

final class FeedbackInitRunnable implements Runnable {
    final SettingsFragment host;

    FeedbackInitRunnable(SettingsFragment settingsFragment) {
        this.host = settingsFragment;
    }

    public final void run() {
        this.host.feedbackAgent = new FeedbackAgent(this.host.getActivity());
        if (this.host.feedbackAgent != null) {
            this.host.feedbackAgent.sync();
        }
    }
}
