/*
 * Settings screen. initViews binds two preference checkboxes, the action rows, the version labels
 * and a hidden account row. Row clicks go through onClick, and checkbox changes go through
 * onCheckedChanged, which writes preferences. Clearing the cache runs as a chain: onClick disables
 * the row and shows a dialog, ClearCacheDialogCallback starts DatabaseManager.clearAll,
 * ClearCacheCallback messages cacheHandler, and CacheSizeHandler shows a toast. feedbackAgent is
 * filled in by a delayed FeedbackInitRunnable and cleared in onDestroy.
 */
package com.sun.zbook.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hunter.libs.util.TextUtil;
import com.hunter.libs.util.Utils;
import com.sun.zbook.MianzeActivity;
import com.sun.zbook.R;
import com.sun.zbook.share.AccountInfo;
import com.sun.zbook.settings.NotifySettings;
import com.sun.zbook.preference.PreferenceHelper;
import com.sun.zbook.fragment.dialog.DialogHelper;
import com.sun.zbook.storage.ImageLoaderHolder;
import com.umeng.fb.FeedbackAgent;

/**
 * 设置
 */
public class SettingsFragment extends BaseFragment {

	/**
	 * The class name is passed to BaseFragment as this screen's tag.
	 */
	private static final String TAG = SettingsFragment.class.getName();

	private TextView userNameView = null;
	private ImageView avatarView = null;
	/**
	 * Null from construction until FeedbackInitRunnable runs about 200 ms after initViews, and
	 * null again after onDestroy. Readers must check it.
	 */
	FeedbackAgent feedbackAgent = null;
	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs this
	 * fragment, and CacheSizeHandler's toast runs there.
	 */
	Handler cacheHandler = new CacheSizeHandler(this);

	public SettingsFragment() {
		super(R.layout.layout_setting, TAG);
	}

	@Override
	protected final void initViews(View rootView) {
		// Creating the feedback agent is deferred 200 ms on the current thread's looper rather
		// than done during view setup.
		new Handler().postDelayed(new FeedbackInitRunnable(this), 200L);
		((TextView) rootView.findViewById(R.id.tv_top_title))
				.setText(R.string.title_setting);
		rootView.findViewById(R.id.top_btn_back).setOnClickListener(this);

		// 设置更新提示
		boolean enableUpdateNotify = NotifySettings.isUpdateNotifyEnabled();
		CheckBox updateNotifyBox = (CheckBox) rootView
				.findViewById(R.id.cb_update_notify);
		// The saved state is applied before the listener is attached. Otherwise this initial
		// setChecked would fire onCheckedChanged and write the preference back.
		updateNotifyBox.setChecked(enableUpdateNotify);
		updateNotifyBox.setOnCheckedChangeListener(this);

		boolean showSearch = PreferenceHelper.getInstance().getBoolean(
				"show_bs_search", false);
		CheckBox showSearchBox = (CheckBox) rootView.findViewById(R.id.cb_show_bs_search);
		showSearchBox.setChecked(showSearch);
		showSearchBox.setOnCheckedChangeListener(this);
		
		// 分享应用
		rootView.findViewById(R.id.tv_share_app).setOnClickListener(this);
		// 免责声明
		rootView.findViewById(R.id.tv_mianze).setOnClickListener(this);
		// 意见反馈
		rootView.findViewById(R.id.tv_feedback).setOnClickListener(this);
		// 清除缓存
		rootView.findViewById(R.id.tv_clear_cache).setOnClickListener(this);

		// 帮助
		rootView.findViewById(R.id.tv_help).setOnClickListener(this);

		// 绑定版本号
		int versionCode = Utils.getVersionCode(getActivity()
				.getApplicationContext());
		((TextView) rootView.findViewById(R.id.tv_version_code)).setText(""
				+ versionCode);
		// The version code and name are both read from the application context and shown as text;
		// the code is converted with string concatenation.
		String versionName = Utils.getAppVersion(getActivity()
				.getApplicationContext());
		((TextView) rootView.findViewById(R.id.tv_version_name))
				.setText(versionName);

		// 获取用户信息
		View accountView = rootView.findViewById(R.id.login_account);
		// The account row is hidden, but it is still filled in and given a click listener below.
		accountView.setVisibility(View.GONE);
		userNameView = (TextView) rootView.findViewById(R.id.user_name);
		avatarView = (ImageView) rootView.findViewById(R.id.user_profile);
		AccountInfo info = AccountInfo.loadAccount();
		// When no saved account exists, the name and avatar views keep their layout defaults.
		if (info != null) {
			userNameView.setText(info.username);
			ImageLoaderHolder.getImageLoader().displayImage(info.iconUrl, avatarView, 
					ImageLoaderHolder.getDisplayOptions(), ImageLoaderHolder.getListener());
		}

		accountView.setClickable(true);
		accountView.setOnClickListener(new AccountClickListener(this));
	}

