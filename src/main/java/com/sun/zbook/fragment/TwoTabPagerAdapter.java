/*
 * Supplies the two search pages: hot words at position 0 and search history at position 1.
 */
package com.sun.zbook.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sun.zbook.fragment.sub.HotWordFragment;
import com.sun.zbook.fragment.sub.SearchHistoryFragment;

/**
 * Search模块的标签页管理器
 */
final class TwoTabPagerAdapter extends FragmentPagerAdapter {
    final SearchFragment host;

    TwoTabPagerAdapter(SearchFragment searchFragment, FragmentManager fm) {
        super(fm);
        this.host = searchFragment;
    }

    public final int getCount() {
        // This count must match the number of tabs in SearchFragment, since TabPageChangeListener
        // indexes tabButtons by page position.
        return 2;
    }

    public final Fragment getItem(int i) {
        // Only index 1 gives history; every other index gives a new hot-word page.
        return i == 1 ? SearchHistoryFragment.newInstance() : HotWordFragment.newInstance();
    }
}
