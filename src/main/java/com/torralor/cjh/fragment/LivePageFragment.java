/*
 * Builds a tabbed pager of four live-list pages, one per fixed title, each a LiveListFragment
 * whose liveType equals its tab index. onCreate sets the needsInit flag, and initListener clears
 * it after wiring the pager and SlidingTabLayout, so the setup does not run again while the flag
 * is false. The other lifecycle overrides only call through to super and log their own name under
 * the "sysout" tag.
 */
package com.torralor.cjh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.torralor.cjh.R;
import com.torralor.cjh.adapter.TabFragmentAdapter;
import com.torralor.app.view.SlidingTabLayout;

import java.util.ArrayList;

public class LivePageFragment extends BaseFragment {

    /**
     * True from onCreate until initListener has inflated the layout and attached the pager.
     */
    private boolean needsInit;



    @Override public void onAttach(Context context) {
        super.onAttach(context);
        Log.i("sysout", "onAttach");
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("sysout", "onCreate");
        // Arms the setup in initListener for this fragment instance.
        needsInit = true;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        Log.i("sysout", "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("sysout", "onViewCreated");

    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("sysout", "onActivityCreated");

    }

    @Override public void onStart() {
        super.onStart();
        Log.i("sysout", "onStart");

    }

    @Override public void onResume() {
        super.onResume();
        Log.i("sysout", "onResume");
    }

    @Override public void onPause() {
        super.onPause();
        Log.i("sysout", "onPause");

    }

    @Override public void onStop() {
        super.onStop();
        Log.i("sysout", "onStop");

    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        Log.i("sysout", "onDestroyView");

    }

    @Override public void onDestroy() {
        super.onDestroy();
        Log.i("sysout", "onDestroy");

    }

    @Override public void onDetach() {
        super.onDetach();
        Log.i("sysout", "onDetach");
    }

    @Override protected void initView() {

    }

    @Override protected void loadData() {

    }

    @Override protected void initListener() {
        Log.i("sysout", "LivePageFragment");
        if (needsInit){
            Log.i("sysout", "LivePageFragment111");
            inflateLayout(R.layout.fragment_main_subscribe);
            // Title order matters. Index i becomes setLiveType(i), so the first title pairs with
            // liveType 0 and the fourth with liveType 3.
            String[] titles = {"全部","股票","黄金","其他"};
            ArrayList<BaseFragment> fragments = new ArrayList<>();
            for (int i = 0; i < titles.length; i++) {
                LiveListFragment liveListFragment = new LiveListFragment();
                liveListFragment.setLiveType(i);
                fragments.add(liveListFragment);
            }
            // Uses the child fragment manager because the pages are nested inside this fragment.
            TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager(), fragments);
            ViewPager viewPager = (ViewPager) getRootView().findViewById(R.id.mViewPager);
            viewPager.setAdapter(adapter);
            SlidingTabLayout tabLayout = (SlidingTabLayout) getRootView().findViewById(R.id.mSlidingTabLayout);
            // Links the tab strip to the same ViewPager found on the lines above, labelling the
            // pages with the titles in order.
            tabLayout.setViewPager((ViewPager)getRootView().findViewById(R.id.mViewPager),titles);
            needsInit = false;
        }

    }
}
