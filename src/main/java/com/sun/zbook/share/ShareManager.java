/*
 * Builds a plain-text share message for a book and hands it to the system share chooser: shareBook
 * assembles the subject and body, and doShareText wraps them in an ACTION_SEND intent.
 */
package com.sun.zbook.share;

import android.content.Context;
import android.content.Intent;

import com.hunter.libs.util.LogUtil;
import com.hunter.libs.util.TextUtil;
import com.sun.zbook.R;

public final class ShareManager {

	public static void shareBook(Context context, String bookName, String bookDesc){
		if(context != null){
			LogUtil.d("ShareManager -> shareBook bookDesc : " + bookDesc);
			
			String body = "我正在使用闪电追书看《" + bookName + "》 : ";
			// Descriptions longer than 30 chars are cut to their first 30 and end with an
			// ellipsis; bookDesc must not be null.
			if(bookDesc.length() > 30){
				body += bookDesc.substring(0, 30) + "...  ";
			}else{
				body += bookDesc + "  ";
			}
			
			String appUrl = context.getString(R.string.app_yyb_url);
			// The store link is appended only when the resource holds a URL that TextUtil accepts.
			if(TextUtil.isValidUrl(appUrl)){
				String s = context.getString(R.string.share_book_hint);
				body += s + appUrl;
			}

			String subject = "分享《" + bookName + "》 ";
			doShareText(context, subject, body);
		}
	}
	
	private static void doShareText(Context context, String subject, String body){
		if(context != null){
			try {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent.putExtra(Intent.EXTRA_TEXT, body);
				// The body is also put under sms_body so apps that read that key get the text.
				intent.putExtra("sms_body", body);
				Intent chooser = Intent.createChooser(intent, subject);
				// NEW_TASK lets the chooser start from a non-Activity context; any launch failure
				// is swallowed.
				chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(chooser);
			} catch (Exception e) { }
		}
	}
	
}
