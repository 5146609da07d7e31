/*
 * Drives MainActivity under Robolectric to check the home tab: the server's channels become tabs
 * over a ViewPager, the recommended feed pages and refreshes, sub-category tabs reload the
 * category and video lists, rows and banner slides open detail screens, and failed loads show a
 * retry hint. startMain counts channel loads through an adapter-change listener on
 * MainHomeFragment's pager, and startHome waits for three of them before any test reads a page.
 * Waiting, answer and row counts, text search and request holding are inherited helpers. Tests
 * state their expectations as exact answer and row counts, so each waitFor is the point where the
 * test syncs before it asserts.
 */
package com.torralor.cjh.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.torralor.app.view.SlidingTabLayout;
import com.torralor.app.view.TextSwitchView;
import com.torralor.app.view.XRecyclerVIew.LoadMoreXRecyclerView;
import com.torralor.cjh.AppTestBase;
import com.torralor.cjh.R;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.adapter.HomeArticleAdapter;
import com.torralor.cjh.adapter.ProfileArticleAdapter;
import com.torralor.cjh.adapter.TabFragmentAdapter;
import com.torralor.cjh.fragment.MainHomeFragment;
import com.torralor.cjh.model.BlogArticle;
import com.torralor.cjh.model.MediaProfile;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/** The home tab: server channels as tabs, the recommended feed with its banner, category and video channels. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends AppTestBase {

    /**
     * Incremented by startMain's listener each time a MainHomeFragment pager gets a new adapter;
     * startHome and the retry test wait for it to reach 3. JUnit makes a fresh instance per test,
     * so every test starts from zero.
     */
    private int channelLoads;

    /**
     * MainActivity as the splash starts it. Counts the channel pages MainHomeFragment builds and the
     * answers each list takes (every answer notifies the list's adapter).
     */
    private MainActivity startMain() {
        // Built but not set up yet, so answer counting and the fragment callback are in place
        // before onCreate creates any fragment or sends any request.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Registered before setup() so that even the first answers a list takes are counted.
        countAnswers(controller.get());
        // The true argument makes the callback recursive, so it also fires for fragments held by
        // child fragment managers.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                        // The listener is attached when the view is created, so only adapters set
                        // on the pager after that point are counted.
                        if (f instanceof MainHomeFragment) {
                            ((ViewPager) v.findViewById(R.id.mViewPager))
                                    .addOnAdapterChangeListener((p, o, n) -> channelLoads++);
                        }
                    }
                }, true);
        // setup() runs the activity through create, start, resume and visible, which inflates the
        // fragments and sends the first channel request.
        return controller.setup().get();
    }

    /** The channels load at start, again after the live list and again after the hints. */
    private MainActivity startHome() {
        MainActivity main = startMain();
        // Three matches the three loads the javadoc lists; the extra check waits until page 1, the
        // video channel, has a view, because later tests read its list.
        waitFor("the channel pages", () -> channelLoads == 3 && page(main, 1).getView() != null);
        return main;
    }

    /**
     * Index is the tab position, in the order the first test asserts: 0 is the recommended
     * HomeFragment, 1 the video list, 2 and 3 category channels, 4 the hot-live page.
     */
    private static Fragment page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.mViewPager);
        return ((TabFragmentAdapter) pager.getAdapter()).getItemAt(index);
    }

    private static LinearLayout channelTabs(MainActivity main) {
        // The cast relies on SlidingTabLayout keeping its tab views in one LinearLayout at child
        // 0, so child i of that strip is the tab for page i.
        return (LinearLayout) ((SlidingTabLayout) main.findViewById(R.id.mSlidingTabLayout)).getChildAt(0);
    }

    private static LoadMoreXRecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.mRecyclerView);
    }

    /** Binds the row with the adapter and taps it; tells what opened (class, article/media id) or the toast. */
    private static String tap(MainActivity main, RecyclerView.Adapter adapter, int position) {
        // A throwaway parent with a layout manager lets the adapter inflate and bind a row without
        // touching the fragment's own list, so tapping leaves that list's rows and counts
        // unchanged.
        RecyclerView host = new RecyclerView(main);
        host.setLayoutManager(new LinearLayoutManager(main));
        // Uses the position's view type, so a video row and an article row each get the holder
        // their binding expects.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(host, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
        return opened(main);
    }

    private static String opened(MainActivity main) {
        // Runs queued main-thread work first, so an activity start or toast posted by the click is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(main).getNextStartedActivity();
        // No started activity means the tap only produced a toast, and that toast's text is
        // returned instead, as in the unknown-type case.
        if (i == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // Detail screens read either articleId/mediaId or articleID/mediaID; the first spelling
        // wins when present, giving for example "5001/201" for the first feed row.
        String ids = i.hasExtra("articleId") ? i.getStringExtra("articleId") + "/" + i.getStringExtra("mediaId")
                : i.getStringExtra("articleID") + "/" + i.getStringExtra("mediaID");
        // The regex drops everything up to the last dot, so the result reads like
        // "ArticleDetailActivity 5001/201".
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + ids;
    }

    /** Scrolls to the last row and lets the list come to rest, as a fling to the end does. */
    private static void scrollToEnd(Fragment f) {
        LoadMoreXRecyclerView list = list(f);
        // Jumps straight to the last adapter position, for example 19 when the list holds 20 rows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // A fixed 480 by 400 pixel measure and layout gives the list real child views in a test
        // with no window, so the jump is applied before the idle state is reported.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        // Reporting the idle state is what the tests rely on to run the list's end-of-list check,
        // as the waits after each scrollToEnd show.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    private static void tapSubTab(Fragment f, String name) {
        RecyclerView tabs = f.getView().findViewById(R.id.topRecyclerView);
        // Only tabs currently laid out as children are searched, so a tab scrolled out of view is
        // reported as missing.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = tabs.getChildAt(i).findViewById(R.id.contentView);
            if (tab.getText().toString().equals(name)) {
                tab.performClick();
                return;
            }
        }
        // Failing here keeps a renamed or missing tab from looking like a load that never arrived.
        throw new AssertionError("no sub-category tab " + name);
    }

    @Test
    public void channelsBecomeTabsWithRotatingHintAndLiveTicker() {
        MainActivity main = startHome();
        LinearLayout tabs = channelTabs(main);
        StringBuilder pages = new StringBuilder();
        // Builds "title:PageClass " for each tab, so one assertion checks both the titles and the
        // fragment type of each channel, in order.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            pages.append(((TextView) tabs.getChildAt(i)).getText()).append(':')
                    .append(page(main, i).getClass().getSimpleName()).append(' ');
        }
        assertEquals("推荐:HomeFragment 视频:ArticleListFragment 股票:CategoryFragment 黄金:CategoryFragment "
                + "直播:HotLiveFragment ", pages.toString());

        TextView hint = main.findViewById(R.id.searchAutoView);
        TextSwitchView ticker = page(main, 0).getView().findViewById(R.id.homeLiveContent);
        assertEquals("黄金", hint.getText().toString());
        assertEquals("财经观察直播间", ((TextView) ticker.getCurrentView()).getText().toString());
        // Advances the main looper's clock six seconds, far enough for both the search hint and
        // the live ticker to have moved to the next entry asserted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("理财", hint.getText().toString());
        assertEquals("黄金视点直播间", ((TextView) ticker.getCurrentView()).getText().toString());

        // Tapping tab 3 must both move the pager to page 3 and mark that tab selected.
        tabs.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem());
        assertTrue(tabs.getChildAt(3).isSelected());
    }

    @Test
    public void recommendedFeedPagesToItsEndRefreshesAndItsBannerOpensTheArticle() {
        MainActivity main = startHome();
        Fragment feed = page(main, 0);
        // a full first page fetches the second at once
        waitFor("the first two pages", () -> answers(feed) == 2);
        // Two pages of ten rows each.
        assertEquals(20, count(feed));
        scrollToEnd(feed);
        waitFor("the third page", () -> answers(feed) == 3);
        // The third page adds two rows, giving 22.
        assertEquals(22, count(feed));
        scrollToEnd(feed);
        // A short third page does not stop paging; a fourth request still goes out.
        waitFor("the empty fourth page", () -> answers(feed) == 4);
        // the empty page ends the list: reaching the end again asks for nothing
        scrollToEnd(feed);
        settle();
        // After settling, answers are still 4 and rows still 22, which shows no fifth request was
        // sent.
        assertEquals(4, answers(feed));
        assertEquals(22, count(feed));
        // An empty later page must not bring up the empty-list retry view.
        assertNull(search(feed.getView(), "暂无数据，点击重试"));

        ((SmartRefreshLayout) feed.getView().findViewById(R.id.smartRefreshLayout)).autoRefresh();
        // A refresh starts over: first page plus the at-once second page take answers from 4 to 6,
        // and the list is replaced, 20 rows rather than 42.
        waitFor("the refreshed pages", () -> answers(feed) == 6);
        assertEquals(20, count(feed));

        Banner banner = feed.getView().findViewById(R.id.banner);
        // The banner's first child is its ViewPager of slides.
        ViewPager slides = (ViewPager) banner.getChildAt(0);
        waitFor("the banner", () -> slides.getAdapter() != null && slides.getChildCount() > 0);
        // Three slides, one of which carries the first article's title.
        assertEquals(3, slides.getAdapter().getCount());
        assertTrue(search(banner, "A股观察第1期：行情回顾与展望") != null);
        // The first slide opens the same article as the first feed row: article 5001 of media 201.
        slides.getChildAt(0).performClick();
        assertEquals("ArticleDetailActivity 5001/201", opened(main));
    }

    @Test
    public void aLoadMoreCutOffByTheNetworkIsAskedAgainByTheNextOne() {
        MainActivity main = startHome();
        Fragment feed = page(main, 0);
        waitFor("the first two pages", () -> answers(feed) == 2);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after it is dropped.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // the request for the third page is under way when the network drops
        holdRequests();
        // With requests held, the third-page request is queued but not delivered.
        scrollToEnd(feed);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Held requests are sent while no network is active, which is how the test cuts off the
        // load-more.
        sendHeldRequests();
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, reaching the end again must ask for the third page again.
        scrollToEnd(feed);
        sendHeldRequests();
        // Three answers and 22 rows mean the cut-off attempt added nothing and the repeat appended
        // the two rows once.
        assertEquals(3, answers(feed));
        assertEquals(22, count(feed));
    }

    @Test
    public void leavingTheHomeAndSubscribeTabsStopsTheirRotations() {
        MainActivity main = startHome();
        // Opens the live channel, tab 4, and waits until its hot-live strip has rooms.
        channelTabs(main).getChildAt(4).performClick();
        waitFor("the hot-live strip", () -> page(main, 4).getView() != null && ((RecyclerView) page(main, 4).getView()
                .findViewById(R.id.hotLiveRecyclerView)).getAdapter().getItemCount() > 0);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Moves the bottom TabHost to tab 2 and waits for its recommended media, then on to tab 3.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        waitFor("the recommended media", () -> visibleTexts(main).contains("老张说市"));
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        settle();
        // An empty string means no message for a handler in the app's fragment package is still
        // queued after leaving those tabs.
        assertEquals("", fragmentTimers());
    }

    /** The fragments' handlers that still have messages waiting in the main thread's queue (the framework's fields). */
    private static String fragmentTimers() {
        StringBuilder out = new StringBuilder();
        // Walks the queue from its private mMessages head along each message's next link; it
        // relies on those platform field names.
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            // A message with no target, such as a sync barrier, is skipped; inner and anonymous
            // handler classes still match because their names start with the outer class's.
            if (m.getTarget() != null && m.getTarget().getClass().getName().startsWith("com.torralor.cjh.fragment.")) {
                out.append(m.getTarget().getClass().getName()).append(' ');
            }
        }
        return out.toString();
    }

    @Test
    public void subCategoryTabsReloadTheCategoryAndVideoLists() {
        MainActivity main = startHome();
        // Tab 2 is the first category channel.
        channelTabs(main).getChildAt(2).performClick();
        Fragment stocks = page(main, 2);
        // each load is a full first page and an empty second one
        waitFor("the stock channel", () -> answers(stocks) == 2);
        // The stock channel's first page holds 10 rows.
        assertEquals(10, count(stocks));
        tapSubTab(stocks, "港股");
        // The sub-category load adds two answers, 2 to 4, and replaces the list with 4 rows
        // instead of appending to the 10.
        waitFor("the Hong Kong sub-category", () -> answers(stocks) == 4);
        assertEquals(4, count(stocks));

        Fragment videos = page(main, 1);
        // The video page already has a view from startHome, so it loads before it is selected;
        // selecting its tab then loads it again, 2 to 4.
        waitFor("the video channel", () -> answers(videos) == 2);
        channelTabs(main).getChildAt(1).performClick();
        waitFor("the video channel shown again", () -> answers(videos) == 4);
        // Still six rows after the second load, so it replaces rather than appends.
        assertEquals(6, count(videos));
        tapSubTab(videos, "访谈");
        waitFor("the interview videos", () -> answers(videos) == 6);
        assertEquals(3, count(videos));
        tapSubTab(videos, "全部");
        waitFor("all videos again", () -> answers(videos) == 8);
        // Going back to the first sub-tab restores the six rows with another two answers, 6 to 8.
        assertEquals(6, count(videos));
    }

    @Test
    public void feedRowsOpenVideoOrArticleDetailByType() {
        MainActivity main = startHome();
        Fragment feed = page(main, 0);
        Fragment videos = page(main, 1);
        // Both lists must have taken their first two answers before rows are tapped.
        waitFor("the feeds", () -> answers(feed) == 2 && answers(videos) == 2);
        // Feed row 0 is an article and row 1 a video, both from media 201.
        assertEquals("ArticleDetailActivity 5001/201", tap(main, list(feed).getAdapter(), 0));
        assertEquals("VideoDetailActivity 6001/201", tap(main, list(feed).getAdapter(), 1));
        assertEquals("VideoDetailActivity 6001/201", tap(main, list(videos).getAdapter(), 0));
    }

    @Test
    public void blogAndProfileRowsSwitchOnTypeAndAnUnknownTypeOnlyToasts() {
        // Only startMain: these adapters are fed local data, so the channel pages need not finish
        // loading.
        MainActivity main = startMain();
        Gson gson = new Gson();
        ArrayList<BlogArticle> blogs = new ArrayList<>();
        ArrayList<MediaProfile> profiles = new ArrayList<>();
        // One row per type for each adapter: 1, 0, then 9.
        for (String type : new String[]{"1", "0", "9"}) {
            String time = "2024-01-02 03:04:05";
            // Gson's fromJson parses leniently, so unquoted names and single quotes are accepted;
            // the two models name their fields differently.
            blogs.add(gson.fromJson("{articleId:'7', userId:'8', type:'" + type + "', createTime:'"
                    + time + "'}", BlogArticle.class));
            profiles.add(gson.fromJson("{articleId:'7', tuId:'8', articleType:'" + type + "', articleCreateTime:'"
                    + time + "'}", MediaProfile.class));
        }
        HomeArticleAdapter blogRows = new HomeArticleAdapter(main, blogs);
        ProfileArticleAdapter profileRows = new ProfileArticleAdapter(main, profiles);
        // For blog rows type 1 opens the video detail, type 0 the article detail, and type 9 only
        // shows a toast.
        assertEquals("VideoDetailActivity 7/8", tap(main, blogRows, 0));
        assertEquals("ArticleDetailActivity 7/8", tap(main, blogRows, 1));
        assertEquals("未知类型文章", tap(main, blogRows, 2));
        assertEquals("VideoDetailActivity 7/8", tap(main, profileRows, 0));
        // Profile row 1 is not tapped; the type 9 row at position 2 opens the article detail.
        assertEquals("ArticleDetailActivity 7/8", tap(main, profileRows, 2));
    }

    @Test
    public void failingChannelsAndListShowTheErrorViewWhoseRetryReloads() {
        // The network is off before the activity is built, so the very first channel request
        // fails.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = startMain();
        // The window's root view, so the hint is found wherever it is attached.
        View home = main.findViewById(R.id.mViewPager).getRootView();
        waitFor("the network hint", () -> search(home, "网络不给力，点击重试") != null);
        shadowOf(cm).setActiveNetworkInfo(online);
        ((View) search(home, "网络不给力，点击重试").getParent()).performClick();
        // Waiting for 3 shows that the retry loads the channels as a normal start does.
        waitFor("the channels after the retry", () -> channelLoads == 3);

        shadowOf(cm).setActiveNetworkInfo(null);
        // With the network off again, opening the gold channel, tab 3, makes its first list load
        // fail.
        channelTabs(main).getChildAt(3).performClick();
        Fragment gold = page(main, 3);
        waitFor("the list's network hint", () -> gold.getView() != null
                && search(gold.getView(), "网络不给力，点击重试") != null);
        shadowOf(cm).setActiveNetworkInfo(online);
        ((View) search(gold.getView(), "网络不给力，点击重试").getParent()).performClick();
        // After the retry the list takes its two answers and shows six rows, and no loading text
        // is left.
        waitFor("the gold list after the retry", () -> answers(gold) == 2);
        assertEquals(6, count(gold));
        assertNull(search(gold.getView(), "加载中..."));
    }
}
