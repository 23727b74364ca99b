// A plain stand-in for the Umeng service SDK (user feedback); it talks to no server.
package com.umeng.fb;

import android.content.Context;

/** Has no feedback service: sync finds nothing and the feedback screen does not open. */
public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
	}
}
