/*
 * Checks whether a home-screen shortcut titled with the app name exists by querying the launcher's
 * favorites content provider.
 */
package com.sun.zbook.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.R;

public final class ShortcutUtil {
	
	public static boolean isShortcutInstalled(Context context) {
		boolean installed = false;
		Cursor cursor = null;
		
		String authority = "com.android.launcher.settings";
		// From Froyo (API 8) on, the launcher2 authority is queried instead of the older launcher
		// one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			authority = "com.android.launcher2.settings";
		}
		String contentUri = "content://" + authority+ "/favorites?notify=false";
		
		try {
			ContentResolver resolver = context.getContentResolver();
			// A matching row counts as installed; a null or empty cursor, or any exception such as
			// a missing provider or permission, yields false.
			cursor = resolver.query(Uri.parse(contentUri), null, "title=?", new String[] { context.getString(R.string.app_name) }, null);
			if (cursor != null && cursor.moveToFirst()){
				cursor.close();
				installed = true;
			}else{
				LogUtil.d("ShortcutUtils -> isShortCutInstalled cursor is null.");
				if(cursor != null ){
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			installed = false;
		}
		
		return installed ;
	}
	
}
