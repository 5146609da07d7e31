/*
 * Feeds a ViewPager from two parallel lists held by reference: fragments by position and page
 * titles at the same index. getCount uses only the fragment list, so the title list needs at least
 * as many entries, or getPageTitle throws.
 */
package com.torralor.cjh.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TitledFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;

    public TitledFragmentAdapter(FragmentManager fm, ArrayList<String> titles,
                                 ArrayList<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
