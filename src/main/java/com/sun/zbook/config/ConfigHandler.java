/*
 * Handler that refreshes the blacklist on every message it gets, whatever the message holds;
 * ConfigListener posts to it after saving new parameters.
 */
package com.sun.zbook.config;

import android.os.Handler;
import android.os.Message;

final class ConfigHandler extends Handler
{
	final OnlineConfig owner;
	
	ConfigHandler(OnlineConfig owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		BlacklistManager.getInstance().updateBlackList();
	}
}
