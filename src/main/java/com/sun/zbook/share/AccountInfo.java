/*
 * Keeps one signed-in account in PreferenceHelper keys. loadAccount builds an object only while
 * the logged-in flag is true, and deleteAccount resets that flag and blanks the stored fields.
 */
package com.sun.zbook.share;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.preference.PreferenceHelper;

public final class AccountInfo {
	public int accountType;
	public String username;
	public String userId;
	public String iconUrl;
	
	public static void deleteAccount(){
		LogUtil.d("ShareLoginManager -> deleteAccount.");
		// Setting the flag to false is what makes loadAccount return null afterwards, since the
		// blanked fields are not read while it is false.
		PreferenceHelper.getInstance().putBoolean("key.account.is.logined", false);
		PreferenceHelper.getInstance().putString("key.account.type", "");
		PreferenceHelper.getInstance().putString("key.account.username", "");
		PreferenceHelper.getInstance().putString("key.account.usid", "");
		PreferenceHelper.getInstance().putString("key.account.usericonurl", "");
	}
	
	public static AccountInfo loadAccount() {
		// Stays null when no login flag is set, so callers must handle a null return.
		AccountInfo accountInfo = null;
		if(PreferenceHelper.getInstance().getBoolean("key.account.is.logined", false)){
			accountInfo = new AccountInfo();
			accountInfo.accountType = PreferenceHelper.getInstance().getInt("key.account.type");
			accountInfo.username = PreferenceHelper.getInstance().getString("key.account.username", "");
			accountInfo.userId = PreferenceHelper.getInstance().getString("key.account.usid", "");
			accountInfo.iconUrl = PreferenceHelper.getInstance().getString("key.account.usericonurl", "");
		}
		
		return accountInfo;
	}
}
