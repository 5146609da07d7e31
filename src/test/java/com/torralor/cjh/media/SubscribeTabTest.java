/*
 * Drives the subscribe tab of MainActivity to check what a guest and a logged-in reader see on its
 * four pager pages: monthly with recommended media, paid, collected and followed. The private tab
 * helper selects a pager page, settles and reads the texts of the fragment the adapter holds
 * there, so each check re-reads the page. Tests log in from the Mine tab, then open a fresh main
 * screen on the subscribe tab. Follows and collects made on media home or article screens must
 * show up in the lists at the next opening, and each test ends by restoring the follow or collect
 * state it changed.
 */
package com.torralor.cjh.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.ArticleDetailActivity;
import com.torralor.cjh.activity.LoginActivity;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.MediaHomeActivity;
import com.torralor.cjh.adapter.TabFragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The subscribe tab: monthly and recommended, paid, collected and followed lists; a guest's state. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTabTest extends ScreenTestBase {

    /**
     * Selects the pager page at index and returns the visible texts of that page's fragment; from
     * the header order checked below, index 0 is monthly, 1 paid, 2 collected and 3 followed.
     */
    private static String tab(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.mViewPager);
        pager.setCurrentItem(index);
        settle();
        // The fragment comes from the adapter by index, so the texts belong to that one page
        // rather than to the whole window.
        return visibleTexts(((TabFragmentAdapter) pager.getAdapter()).getItemAt(index).getView());
    }

    @Test
    public void guestSeesRecommendedMediaAndTheLogInHintOnHisLists() {
        MainActivity main = mainOnTab(2);
        // The recommended media load asynchronously, so the header order is checked only once one
        // of them has arrived.
        waitFor("recommended media", () -> visibleTexts(main).contains("老张说市"));
        // The four page titles come first in the window's texts, in pager order.
        assertTrue(visibleTexts(main).startsWith("包月订阅\n付费\n收藏\n关注\n"));
        // Paid, collected and followed each show the log-in hint to a guest.
        for (int i = 1; i <= 3; i++) {
            assertTrue(tab(main, i).contains("您还未登录，点击登录"));
        }
        // The click goes to the hint's parent view, not to the text view that search found.
        click((View) search(main.getWindow().getDecorView(), "您还未登录，点击登录").getParent());
        // Picks up the log-in screen that the hint click started.
        open(main, LoginActivity.class);
    }

    @Test
    public void followedMediaRowsGoOnceTheServerConfirmsTheirUnfollow() {
        logIn("reader");
        // Following media 202 here gives the followed page a second row next to the one the reader
        // already has.
        MainActivity first = mainOnTab(2);
        MediaHomeActivity.start(first, "202");
        MediaHomeActivity gold = open(first, MediaHomeActivity.class);
        waitFor("profile", () -> text(gold, R.id.mediaName).equals("黄金视点"));
        click(gold.findViewById(R.id.mediaInfoAttention));
        waitFor("followed", () -> text(gold, R.id.mediaInfoAttention).equals("已关注"));
        // A fresh main screen loads the followed list again, now including the new follow.
        MainActivity main = mainOnTab(2);
        waitFor("followed media", () -> tab(main, 3).contains("财经观察") && tab(main, 3).contains("黄金视点"));
        // Tapping a followed label opens a confirm dialog; cancelling it must leave the row in
        // place.
        click(search(main.getWindow().getDecorView(), "已关注"));
        click(dialogOf(main).findViewById(R.id.cancelTv));
        assertTrue(tab(main, 3).contains("财经观察"));

        // both rows are confirmed, the upper first, before either answer comes
        RecyclerView rows = ((TabFragmentAdapter) ((ViewPager) main.findViewById(R.id.mViewPager)).getAdapter())
                .getItemAt(3).getView().findViewById(R.id.mRecyclerView);
        // With requests held, no unfollow answer arrives, so the rows stay put and getChildAt(0)
        // and then getChildAt(1) reach the upper and lower rows.
        holdRequests();
        // Each round taps a row's follow label, then confirms in the dialog that tap opened.
        for (int i = 0; i < 2; i++) {
            rows.getChildAt(i).findViewById(R.id.followLabel).performClick();
            dialogOf(main).findViewById(R.id.sureTv).performClick();
        }
        // The held requests go out first, then later requests are sent without holding, so the
        // list's reload is answered too.
        sendHeldRequests();
        sendRequestsAtOnce();
        // Neither media remains once the server has confirmed both unfollows.
        assertTrue(!tab(main, 3).contains("财经观察") && !tab(main, 3).contains("黄金视点"));
        MediaHomeActivity.start(main, "201");
        MediaHomeActivity home = open(main, MediaHomeActivity.class);
        waitFor("profile", () -> text(home, R.id.mediaName).equals("财经观察"));
        // Media 201's home now offers to follow again.
        assertEquals("+关注", text(home, R.id.mediaInfoAttention));
        click(home.findViewById(R.id.mediaInfoAttention)); // follows again, as seeded
        waitFor("followed", () -> text(home, R.id.mediaInfoAttention).equals("已关注"));
    }

    @Test
    public void collectedArticleIsListedAndOpensItsDetail() {
        logIn("reader");
        MainActivity main = mainOnTab(2);
        // Before collecting, the collected page shows the empty hint.
        waitFor("empty collection", () -> tab(main, 2).contains("暂无数据，点击重试"));
        MediaHomeActivity.start(main, "203");
        // The article is reached through media 203's home and opened from its row.
        MediaHomeActivity home = open(main, MediaHomeActivity.class);
        waitFor("articles", () -> visibleTexts(home).contains("黄金观察第3期：行情回顾与展望"));
        clickRow(home, "黄金观察第3期：行情回顾与展望");
        ArticleDetailActivity detail = open(home, ArticleDetailActivity.class);
        waitFor("article", () -> visibleTexts(detail).contains("黄金观察第3期：行情回顾与展望"));
        click(detail.findViewById(R.id.articleCollect));
        // The toast is the only sign that the collect request succeeded.
        waitFor("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh main screen so the collected page reloads and lists the article.
        MainActivity again = mainOnTab(2);
        waitFor("collected", () -> tab(again, 2).contains("黄金观察第3期：行情回顾与展望"));
        // Opening the article from the collected row proves the row leads back to its detail.
        clickRow(again, "黄金观察第3期：行情回顾与展望");
        ArticleDetailActivity reopened = open(again, ArticleDetailActivity.class);
        waitFor("article", () -> visibleTexts(reopened).contains("黄金观察第3期：行情回顾与展望"));
        click(reopened.findViewById(R.id.articleCollect)); // uncollects, as seeded
        // Uncollecting restores the empty collection the test began with.
        waitFor("uncollected", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
    }
}
