/*
 * Shows the app's main screen as a FragmentTabHost with four fragment tabs, each with a custom
 * indicator of an icon and a text label. initViews must run before any tab change, because it
 * fills the icon and title arrays that createTabView and updateTabs index by tab position. When
 * the network is available, initData starts an update check. The remaining callbacks handle back
 * presses: a double press within two seconds closes the screen, and the video player gets the
 * first chance to consume back. They also pass activity results on to the share SDK and release
 * playing videos on pause.
 */
package com.torralor.cjh.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTabHost;

import butterknife.BindView;

import com.torralor.cjh.R;
import com.torralor.cjh.fragment.MainHomeFragment;
import com.torralor.cjh.fragment.LivePageFragment;
import com.torralor.cjh.fragment.MainSubscribeFragment;
import com.torralor.cjh.fragment.MineFragment;
import com.torralor.cjh.util.NetworkUtil;
import com.torralor.cjh.util.UpdateUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Filled by MainActivity_ViewBinding from the framework tab ids, which FragmentTabHost
     * requires in the layout.
     */
    @BindView(android.R.id.tabhost)
    FragmentTabHost tabHost;
    @BindView(android.R.id.tabs)
    TabWidget tabs;
    /**
     * The title array and the two icon arrays are indexed by tab position and must stay the same
     * length as the fragment list in initViews.
     */
    private String[] tabTitles;
    private int[] tabSelectedIcons;
    private int[] tabUnselectedIcons;
    private long lastBackPressTime = 0;
    /**
     * Matched against the code passed back in onRequestPermissionsResult to tell this screen's
     * request apart from others.
     */
    private int permissionRequestCode = 123;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // The order of this list sets each tab's position, which is also its tag ("0" to "3") and
        // its index into the icon and title arrays.
        List<Class> fragmentArray = new ArrayList<>();
        fragmentArray.add(MainHomeFragment.class);
        fragmentArray.add(LivePageFragment.class);
        fragmentArray.add(MainSubscribeFragment.class);
        fragmentArray.add(MineFragment.class);
        // 初始化Fragment
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // 初始化TAB
        tabSelectedIcons = new int[]{R.mipmap.home_select_1, R.mipmap.live_select_1,R.mipmap.subscribe_select_1, R.mipmap.mine_select_1};
        // These arrays are assigned before the loop below because createTabView reads them for
        // each tab it builds.
        tabUnselectedIcons = new int[]{R.mipmap.home_select_0, R.mipmap.live_select_0, R.mipmap.subscribe_select_0, R.mipmap.mine_select_0};
        tabTitles = new String[]{"","", "", ""};

        for (int i = 0; i < fragmentArray.size(); ++i) {
            // Each tab is tagged with its index as a string; updateTabs uses the current tab index
            // rather than this tag.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec("" + i).setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, fragmentArray.get(i), null);
        }

        // Restyles every indicator whenever the selected tab changes, whether by tap or in code.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                updateTabs(tabId);
            }
        });

        // Android 11 and later throw on an empty request, so only a non-empty list is asked for.
        String[] permissions = new String[]{};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        }
    }

    /**
     * Walks every tab indicator, giving the current tab its selected icon and colour and every
     * other tab the unselected ones. The tabId argument is not used. For example, with tab 2
     * current, index 2 gets subscribe_select_1 and indices 0, 1 and 3 get their _0 icons.
     */
    private void updateTabs(String tabId) {
        int curr_tab = tabHost.getCurrentTab();
        for (int i = 0; i < tabTitles.length; i++) {
            View tabView = tabHost.getTabWidget().getChildAt(i);
            ImageView iv_tab = tabView.findViewById(R.id.ivTab);
            TextView tv_tab = tabView.findViewById(R.id.tvTab);
            if (i == curr_tab) {
                iv_tab.setImageResource(tabSelectedIcons[i]);
                tv_tab.setTextColor(getResources().getColor(R.color.main_select_text_1));
            } else {
                iv_tab.setImageResource(tabUnselectedIcons[i]);
                tv_tab.setTextColor(getResources().getColor(R.color.main_select_text_0));
            }
        }
    }

    /**
     * Builds one indicator from main_tab_item. Index 0 starts in the selected style because the
     * first tab added becomes the current tab, and no change event fires for that first selection.
     */
    private View createTabView(int index) {
        View tabLayout = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null, false);
        ImageView iv_tab = tabLayout.findViewById(R.id.ivTab);
        TextView tv_tab = tabLayout.findViewById(R.id.tvTab);
        if (index == 0) {
            iv_tab.setImageResource(tabSelectedIcons[index]);
            tv_tab.setTextColor(getResources().getColor(R.color.main_select_text_1));
        } else {
            iv_tab.setImageResource(tabUnselectedIcons[index]);
            tv_tab.setTextColor(getResources().getColor(R.color.main_select_text_0));
        }
        tv_tab.setText(tabTitles[index]);
        return tabLayout;
    }

    @Override
    protected void initData() {
        // The update check runs only when a network is reported; otherwise it is skipped for this
        // launch.
        if (NetworkUtil.isNetworkAvailable()) {
            UpdateUtils.checkUpdate(this, true);
        }
    }

    /**
     * For this screen's request code, the screen closes if any result is PERMISSION_DENIED. An
     * empty result array, as when a request is interrupted, leaves the flag false and keeps the
     * screen open. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            boolean flag = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        flag = true;
                    }
                }
            }
            if (flag) {
                // 有权限被拒绝时退出
                finish();
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the Umeng share API so that share or login flows started from
        // the fragments can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key counts; auto-repeat events are ignored. The
        // method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitOnDoubleBack();
        }
        return false;
    }

    /**
     * lastBackPressTime starts at 0, so the first press always shows the toast. A second press
     * 1500 ms later finishes the activity. A press at 2500 ms shows the toast again and restarts
     * the window.
     */
    private void exitOnDoubleBack() {
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面暂停时通知视频播放器
        cn.jzvd.Jzvd.releaseAllVideos();
    }
    /**
     * When the video player handles back, for example by leaving full screen, the activity does
     * not continue its own back handling.
     */
    @Override
    public void onBackPressed() {
        if (cn.jzvd.Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
