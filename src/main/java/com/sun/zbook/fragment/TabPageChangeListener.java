/*
 * Makes SearchFragment's tab radio buttons follow its pager. Selecting a page checks the tab at
 * the same index; scroll events are ignored.
 */
package com.sun.zbook.fragment;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final SearchFragment host;

    TabPageChangeListener(SearchFragment searchFragment) {
        this.host = searchFragment;
    }

    public final void onPageSelected(int position) {
        // The position indexes the host's tabButtons directly, so that array must have an entry
        // for every page.
        this.host.tabButtons[position].setChecked(true);
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    public final void onPageScrollStateChanged(int state) {}
}
