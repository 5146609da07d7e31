/*
 * Hosts four child fragments in a ViewPager under a SlidingTabLayout: monthly subscriptions, paid
 * articles, favorites and follows. initData sets a flag, and initListener builds the layout and
 * pager only when that flag is already set, so initData has to run first.
 */
package com.torralor.cjh.fragment;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.torralor.cjh.R;
import com.torralor.cjh.adapter.TabFragmentAdapter;
import com.torralor.app.view.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 订阅页：包月订阅、付费、收藏、关注
 */
public class MainSubscribeFragment extends BaseFragment {
    private boolean initialized;

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private TabFragmentAdapter pagerAdapter;

    @Override
    public void initData(Bundle arguments) {
        super.initData(arguments);

        initialized = true;
    }

    @Override
    protected void initListener() {
        if (initialized) {
            inflateLayout(R.layout.fragment_main_subscribe);

            // Titles are matched to pages by position, so this array and the order of the add
            // calls below must stay in step.
            final String[] mTitles = {"包月订阅", "付费", "收藏", "关注"};

            ArrayList<BaseFragment> fragmentArrayList = new ArrayList<>();
            SubscribeMonthlyFragment subscribeMonthlyFragment = new SubscribeMonthlyFragment();//包月订阅
            PaidArticleFragment paidArticleFragment = new PaidArticleFragment();//付费
            CollectFragment collectFragment = new CollectFragment();//收藏
            AttentionFragment attentionFragment = new AttentionFragment();//关注

            fragmentArrayList.add(subscribeMonthlyFragment);
            fragmentArrayList.add(paidArticleFragment);
            fragmentArrayList.add(collectFragment);
            fragmentArrayList.add(attentionFragment);

            // getChildFragmentManager ties the tab fragments to this fragment rather than to the
            // activity.
            pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragmentArrayList);

            viewPager = (ViewPager) findViewById(R.id.mViewPager);

            viewPager.setAdapter(pagerAdapter);

            tabLayout = (SlidingTabLayout) findViewById(R.id.mSlidingTabLayout);
            tabLayout.setViewPager(viewPager, mTitles);

            initialized = true;
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {

    }
}
