/*
 * Buys and checks a media's monthly subscription through Robolectric. In the first test a guest
 * logs in as "huangjin" from media 201's home and pays ¥18 with PayTask.setPaidForTest(true). The
 * test then checks that the subscribe button only shows the cancel notice, that a paid article
 * opens without its pay tip, and that tab 2 lists the media with its period. In the second test
 * "reader" is logged in from the start; the live page of media 203 and a search for it must both
 * open the monthly charge at ¥9.9.
 */
package com.torralor.cjh.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.torralor.cjh.R;
import com.torralor.cjh.activity.ArticleDetailActivity;
import com.torralor.cjh.activity.ChargeActivity;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.MediaHomeActivity;
import com.torralor.cjh.activity.MediaLiveContentActivity;
import com.torralor.cjh.activity.SearchActivity;
import com.torralor.cjh.media.ScreenTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A media's monthly subscription: bought from its home, shown in the subscribe tab, with the cancel notice. */
@RunWith(RobolectricTestRunner.class)
public class MonthlySubscriptionTest extends ScreenTestBase {

    /**
     * Checks the notice text, then checks that its sure button closes the dialog.
     */
    private static void assertCancelNotice(Dialog dialog) {
        assertTrue(dialogTexts(dialog).contains("包月订阅在有效期结束时自动终止，无需退订"));
        click(dialog.findViewById(R.id.sureTv));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void subscribingFromMediaHomeUnlocksItsArticlesAndListsTheSubscription() {
        MainActivity main = mainOnTab(2);
        MediaHomeActivity.start(main, "201");
        MediaHomeActivity home = open(main, MediaHomeActivity.class);
        waitFor("profile", () -> text(home, R.id.mediaName).equals("财经观察"));
        click(home.findViewById(R.id.mediaInfoSubscribe));
        // The first subscribe tap was made as a guest; only the tap after log-in reaches the
        // charge screen.
        logInFrom(home, "huangjin");

        click(home.findViewById(R.id.mediaInfoSubscribe));
        ChargeActivity charge = open(home, ChargeActivity.class);
        // Reached from a media, the charge screen hides the single-article choice and offers only
        // the monthly one.
        assertEquals(View.GONE, charge.findViewById(R.id.chargeOne).getVisibility());
        assertEquals("￥18", text(charge, R.id.chargeMonthlyPrice));
        PayTask.setPaidForTest(true);
        click(charge.findViewById(R.id.chargeMonthly));
        click(charge.findViewById(R.id.chargeBtn));
        waitFor("pay feedback", () -> dialogOf(charge) != null && dialogTexts(dialogOf(charge)).contains("支付成功"));
        click(dialogOf(charge).findViewById(R.id.sureTv));
        waitFor("media home reloaded", () -> dialogOf(home) == null);

        click(home.findViewById(R.id.mediaInfoSubscribe));
        // Once the user is subscribed, the button starts no activity and shows the cancel notice
        // instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertCancelNotice(dialogOf(home));
        clickRow(home, "港股观察第10期：资金流向解读");
        ArticleDetailActivity detail = open(home, ArticleDetailActivity.class);
        waitFor("article", () -> visibleTexts(detail).contains("港股观察第10期：资金流向解读"));
        // The subscription covers this article, so its pay tip stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.articleChargeTip).getVisibility());

        MainActivity again = mainOnTab(2);
        waitFor("monthly list", () -> visibleTexts(again).contains("订阅有效期："));
        String texts = visibleTexts(again);
        // 文章数：8 is the media's article count, as mediaProfile in Handlers counts it.
        assertTrue(texts.contains("财经观察\n已订阅\n每日解读宏观经济与股市动向。\n文章数：8\n订阅有效期："));
        // Tapping the 已订阅 label in the list shows the same cancel notice.
        click(search(again.getWindow().getDecorView(), "已订阅"));
        assertCancelNotice(dialogOf(again));
    }

    @Test
    public void livePageAndSearchListOpenTheMonthlyCharge() {
        // Logging in beforehand sends the subscribe taps below straight to the charge screen, with
        // no log-in step.
        logIn("reader");
        MainActivity main = mainOnTab(2);
        MediaLiveContentActivity.start(main, "203", "303");
        MediaLiveContentActivity live = open(main, MediaLiveContentActivity.class);
        waitFor("profile", () -> text(live, R.id.mediaName).equals("老张说市"));
        click(live.findViewById(R.id.mediaInfoSubscribe));
        ChargeActivity fromLive = open(live, ChargeActivity.class);
        assertEquals(View.GONE, fromLive.findViewById(R.id.chargeOne).getVisibility());
        assertEquals("￥9.9", text(fromLive, R.id.chargeMonthlyPrice));

        SearchActivity.start(main, "老张");
        SearchActivity search = open(main, SearchActivity.class);
        // reader holds no subscription to this media, so the search row offers 订阅 rather than 已订阅.
        waitFor("media found", () -> visibleTexts(search).contains("老张说市\n订阅"));
        click(search(search.getWindow().getDecorView(), "订阅"));
        ChargeActivity fromSearch = open(search, ChargeActivity.class);
        assertEquals("￥9.9", text(fromSearch, R.id.chargeMonthlyPrice));
    }
}