	@Override
	public void onDestroy() {
		this.feedbackAgent = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_share_app: // 分享书吧
			Context ctx = getActivity();
			if (ctx != null) {
				String message = ctx.getString(R.string.share_info);
				String url = ctx.getString(R.string.app_yyb_url);
				if (TextUtil.isValidUrl(url)) {
					// The download link is appended to the share text only when the configured
					// string is a valid URL.
					message += ctx.getString(R.string.toast_hint_share_app_content) + url;
				}

				String title = ctx.getString(R.string.share_app_title);
				if (ctx != null) {
					try {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/*");
						
						// 插入二维码图片文件
						Bitmap bitmap = BitmapFactory.decodeResource(
							ctx.getResources(), R.drawable.zbook_qrcode);
						if (bitmap != null) {
							// insertImage adds the bitmap to the shared image collection on every
							// share. It returns null on failure, in which case the share goes out
							// without an image.
							String uriStr = MediaStore.Images.Media.insertImage(
									ctx.getContentResolver(), bitmap, null, null);
							Uri imgUri = uriStr == null ? null : Uri.parse(uriStr);
							if (imgUri != null) {
								intent.putExtra(Intent.EXTRA_STREAM, imgUri);
							}
						}

						intent.putExtra(Intent.EXTRA_SUBJECT, title);
						intent.putExtra(Intent.EXTRA_TEXT, message);
						// SMS apps read their body from "sms_body" rather than EXTRA_TEXT.
						intent.putExtra("sms_body", message);// 短信分享时的内容
						Intent chooser = Intent.createChooser(intent, title);
						chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ctx.startActivity(chooser);
					} catch (Exception e) {
					}
				}
			}
			break;
		case R.id.tv_mianze: // 免责声明
			Intent aboutIntent =  new Intent(getActivity(), MianzeActivity.class);
			// The disclaimer and help rows open the same activity; the "from" extra, "mianze" or
			// "help", tells it which content to show.
			aboutIntent.putExtra("from", "mianze");
			startActivity(aboutIntent);
			break;
		case R.id.tv_feedback: // 意见反馈
			if (feedbackAgent != null) {
				// The tap is ignored until the delayed runnable has built the agent.
				feedbackAgent.startFeedbackActivity();
			}
			break;
		case R.id.tv_clear_cache: // 清除缓存
			final FragmentActivity activity = getActivity();
			// The row stays unclickable until ClearCacheDialogCallback restores it on confirm or
			// cancel.
			view.setClickable(false);
			DialogHelper.show(activity, R.string.dialog_clear_cache_title, 
					R.string.dialog_clear_cache_hint, R.string.dialog_clear_cache_ok_button, 
					new ClearCacheDialogCallback(this, view));
			break;
		case R.id.tv_help: // 帮助
			Intent helpIntent =  new Intent(getActivity(), MianzeActivity.class);
			helpIntent.putExtra("from", "help");
			startActivity(helpIntent);
			break;
		case R.id.top_btn_back: // left return button
			if (getActivity() != null) {
				getActivity().finish();
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean checked) {
		switch (view.getId()) {
		case R.id.cb_update_notify:
			boolean success = PreferenceHelper.getInstance().putBoolean(
					"enable_update_notify", checked);
			// putBoolean reports whether the write succeeded; a failure only shows a toast and
			// leaves the checkbox as toggled.
			if (!success) {
				Toast.makeText(getActivity(), "参数设置失败。", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.cb_show_bs_search:
			PreferenceHelper.getInstance().putBoolean(
					"show_bs_search", checked);
			// A broadcast with this action is sent after the preference is written, so receivers
			// see the new value.
			getActivity().sendBroadcast(
					new Intent("com.sun.zbook.action.INIT_BOOKSHELF"));
			break;
		}
	}
}
