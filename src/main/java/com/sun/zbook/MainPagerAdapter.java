/*
 * Feeds the home ViewPager exactly two fragments. getItem builds a fresh fragment each time, and
 * FragmentPagerAdapter calls it only when the fragment for that position is not already in the
 * manager.
 */
package com.sun.zbook;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sun.zbook.fragment.BookshelfFragment;
import com.sun.zbook.fragment.DiscoveryFragment;

/**
 * The home pages in the order of MainActivity's tabs: 0 the bookshelf, 1 discovery. The
 * discovery page is hosted by MainActivity, whose openSecondaryPage it calls.
 */
final class MainPagerAdapter extends FragmentPagerAdapter {

    MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Fragment getItem(int position) {
        // Every position other than 0 gives the discovery page.
        return position == 0 ? new BookshelfFragment() : new DiscoveryFragment();
    }
}
