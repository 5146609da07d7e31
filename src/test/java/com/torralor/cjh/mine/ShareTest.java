/*
 * Covers the share popup opened from the settings, article, video and media home screens. The
 * popup helper opens it, checks it is showing, waits out the repeated-tap window and clears
 * toasts, so each later toast check sees only the share being tested. Sharing to WeChat or QQ
 * succeeds only when that app's package is installed, and each missing app is named in a toast.
 * Sina needs no installed app in these tests, so it serves for the repeated-tap check and the
 * per-screen shares.
 */
package com.torralor.cjh.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.torralor.cjh.R;
import com.torralor.cjh.account.AccountTestBase;
import com.torralor.cjh.activity.ArticleDetailActivity;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.MediaHomeActivity;
import com.torralor.cjh.activity.SetActivity;
import com.torralor.cjh.activity.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share popup on the settings, article, video and media home screens, through the share stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AccountTestBase {

    /** Opens the popup with the screen's share button; a tap within 500 ms of the last one would be ignored. */
    private static PopupWindow popup(Activity screen, int shareButton) throws InterruptedException {
        // The button's popup is read back as the latest popup window the application has shown.
        click(screen, shareButton);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // On failure the message names the screen and lists its texts.
        assertTrue(screen.getClass().getSimpleName() + "\n" + visibleTexts(screen), popup != null && popup.isShowing());
        // Waiting the full 500 ms lets the next tap, on a platform, count as a new one.
        Thread.sleep(500);
        // Clears earlier toasts so toast checks and the count see only this share's.
        ShadowToast.reset();
        return popup;
    }

    @Test
    public void appIsSharedToEachPlatformWhoseAppIsInstalled() throws Exception {
        // Installs WeChat's and QQ's packages so all five platforms can share.
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        signIn("reader", "123456");
        MainActivity main = openMineTab();
        main.findViewById(R.id.setRelative).performClick();
        SetActivity settings = open(main, SetActivity.class);
        int[] platforms = {R.id.dynamic_detail_share_to_weixin, R.id.dynamic_detail_share_to_friends,
                R.id.dynamic_detail_share_to_sina, R.id.dynamic_detail_share_to_qq, R.id.dynamic_detail_share_to_qqzone};
        // The popup is opened again each round because a successful share closes it.
        for (int platform : platforms) {
            PopupWindow popup = popup(settings, R.id.shareApp);
            popup.getContentView().findViewById(platform).performClick();
            toast("分享成功");
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void missingAppsAreNamedAndARepeatedTapIsIgnored() throws Exception {
        SetActivity settings = launch(SetActivity.class);
        // Each row holds a platform and its toast; WeChat and moments name the same app, as do QQ
        // and Qzone.
        Object[][] missing = {{R.id.dynamic_detail_share_to_weixin, "您还没有安装微信"}, {R.id.dynamic_detail_share_to_friends, "您还没有安装微信"},
                {R.id.dynamic_detail_share_to_qq, "您还没有安装QQ"}, {R.id.dynamic_detail_share_to_qqzone, "您还没有安装QQ"}};
        for (Object[] platform : missing) {
            popup(settings, R.id.shareApp).getContentView().findViewById((int) platform[0]).performClick();
            toast((String) platform[1]);
        }
        // Sina needs no installed app, so it shows the repeated-tap rule on its own.
        PopupWindow popup = popup(settings, R.id.shareApp);
        popup.getContentView().findViewById(R.id.dynamic_detail_share_to_sina).performClick();
        // This second tap comes within 500 ms of the first, so it must be ignored.
        popup.getContentView().findViewById(R.id.dynamic_detail_share_to_sina).performClick();
        toast("分享成功");
        settle();
        // Only the one success toast counts, since ShadowToast was reset when the popup opened.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void articleVideoAndMediaHomeAreShared() throws Exception {
        signIn("reader", "123456");
        Intent articleIntent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("mediaID", "201").putExtra("articleID", "5001").putExtra("createTime", "2024-01-01 08:00:00");
        ArticleDetailActivity article = launch(ArticleDetailActivity.class, articleIntent);
        waitFor("article", () -> visibleTexts(article).contains("A股观察第1期"));
        // the page's script hands its text to the app, as the loaded article would
        Object bridge = shadowOf((WebView) article.findViewById(R.id.mWebViewContainer)).getJavascriptInterface("local_obj");
        java.lang.reflect.Method getTextOnly = bridge.getClass().getMethod("getTextOnly", String.class);
        // setAccessible lets the reflective call through even if the method or its class is not
        // public.
        getTextOnly.setAccessible(true);
        getTextOnly.invoke(bridge, "本期我们关注A股的最新走势");
        Intent videoIntent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("articleId", "6001").putExtra("mediaId", "201").putExtra("createTime", "2024-01-01 08:00:00");
        VideoDetailActivity video = launch(VideoDetailActivity.class, videoIntent);
        // The media home starts straight from an intent with expertID 201.
        MediaHomeActivity media = launch(MediaHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MediaHomeActivity.class).putExtra("expertID", "201"));
        settle();
        // Each row pairs a screen with its own share button.
        Object[][] screens = {{article, R.id.articleShare}, {video, R.id.videoShareImg}, {media, R.id.rightImage}};
        for (Object[] screen : screens) {
            popup((Activity) screen[0], (int) screen[1]).getContentView().findViewById(R.id.dynamic_detail_share_to_sina).performClick();
            toast("分享成功");
        }
    }
}
