/*
 * Shows the stored user's comments, received likes and browsing history as three swipeable pages,
 * with a header title that follows the current page. initViews reads the user session from
 * preferences and gives each of the three list fragments the same user id. It then hands them, in
 * that order, to a TabFragmentAdapter on the ViewPager. The SlidingTabLayout labels the pages from
 * tabTitles, so fragment order and title order must match. Both tab selection and page swipes
 * rewrite the header title, and the back button finishes the activity.
 */
package com.torralor.cjh.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.cjh.R;
import com.torralor.cjh.adapter.TabFragmentAdapter;
import com.torralor.cjh.fragment.BaseFragment;
import com.torralor.cjh.fragment.UserCommentListFragment;
import com.torralor.cjh.fragment.UserBrowseListFragment;
import com.torralor.cjh.fragment.ZanListFragment;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.app.view.SlidingTabLayout;

import java.util.ArrayList;

public class MineDataActivity extends BaseActivity {

    /**
     * Entry i is the title for page i; both listeners index this array by position, so it needs at
     * least as many entries as the adapter has fragments.
     */
    private String[] tabTitles = {"评论", "获赞", "历史"};
    @BindView(R.id.layoutHeadTitle)
    TextView layoutHeadTitle;

    /**
     * Puts no extras in the intent, because the user id comes from stored preferences.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MineDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_zan_history;
    }

    @Override
    protected void initViews() {
        // All three fragments receive the id of this one session.
        UserSession userSession = new PreferenceStore(AppUtil.getContext()).getUserInfo();
        ArrayList<BaseFragment> list = new ArrayList<>();
        UserCommentListFragment commentListFragment = new UserCommentListFragment();
        commentListFragment.setUserId(userSession.getUserId());
        list.add(commentListFragment);
        ZanListFragment zanListFragment = new ZanListFragment();
        zanListFragment.setUserId(userSession.getUserId());
        list.add(zanListFragment);
        UserBrowseListFragment browseListFragment = new UserBrowseListFragment();
        browseListFragment.setUserId(userSession.getUserId());
        list.add(browseListFragment);
        // The order of the list is the page order: comments, likes, history.
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), list);
        ViewPager mViewPager = findViewById(R.id.mViewPager);
        // The adapter is set before the tab layout is attached to the pager.
        mViewPager.setAdapter(tabFragmentAdapter);
        ((SlidingTabLayout) findViewById(R.id.mSlidingTabLayout)).setViewPager(findViewById(R.id.mViewPager), tabTitles);
        ((SlidingTabLayout) findViewById(R.id.mSlidingTabLayout)).setOnTabSelectListener(new SlidingTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                layoutHeadTitle.setText(tabTitles[position]);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Also handles swipes, so the title stays in step even when no tab is tapped; this call
        // replaces any listener previously set through setOnPageChangeListener.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                layoutHeadTitle.setText(tabTitles[position]);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        // Index 0 matches the comments page, which is the pager's first page.
        layoutHeadTitle.setText(tabTitles[0]);
    }

    /**
     * Clicks arrive through MineDataActivity_ViewBinding, which routes only layoutHeadBack here.
     */
    @OnClick({R.id.layoutHeadBack})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.layoutHeadBack:
                finish();
                break;
            default:
                break;
        }
    }
}
