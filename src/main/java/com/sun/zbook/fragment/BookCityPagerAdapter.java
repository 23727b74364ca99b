/*
 * Supplies the four pages of the book-city pager, created on demand by position. Positions 0 and 1
 * are ClassifyBookFragment instances built with arguments 0 and 1, position 2 is a
 * ClassifyTabFragment, and position 3 is a RankFragment.
 */
package com.sun.zbook.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sun.zbook.fragment.sub.ClassifyBookFragment;
import com.sun.zbook.fragment.sub.ClassifyTabFragment;
import com.sun.zbook.fragment.sub.RankFragment;

final class BookCityPagerAdapter extends FragmentPagerAdapter {
    final BookCityFragment host;

    BookCityPagerAdapter(BookCityFragment bcFragment, FragmentManager fm) {
        super(fm);
        this.host = bcFragment;
    }

    public final int getCount() {
        // This count must stay equal to BookCityFragment's four tab buttons, because page
        // positions index that array.
        return 4;
    }

    public final Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
        case 0: // hot
            fragment = ClassifyBookFragment.newInstance(0);
            break;

        case 1: // finished
            fragment = ClassifyBookFragment.newInstance(1);
            break;

        case 2: // classify
            fragment = ClassifyTabFragment.newInstance();
            break;

        case 3: // rank
            fragment = new RankFragment();
            break;

        // Any position outside 0..3 returns null.
        default:
            break;
        }

        return fragment;
    }
}
