/*
 * Search screen that opens with a keyword taken from the launching intent and shows it in the text
 * box. The keyword is given to two paged fragments, one for articles and one for users, under
 * tabs. When the user presses the keyboard's search action, the trimmed text is posted on the
 * default EventBus as a StringPair instead of being handed to the fragments. The cancel view only
 * clears the text box, and the head-back view closes the screen.
 */
package com.torralor.cjh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.cjh.R;
import com.torralor.cjh.adapter.TitledFragmentAdapter;
import com.torralor.cjh.fragment.SearchArticleFragment;
import com.torralor.cjh.fragment.SearchUserFragment;
import com.torralor.cjh.model.StringPair;
import com.torralor.app.view.ToastUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.searchCancel)
    TextView searchCancel;
    @BindView(R.id.searchContent)
    EditText searchContent;
    @BindView(R.id.searchTableLayout)
    TabLayout searchTableLayout;
    @BindView(R.id.searchViewPager)
    ViewPager searchViewPager;
    /**
     * Holds only the keyword the screen was opened with. The editor listener declares its own
     * local of the same name, so later searches never update this field.
     */
    private String keyword;
    private TitledFragmentAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        // start always supplies this extra, but another way of launching the screen could leave it
        // null. The text box and both fragments would then receive null.
        keyword = getIntent().getStringExtra("keyword");
        searchContent.setText(keyword);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        ArrayList<String> titleList = new ArrayList<>();
        // Both fragments receive the same Bundle, so they start from the same keyword.
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        SearchArticleFragment articleFragment = new SearchArticleFragment();
        articleFragment.setArguments(bundle);
        fragmentList.add(articleFragment);
        SearchUserFragment userFragment = new SearchUserFragment();
        userFragment.setArguments(bundle);
        fragmentList.add(userFragment);

        titleList.add("文章");
        titleList.add("用户");


        // Tab titles and fragments are matched by list index: index 0 is articles and index 1 is
        // users. Reordering one list means reordering the other.
        searchTableLayout.addTab(searchTableLayout.newTab().setText(titleList.get(0)));
        searchTableLayout.addTab(searchTableLayout.newTab().setText(titleList.get(1)));
        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), titleList, fragmentList);
        searchViewPager.setAdapter(pagerAdapter);
        searchTableLayout.setupWithViewPager(searchViewPager);
        searchTableLayout.setTabsFromPagerAdapter(pagerAdapter);

        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for any other action lets
                // the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming means a query of only spaces is treated as empty and rejected with
                    // a toast.
                    String keyword = searchContent.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.showToast("请输入关键字");
                        return true;
                    } else {
                        // Nothing in this class refreshes the fragments directly, so new searches
                        // reach them only through this event.
                        EventBus.getDefault().post(new StringPair(keyword));
                        return true;
                    }
                }
                return false;
            }
        });


    }

    @Override
    protected void initData() {

    }

    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @OnClick({R.id.searchCancel, R.id.layoutHeadBack})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.searchCancel:
                // Clears the text alone: no event is posted and the current results stay on
                // screen.
                searchContent.setText("");
                break;
            case R.id.layoutHeadBack:
                finish();
                break;
        }
    }
}
