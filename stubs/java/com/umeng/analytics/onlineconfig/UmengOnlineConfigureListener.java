// A plain stand-in for the Umeng service SDK (online parameters); it talks to no server.
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

/** Receives the online parameters. */
public interface UmengOnlineConfigureListener {

	void onDataReceived(JSONObject json);
}
