/*
 * Serves a ViewPager's pages from two parallel lists held by reference: page i shows
 * fragments.get(i) under titles.get(i). The page count follows the fragment list alone.
 */
package com.pellatra.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager with tabs: one fragment per page, titled by the title at the same index.
 */
public class TabsFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public TabsFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title gives an empty tab label instead of an exception, e.g. three fragments
        // with two titles label the third page "".
        return position < titles.size() ? titles.get(position) : "";
    }
}
