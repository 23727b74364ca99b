/*
 * Menu of book ranking lists, with the fragment as its own click listener. Eight entries open
 * ClassifyBookActivity with the label text, a fixed group id and tag 42. Two entries open
 * BookListActivity with fragment index 31 and the label text as "words".
 */
package com.sun.zbook.fragment.sub;

import android.content.Intent;
import android.view.View;

import com.sun.zbook.BookListActivity;
import com.sun.zbook.ClassifyBookActivity;
import com.sun.zbook.R;
import com.sun.zbook.fragment.BaseFragment;

/**
 * 书籍榜单（17K、红袖、起点等等）
 */
public class RankFragment extends BaseFragment {

	private static final String TAG = RankFragment.class.getName();
	
	public RankFragment() {
		super(R.layout.fragment_rank, TAG);
	}
	
	@Override
	protected void initViews(View view) {
		view.findViewById(R.id.tv_rank_17k).setOnClickListener(this);
		view.findViewById(R.id.tv_rank_17k_click).setOnClickListener(this);
		view.findViewById(R.id.tv_rank_hongxiu).setOnClickListener(this);
		view.findViewById(R.id.tv_rank_qd_ticket).setOnClickListener(this);
		view.findViewById(R.id.tv_rank_qd_click).setOnClickListener(this);
		view.findViewById(R.id.tv_rank_qd_newbook).setOnClickListener(this);
		view.findViewById(R.id.tv_rank_zh_ticket).setOnClickListener(this);
		view.findViewById(R.id.tv_rank_zh_click).setOnClickListener(this);
		view.findViewById(R.id.tv_rank_baidu_recommend).setOnClickListener(this);
		view.findViewById(R.id.tv_rank_baidu_newbook).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Ranking entries go through openRankList with a resource id. The two 百度 entries pass
		// already resolved text to openWordList. Ids without a case do nothing.
		switch (v.getId()) {
		case R.id.tv_rank_17k:
			// 17K排行
			openRankList(R.string.label_rank_17k, "404");
			break;
		case R.id.tv_rank_17k_click:
			// 17K点击排行
			openRankList(R.string.label_rank_17k_click, "408");
			break;
		case R.id.tv_rank_hongxiu:
			// 红袖榜
			openRankList(R.string.label_rank_hongxiu, "409");
			break;
		case R.id.tv_rank_qd_ticket:
			// 起点月票榜
			openRankList(R.string.label_rank_qidian_yuepiao, "400");
			break;
		case R.id.tv_rank_qd_click:
			// 起点点击榜
			openRankList(R.string.label_rank_qidian_click, "401");
			break;
		case R.id.tv_rank_qd_newbook:
			// 起点新书榜
			openRankList(R.string.label_rank_qidian_newbook, "402");
			break;
		case R.id.tv_rank_zh_ticket:
			// 纵横月票榜
			openRankList(R.string.label_rank_zh_yuepiao, "403");
			break;
		case R.id.tv_rank_zh_click:
			// 纵横点击榜
			openRankList(R.string.label_rank_zh_click, "407");
			break;
		case R.id.tv_rank_baidu_recommend:
			// 百度排行：推荐榜
			openWordList(getString(R.string.label_rank_baidu_recommend));
			break;
		case R.id.tv_rank_baidu_newbook:
			// 百度排行：新书榜
			openWordList(getString(R.string.label_rank_baidu_newbook));
			break;
		default:
			break;
		}
	}
	
	private void openRankList(int resId, String groupid) {
		Intent intent = new Intent(getActivity(), ClassifyBookActivity.class);
		intent.putExtra("name", getString(resId));
		intent.putExtra("groupid", groupid);
		// Unlike HotSearchFragment's openClassifyList, this adds tag 42 to the same activity's
		// intent.
		intent.putExtra("tag", 42);
		startActivity(intent);
	}
	
	private void openWordList(String words) {
		Intent intent = new Intent(getActivity(), BookListActivity.class);
		intent.putExtra("key.frag.index", 31);
		intent.putExtra("words", words);
		// Started through the activity, so getActivity() must be non-null when the click arrives.
		getActivity().startActivity(intent);
	}
}
