/*
 * Profile screen showing the saved account's name and icon. The back button finishes the activity.
 * The logout button opens a confirmation dialog whose result goes to ProfileLogoutCallback.
 */
package com.sun.zbook;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.zbook.share.AccountInfo;
import com.sun.zbook.fragment.dialog.DialogHelper;
import com.sun.zbook.storage.ImageLoaderHolder;

public class ProfileActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		findViewById(R.id.top_btn_back).setOnClickListener(this);
        findViewById(R.id.top_btn_logout).setOnClickListener(this);

		TextView profileNameView = (TextView)findViewById(R.id.tv_profile_name);
		ImageView iconView = (ImageView)findViewById(R.id.iv_profile_icon);

		// Expects a saved account: the fields are read directly, and unlike
		// MainActivity.showLoginAccount there is no logged-out branch.
		AccountInfo account = AccountInfo.loadAccount();
		profileNameView.setText(account.username);
        ImageLoaderHolder.getImageLoader().displayImage(account.iconUrl, iconView,
                ImageLoaderHolder.getDisplayOptions(), ImageLoaderHolder.getListener());
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_back:{
			finish();
			break;
		}
		case R.id.top_btn_logout:{
			DialogHelper.show(this, R.string.tips,
                    R.string.dialog_content_logout, R.string.dialog_button_ok,
					new ProfileLogoutCallback(this));
			break;
		}
		default:
			break;
		}
	}
}
