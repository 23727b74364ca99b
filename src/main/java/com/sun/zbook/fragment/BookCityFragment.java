/*
 * Book-city home screen with a four-page ViewPager and four radio tabs that stay in step with it.
 * Selecting a page checks the tab at the same index, and checking a tab scrolls the pager to that
 * tab's position. The pages come from BookCityPagerAdapter, whose position order must match
 * tabIds. The top back button finishes the activity, and the search button opens CommonActivity
 * with a "tag" extra of 1.
 */
package com.sun.zbook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.CommonActivity;
import com.sun.zbook.R;

/**
 * 书城首页
 */
public class BookCityFragment extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private static final String TAG = BookCityFragment.class.getName();

	private ViewPager viewPager = null;
	private FragmentPagerAdapter pagerAdapter = null;
	private RadioButton[] tabButtons = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter is built once in onCreate, before any view exists, and is attached to the
		// pager in onCreateView. It uses the child fragment manager so the page fragments are
		// nested inside this fragment.
		pagerAdapter = new BookCityPagerAdapter(this, getChildFragmentManager());
		tabButtons = new RadioButton[4];
	}

	/**
	 * The index order here is the pager position order: hot 0, finished 1, classify 2, rank 3.
	 * onPageSelected and the switch in onCheckedChanged both depend on this order.
	 */
	private final int[] tabIds = { R.id.btn_tab_hot, R.id.btn_tab_finished,
			R.id.btn_tab_classify, R.id.btn_tab_bangdan };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d("BookCityFragment -> onCreateView.");
		View rootView = null;

		try {
			rootView = inflater.inflate(R.layout.fragment_bookcity, null);
			rootView.findViewById(R.id.top_btn_back).setOnClickListener(this);
			rootView.findViewById(R.id.top_btn_search).setOnClickListener(this);

			viewPager = (ViewPager) rootView.findViewById(R.id.pager);
			// With only four pages, a limit of 4 keeps every page's view alive, so switching tabs
			// does not rebuild pages.
			viewPager.setOffscreenPageLimit(4);
			viewPager.setOnPageChangeListener(this);
			viewPager.setAdapter(pagerAdapter);

			RadioButton button = null;
			for (int j = 0; j < 4; j++) {
				button = (RadioButton) rootView.findViewById(this.tabIds[j]);
				tabButtons[j] = button;
				button.setOnCheckedChangeListener(this);
			}
			// Checking the first tab fires onCheckedChanged, which moves the pager to position 0.
			// That call is why the tab listeners must be attached in the loop above first.
			tabButtons[0].setChecked(true);
		} catch (Exception e) {
		}

		return rootView;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Position indexes tabButtons directly, so the tab array must hold as many buttons as the
		// adapter has pages. Checking an already-checked CompoundButton fires no listener, so the
		// pager-to-tab-to-pager round trip stops here.
		tabButtons[position].setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one radio button in a group also unchecks the previous one and fires this
		// listener with false. Those events are ignored so only the newly checked tab moves the
		// pager.
		if (isChecked) {
			int position = 0;
			switch (buttonView.getId()) {
			case R.id.btn_tab_hot:
				position = 0;
				break;

			case R.id.btn_tab_finished:
				position = 1;
				break;

			case R.id.btn_tab_classify:
				position = 2;
				break;

			case R.id.btn_tab_bangdan:
				position = 3;
				break;

			// An unknown id leaves position at 0, so the pager falls back to the hot page.
			default:
				break;
			}
			viewPager.setCurrentItem(position, true);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.top_btn_back) { // 返回
			getActivity().finish();
		} else if (view.getId() == R.id.top_btn_search) { // 搜索
			Intent intent = new Intent(getActivity(), CommonActivity.class);
			intent.putExtra("tag", 1);
			getActivity().startActivity(intent);
		}
	}
}
