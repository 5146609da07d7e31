/*
 * Tests buying one paid article. article walks from the main screen through a media home to the
 * article detail, content downloads the page the detail's web view loaded to show whether the full
 * text or the locked notice is served, and charge opens ChargeActivity from the detail's buy
 * button. PayTask.setPaidForTest picks the Alipay answer, which ScreenTestBase resets after each
 * test. An unpaid answer keeps the article locked. A paid one brings a success dialog, closes the
 * charge screen, reloads the detail unlocked and lists the article as paid. WeChat without its
 * app, an unchecked agreement, no choice or an unconfirmed result leave it locked.
 */
package com.torralor.cjh.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.torralor.cjh.R;
import com.torralor.cjh.activity.ArticleDetailActivity;
import com.torralor.cjh.activity.ChargeActivity;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.MediaHomeActivity;
import com.torralor.cjh.media.ScreenTestBase;
import com.torralor.cjh.model.StringPair;
import com.torralor.cjh.util.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Buying one paid article through ChargeActivity and Alipay; the article stays locked until paid. */
@RunWith(RobolectricTestRunner.class)
public class BuyArticleTest extends ScreenTestBase {
    /**
     * Text the served article contains while the reader has not bought it.
     */
    private static final String LOCKED = "购买后可阅读全文";

    /**
     * Opens a new media home each time and waits for the title row before clicking it.
     */
    private ArticleDetailActivity article(MainActivity main, String mediaId, String title) {
        MediaHomeActivity.start(main, mediaId);
        MediaHomeActivity home = open(main, MediaHomeActivity.class);
        waitFor("articles", () -> visibleTexts(home).contains(title));
        clickRow(home, title);
        ArticleDetailActivity detail = open(home, ArticleDetailActivity.class);
        waitFor("article", () -> visibleTexts(detail).contains(title));
        return detail;
    }

