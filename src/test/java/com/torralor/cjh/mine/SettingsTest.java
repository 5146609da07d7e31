/*
 * Exercises the settings screen against the preferences it writes through PreferenceStore. The
 * push switch stops or resumes JPush and saves 1 or 0; the text-size and no-Wi-Fi dialogs save the
 * chosen values, and an article opened afterwards uses the saved size as its web view's text zoom.
 * The cache row shows the cache size and clears it on tap. The update check runs at app start and
 * from the version row; an ignored version silences only the start-up offer.
 */
package com.torralor.cjh.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Switch;

import cn.jpush.android.api.JPushInterface;

import com.torralor.cjh.R;
import com.torralor.cjh.account.AccountTestBase;
import com.torralor.cjh.activity.ArticleDetailActivity;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.SetActivity;
import com.torralor.cjh.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The settings screen: push, text size, no-Wi-Fi warning, cache and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountTestBase {

    @Test
    public void pushSwitchStopsAndResumesPushAndIsRemembered() {
        signIn("reader", "123456");
        MainActivity main = openMineTab();
        main.findViewById(R.id.setRelative).performClick();
        SetActivity settings = open(main, SetActivity.class);
        // A store on the same context reads what the screen saved, checked right after each click.
        PreferenceStore store = new PreferenceStore(settings);
        Switch push = settings.findViewById(R.id.infoNotice);
        // Push starts on, which the later re-enable shows is stored as 1.
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(JPushInterface.isPushStopped(settings));
        assertEquals(0, store.getPushStatus());

        // A second settings screen reads the saved 0, so its switch starts off.
        Switch again = launch(SetActivity.class).findViewById(R.id.infoNotice);
        assertFalse(again.isChecked());
        again.performClick();
        assertFalse(JPushInterface.isPushStopped(settings));
        assertEquals(1, store.getPushStatus());
    }

    @Test
    public void textSizeAndNoWifiChoicesAreSavedAndArticlesUseTheSize() {
        SetActivity settings = launch(SetActivity.class);
        PreferenceStore store = new PreferenceStore(settings);
        // Each row holds the dialog option, the label the settings row then shows and the stored
        // zoom percent.
        Object[][] sizes = {{R.id.textSize30, "小", 70}, {R.id.textSize36, "中", 100}, {R.id.textSize40, "大", 150}, {R.id.textSize48, "超大", 200}};
        for (Object[] size : sizes) {
            click(settings, R.id.textSizeChange);
            // The option is found in the dialog the text-size row has just shown.
            ShadowDialog.getLatestDialog().findViewById((int) size[0]).performClick();
            assertEquals(size[1], text(settings, R.id.settextsize));
            assertEquals(size[2], store.getArticleTextSize());
        }
        Intent article = new Intent(settings, ArticleDetailActivity.class)
                .putExtra("mediaID", "201").putExtra("articleID", "5001").putExtra("createTime", "2024-01-01 08:00:00");
        WebView page = launch(ArticleDetailActivity.class, article).findViewById(R.id.mWebViewContainer);
        // The last choice, "超大", stored 200, so a newly launched article zooms its text to 200
        // percent.
        assertEquals(200, page.getSettings().getTextZoom());

        // Each row holds the dialog option and the value saved for it.
        int[][] warnings = {{R.id.nowifiPlayerEvery, 0}, {R.id.nowifiPlayerOne, 1}};
        for (int[] warning : warnings) {
            click(settings, R.id.noWifiWarn);
            ShadowDialog.getLatestDialog().findViewById(warning[0]).performClick();
            assertEquals(warning[1], store.getNoWifiWarnRate());
        }
    }

    @Test
    public void cacheSizeIsShownThenClearedToNothing() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.json");
        // 2048 bytes in the cache directory; the row shows 2048 / 1024 = 2.00 KB.
        Files.write(cached.toPath(), new byte[2048]);
        SetActivity settings = launch(SetActivity.class);
        assertEquals("2.00KB", text(settings, R.id.dataClean));
        click(settings, R.id.dataClean);
        // After clearing, the size reads zero and the file is gone.
        assertEquals("0.0byte", text(settings, R.id.dataClean));
        assertFalse(cached.exists());
    }

    @Test
    public void olderInstallIsOfferedTheUpdateUntilIgnoredWhileTheVersionRowAlwaysAnswers() {
        // The installed version is already the newest, so the version row only toasts.
        clickToast(launch(SetActivity.class), R.id.versionUpdate, "当前已是最新版本");

        String app = RuntimeEnvironment.getApplication().getPackageName();
        // Lowering the installed versionCode to 99 makes the server's version 100 newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app).versionCode = 99;
        launch(MainActivity.class);
        waitFor("update offered at start", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 100", shadowOf(offer).getTitle().toString());
        // The neutral button ignores this version and saves 100 as the ignored one.
        offer.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        assertEquals(100, new PreferenceStore(offer.getContext()).getIgnoredVersion());
        // Clearing recorded dialogs lets the next check see only dialogs from the relaunch.
        ShadowAlertDialog.reset();
        launch(MainActivity.class);
        settle();
        settle();
        // At start, the ignored version is no longer offered.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The version row still offers the ignored version when asked.
        click(launch(SetActivity.class), R.id.versionUpdate);
        waitFor("update offered on request", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }
}
