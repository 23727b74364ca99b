/*
 * Static menu of five hot-search categories. Each tap opens ClassifyBookActivity with the label's
 * text as "name" and a fixed group id string as "groupid".
 */
package com.sun.zbook.fragment.sub;

import android.content.Intent;
import android.view.View;

import com.sun.zbook.ClassifyBookActivity;
import com.sun.zbook.R;
import com.sun.zbook.fragment.BaseFragment;

public class HotSearchFragment extends BaseFragment {

	private static final String TAG = HotSearchFragment.class.getName();
	
	public HotSearchFragment() {
		super(R.layout.fragment_hotsearch, TAG);
	}
	
	@Override
	protected void initViews(View view) {
		// The fragment itself is the listener for all five views, and onClick tells them apart by
		// view id.
		view.findViewById(R.id.tv_hotsearch_bangdan).setOnClickListener(this);
		view.findViewById(R.id.tv_hotsearch_newbook).setOnClickListener(this);
		view.findViewById(R.id.tv_hotsearch_male).setOnClickListener(this);
		view.findViewById(R.id.tv_hotsearch_female).setOnClickListener(this);
		view.findViewById(R.id.tv_hotsearch_publish).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Ids without a case fall to default and do nothing.
		switch (v.getId()) {
		case R.id.tv_hotsearch_bangdan:
			// 榜单
			openClassifyList(R.string.label_hot_bangdan, "533");
			break;
		case R.id.tv_hotsearch_newbook:
			// 新书榜
			openClassifyList(R.string.label_hot_newbook, "532");
			break;
		case R.id.tv_hotsearch_male:
			// 男生
			openClassifyList(R.string.label_hot_male, "597");
			break;
		case R.id.tv_hotsearch_female:
			// 女生
			openClassifyList(R.string.label_hot_female, "598");
			break;
		case R.id.tv_hotsearch_publish:
			// 出版
			openClassifyList(R.string.label_hot_publish, "591");
			break;
		default:
			break;
		}
	}
	
	private void openClassifyList(int resId, String groupid) {
		// The label is resolved here, so the next screen gets display text rather than a resource
		// id. getString needs the fragment to be attached.
		Intent intent = new Intent(getActivity(), ClassifyBookActivity.class);
		intent.putExtra("name", getString(resId));
		intent.putExtra("groupid", groupid);
		startActivity(intent);
	}
}