    /** The article text behind the detail's web view, as the server serves it to this reader. */
    private static String content(ArticleDetailActivity detail) {
        // The web view's last loaded URL is fetched again over the network, so the result reflects
        // what the server now serves this reader.
        try (InputStream in = new URL(shadowOf((WebView) detail.findViewById(R.id.mWebViewContainer)).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // A failed download fails the test rather than reading as unlocked.
            throw new AssertionError(e);
        }
    }

    private ChargeActivity charge(ArticleDetailActivity detail) {
        click(detail.findViewById(R.id.articleChargeBtn));
        return open(detail, ChargeActivity.class);
    }

    @Test
    public void unpaidAlipayAnswerLeavesTheArticleLocked() {
        logIn("laozhang");
        MainActivity main = mainOnTab(2);
        ArticleDetailActivity detail = article(main, "202", "港股观察第2期：资金流向解读");
        // Article on media 202 is locked with price 4: tip shown and locked text served.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.articleChargeTip).getVisibility());
        assertEquals("4", text(detail, R.id.articlePrice));
        assertTrue(content(detail).contains(LOCKED));

        ChargeActivity charge = charge(detail);
        assertEquals("￥4", text(charge, R.id.chargeOnePrice));
        // This media offers no monthly option, only the single article.
        assertEquals(View.GONE, charge.findViewById(R.id.chargeMonthly).getVisibility());
        click(charge.findViewById(R.id.chargeOne));
        click(charge.findViewById(R.id.chargeBtn));
        // With the unpaid answer, the screen only toasts that the order was created.
        waitFor("order", () -> "订单已创建，请完成支付".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // No feedback dialog and the charge screen stays open.
        assertNull(dialogOf(charge));
        assertFalse(charge.isFinishing());
        // Reopening the article from the media home still shows it locked.
        ArticleDetailActivity again = article(main, "202", "港股观察第2期：资金流向解读");
        assertEquals(View.VISIBLE, again.findViewById(R.id.articleChargeTip).getVisibility());
        assertTrue(content(again).contains(LOCKED));
    }

    @Test
    public void paidAlipayAnswerIsConfirmedAndUnlocksAndListsTheArticle() {
        logIn("laozhang");
        MainActivity main = mainOnTab(2);
        ArticleDetailActivity detail = article(main, "201", "港股观察第10期：资金流向解读");
        ChargeActivity charge = charge(detail);
        // Media 201 offers both a single price of 12 and a monthly price of 18.
        assertEquals("￥12", text(charge, R.id.chargeOnePrice));
        assertEquals("￥18", text(charge, R.id.chargeMonthlyPrice));
        // Set before the pay click so Alipay answers paid.
        PayTask.setPaidForTest(true);
        click(charge.findViewById(R.id.chargeOne));
        click(charge.findViewById(R.id.chargeBtn));
        // The success dialog appears only after the paid answer is confirmed.
        waitFor("pay feedback", () -> dialogOf(charge) != null && dialogTexts(dialogOf(charge)).contains("支付成功"));
        click(dialogOf(charge).findViewById(R.id.sureTv));
        // Confirming the dialog closes the charge screen.
        assertTrue(charge.isFinishing());
        // The same detail instance reloads and drops its buy tip.
        waitFor("reload", () -> detail.findViewById(R.id.articleChargeTip).getVisibility() == View.GONE);
        assertFalse(content(detail).contains(LOCKED));

        MainActivity again = mainOnTab(2);
        ((ViewPager) again.findViewById(R.id.mViewPager)).setCurrentItem(1);
        waitFor("paid list", () -> visibleTexts(again).contains("港股观察第10期：资金流向解读"));
    }

    @Test
    public void payNeedsAgreementAndChoiceAndNeitherWechatNorAnUnknownPayResultUnlocks() {
        MainActivity main = mainOnTab(2);
        ArticleDetailActivity detail = article(main, "202", "港股观察第2期：资金流向解读");
        // As a guest, the buy button opens the log-in screen; after log-in the button opens the
        // charge screen.
        click(detail.findViewById(R.id.articleChargeBtn));
        logInFrom(detail, "laozhang");
        ChargeActivity charge = charge(detail);
        PayTask.setPaidForTest(true);
        // Tapping the agreement box unchecks it, so paying only toasts the agreement notice.
        click(charge.findViewById(R.id.chargeCheckBox));
        click(charge.findViewById(R.id.chargeOne));
        click(charge.findViewById(R.id.chargeBtn));
        assertEquals("请勾选增值服务协议，再支付", ShadowToast.getTextOfLatestToast());
        // A fresh charge screen has the agreement checked, but paying with no option chosen toasts
        // the choice notice.
        ChargeActivity fresh = charge(detail);
        click(fresh.findViewById(R.id.chargeBtn));
        assertEquals("请选中订阅内容", ShadowToast.getTextOfLatestToast());
        // With WeChat chosen and its app absent, the order ends with the no-WeChat toast and no
        // dialog.
        click(fresh.findViewById(R.id.chargeWx));
        click(fresh.findViewById(R.id.chargeOne));
        click(fresh.findViewById(R.id.chargeBtn));
        waitFor("WeChat order", () -> ShadowToast.showedToast(fresh.getString(R.string.no_weixin)));
        assertNull(dialogOf(fresh));

        // Posts a pay-success event on the default EventBus with a result the server does not
        // confirm, so the screen shows the order-confirmation failure dialog.
        EventBus.getDefault().post(new StringPair(AppConstants.paySuccessFlag,
                "out_trade_no=1&total_amount=0.01&subject=article_5002&sign=0&trade_status=TRADE_SUCCESS"));
        waitFor("order error", () -> dialogOf(fresh) != null && dialogTexts(dialogOf(fresh)).contains("订单确认失败，请稍后重试"));
        click(dialogOf(fresh).findViewById(R.id.sureTv));
        // Dismissing that dialog leaves the charge screen open.
        assertFalse(fresh.isFinishing());
        // The article is still served locked.
        assertTrue(content(article(main, "202", "港股观察第2期：资金流向解读")).contains(LOCKED));
    }
}
