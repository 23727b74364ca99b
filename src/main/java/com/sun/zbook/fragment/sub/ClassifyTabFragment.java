/*
 * Lists the category groups fetched from the classify API in an expandable list and opens a
 * category's book list when one of its rows is tapped. initViews attaches the adapter that
 * initData builds, so it relies on initData having run first. loadData and reload both start the
 * same request, and its parsed answer replaces groups in onLoadSuccess. The inner adapter and
 * onChildClick read groups directly rather than a copy, so a tapped row always maps to the
 * category that was drawn for it.
 */
package com.sun.zbook.fragment.sub;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hunter.libs.http.HttpError;
import com.hunter.libs.util.LogUtil;
import com.sun.zbook.ClassifyBookActivity;
import com.sun.zbook.R;
import com.sun.zbook.bookshelf.BookCategory;
import com.sun.zbook.config.UrlBuilder;
import com.sun.zbook.data.DataManager;
import com.sun.zbook.fetch.Request;
import com.sun.zbook.model.parse.ChannelListParser;

import java.util.ArrayList;

/**
 * Book city's classify tab: the category groups of the classify API, each category opening its
 * book list.
 */
public class ClassifyTabFragment extends BaseListFragment implements ExpandableListView.OnChildClickListener {

	private ExpandableListView listView = null;
	private ClassifyGroupAdapter adapter = null;
	/**
	 * One inner list per group, indexed by group position. It starts empty so the adapter reports
	 * zero groups before the first answer, and onLoadSuccess replaces it as a whole rather than
	 * editing it.
	 */
	private ArrayList<ArrayList<BookCategory>> groups = new ArrayList<ArrayList<BookCategory>>();

	public ClassifyTabFragment() {
		super(R.layout.fragment_bookcity_classify);
	}

	public static ClassifyTabFragment newInstance() {
		return new ClassifyTabFragment();
	}

	@Override
	protected void initData() {
		// The label array titles groups by index in getGroupView.
		adapter = new ClassifyGroupAdapter(getResources().getStringArray(R.array.group_classify_labels));
	}

	@Override
	protected void initViews(View view) {
		listView = (ExpandableListView) view.findViewById(R.id.exlistview_classify);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(this);
	}

	@Override
	protected void loadData() {
		// reload calls loadClassifies without this step, so a retry shows no loading view.
		showLoading();
		loadClassifies();
	}

	private void loadClassifies() {
		// The answer goes through ChannelListParser, and onLoadSuccess expects the parsed object
		// to be a list of category lists.
		Request request = Request.createGetWithParser(UrlBuilder.getFragmentUrl(2), requestListener,
				ChannelListParser.getInstance(DataManager.getInstance()));
		new LoadTask(request, DataManager.getInstance()).execute();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onLoadSuccess(Object obj) {
		// A null result keeps the previous groups and leaves the list as it was.
		if (obj != null) {
			groups = (ArrayList<ArrayList<BookCategory>>) obj;
			// The notify must follow the swap so the adapter rereads the new groups before any
			// group is expanded.
			adapter.notifyDataSetChanged();
			// Every group is opened so its categories show without a tap.
			for (int i = 0; i < groups.size(); i++) {
				listView.expandGroup(i);
			}
		}
	}

	@Override
	protected void onLoadError(HttpError error) {
		// A failure is only logged, and the groups already shown stay.
		LogUtil.d(error.getErrorMsg());
	}

	@Override
	protected void reload() {
		loadClassifies();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The two positions index straight into groups, the same lists the adapter drew.
		BookCategory classify = groups.get(groupPosition).get(childPosition);
		Intent intent = new Intent(getActivity(), ClassifyBookActivity.class);
		intent.putExtra("name", classify.name);
		intent.putExtra("groupid", classify.groupId);
		startActivity(intent);
		// Returning true marks the click as handled.
		return true;
	}

	/**
	 * Groups are titled by label position; a group missing from the answer shifts the later ones.
	 */
	final class ClassifyGroupAdapter extends BaseExpandableListAdapter {

		private final String[] labels;

		ClassifyGroupAdapter(String[] labels) {
			this.labels = labels;
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groups.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groups.get(groupPosition).get(childPosition);
		}

		/**
		 * Ids are plain positions, and hasStableIds is false, so the list does not rely on ids
		 * across reloads.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// A recycled row is reused when one is given. A group past the end of labels gets an
			// empty title instead of an index error; for example, a fifth group with four labels.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.adapter_classify_group_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tv_classify_group_name))
					.setText(groupPosition < labels.length ? labels[groupPosition] : "");
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// The same reuse as for group rows; only the two texts are rebound.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.adapter_classify_child_item, parent, false);
			}
			BookCategory classify = groups.get(groupPosition).get(childPosition);
			((TextView) convertView.findViewById(R.id.classify_name)).setText(classify.name);
			((TextView) convertView.findViewById(R.id.classify_desc)).setText(classify.desc);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children must be selectable for onChildClick to fire.
			return true;
		}
	}
}
