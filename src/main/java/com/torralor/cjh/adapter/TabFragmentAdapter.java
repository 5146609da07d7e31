package com.torralor.cjh.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torralor.cjh.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * The fragment list is held by reference, and getItem(pos) returns entries straight from it.
 */
public class TabFragmentAdapter extends FragmentStatePagerAdapter {

    public TabFragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> items) {
        super(fm);
        this.items = items;
    }

    public ArrayList<BaseFragment> getItems() {
        return items;
    }

    public BaseFragment getItemAt(int pos) {
        return items.get(pos);
    }

    private ArrayList<BaseFragment> items;

    private BaseFragment currentItem;

    @Override
    public Fragment getItem(int pos) {
        return getItemAt(pos);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * This is null until setPrimaryItem(container, position, object) has run at least once.
     */
    public BaseFragment getCurrentItem() {
        return currentItem;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // This is stored before the super call. The cast holds because getItem(pos) only hands out
        // BaseFragment items.
        currentItem = (BaseFragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
