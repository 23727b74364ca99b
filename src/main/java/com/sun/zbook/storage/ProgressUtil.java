/*
 * Keeps at most one progress dialog open: showProgress cancels any previous dialog before showing
 * a new cancelable one, and dismissProgress cancels it and forgets it.
 */
package com.sun.zbook.storage;

import android.app.ProgressDialog;
import android.content.Context;

import com.sun.zbook.R;

public final class ProgressUtil {
	
	private static ProgressDialog progressDialog = null;
	
	public static void showProgress(Context context, String msg) {
		try {
			if(context != null) {
				if(progressDialog != null){
					// Cancelling first keeps a repeat call from leaving a dialog open that the
					// field no longer references.
					progressDialog.cancel();
					progressDialog = null;
				}
				
				progressDialog = ProgressDialog.show(context, "", msg);
				progressDialog.setCancelable(true);  
				progressDialog.setCanceledOnTouchOutside(true);  
				// The static field holds the dialog, and through it its Context, until
				// dismissProgress or the next showProgress.
				progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.spinner));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void dismissProgress() {
		try {
			if(progressDialog != null){
				progressDialog.cancel();
				progressDialog = null;
			}
		} catch (Exception e) { }
	}
	
}
