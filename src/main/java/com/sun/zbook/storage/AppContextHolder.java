/*
 * Keeps one process-wide Context for helpers that get none passed in; setContext ignores null, so
 * once set the value is never cleared.
 */
package com.sun.zbook.storage;

import android.content.Context;

public final class AppContextHolder {
	
	private static Context context = null;
	
	public static void setContext(Context ctx){
		if(ctx != null){
			AppContextHolder.context = ctx;
		}
	}
	
	public static Context getContext() {
		return AppContextHolder.context;
	}
}
