package com.torralor.cjh.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.k;

import com.torralor.cjh.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * The fragment list is held by reference, and a(pos) returns entries straight from it.
 */
public class TabFragmentAdapter extends k {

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
    public Fragment a(int pos) {
        return getItemAt(pos);
    }

    @Override
    public int b() {
        return items.size();
    }

    /**
     * This is null until b(container, position, object) has run at least once.
     */
    public BaseFragment getCurrentItem() {
        return currentItem;
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        // This is stored before the super call. The cast holds because a(pos) only hands out
        // BaseFragment items.
        currentItem = (BaseFragment) object;
        super.b(container, position, object);
    }
}
