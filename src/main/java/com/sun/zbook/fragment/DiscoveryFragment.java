/*
 * Discovery menu page. initViews wires eleven entries to this fragment's own onClick. Most entries
 * open CommonWithTitleActivity through openCommonPage with a numeric tag and a localized title.
 * The other entries open the finished-book category screen, the main activity's secondary page, a
 * guess-you-like book list, or an app wall.
 */
package com.sun.zbook.fragment;

import android.content.Intent;
import android.view.View;

import com.qq.e.appwall.GdtAppwall;
import com.sun.zbook.BookListActivity;
import com.sun.zbook.ClassifyBookActivity;
import com.sun.zbook.CommonWithTitleActivity;
import com.sun.zbook.MainActivity;
import com.sun.zbook.R;

public class DiscoveryFragment extends BaseFragment {

	private static final String TAG = DiscoveryFragment.class.getName();
	
	public DiscoveryFragment() {
		super(R.layout.fragment_discovery, TAG);
	}
	
	@Override
	protected final void initViews(View view) {
		view.findViewById(R.id.tv_discovery_dashen).setOnClickListener(this);
		view.findViewById(R.id.tv_discovery_hotsearch).setOnClickListener(this);
		view.findViewById(R.id.tv_discovery_special).setOnClickListener(this);
		view.findViewById(R.id.tv_discovery_paihangbang).setOnClickListener(this);
		view.findViewById(R.id.tv_discovery_finish).setOnClickListener(this);
		view.findViewById(R.id.tv_discovery_classify_male).setOnClickListener(this);
		view.findViewById(R.id.tv_discovery_classify_female).setOnClickListener(this);
		view.findViewById(R.id.tv_discovery_classify_hot).setOnClickListener(this);
		view.findViewById(R.id.tv_discovery_bookcity).setOnClickListener(this);
		view.findViewById(R.id.tv_discovery_guess_love).setOnClickListener(this);
		view.findViewById(R.id.tv_discovery_gamecenter).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_discovery_dashen:
			openCommonPage(16, R.string.label_discovery_dashen);
			break;
		case R.id.tv_discovery_hotsearch:
			openCommonPage(9, R.string.label_discovery_hotsearch);
			break;
		case R.id.tv_discovery_special:
			openCommonPage(17, R.string.label_discovery_special);
			break;
		case R.id.tv_discovery_paihangbang:
			openCommonPage(8, R.string.label_discovery_paihangbang);
			break;
		case R.id.tv_discovery_finish:
			// Finished books go straight to the category screen with an empty group id and tag 1,
			// instead of going through openCommonPage.
			Intent intent = new Intent(getActivity(),
					ClassifyBookActivity.class);
			intent.putExtra("name", getString(R.string.label_rank_finish));
			intent.putExtra("groupid", "");
			intent.putExtra("tag", 1);
			startActivity(intent);
			break;
		case R.id.tv_discovery_classify_male:
			openCommonPage(4, R.string.title_classify_male);
			break;
		case R.id.tv_discovery_classify_female:
			openCommonPage(5, R.string.title_classify_female);
			break;
		case R.id.tv_discovery_classify_hot:
			openCommonPage(6, R.string.title_classify_hot);
			break;
		case R.id.tv_discovery_bookcity:
			((MainActivity) activity).openSecondaryPage();
			break;
		case R.id.tv_discovery_guess_love:
			// Uses the same extras keys as SearchFragment.search, which sends index 4 with the
			// typed word; here the index is 33 and the words are the guess-you-like label.
			Intent guessIntent = new Intent(activity, BookListActivity.class);
			guessIntent.putExtra("key.frag.index", 33);
			guessIntent.putExtra("words", getString(R.string.tab_guess_you_like));
			startActivity(guessIntent);
			break;
		case R.id.tv_discovery_gamecenter:
			// A new app wall is built on every click, with the app and position ids read from
			// string resources, and is shown at once.
			GdtAppwall wall = new GdtAppwall(getActivity(),
					getString(R.string.gdt_app_id),
					getString(R.string.gdt_appwall_pos_id), false);
			wall.doShowAppWall();
			break;
		}
	}
	
	/**
	 * Resolves the title string here, so the target screen receives text rather than a resource
	 * id. For example, the hot-search entry sends tag 9 with the text of
	 * label_discovery_hotsearch.
	 */
	private void openCommonPage(int index, int resTitle) {
		String title = getString(resTitle);
		Intent intent = new Intent(activity, CommonWithTitleActivity.class);
		intent.putExtra("tag", index); // 设置分类号
		intent.putExtra("title", title); // 设置标题
		startActivity(intent);
	}
}
