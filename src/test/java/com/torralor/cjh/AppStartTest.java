/*
 * Robolectric test of app start. Two launcher starts of SplashActivity show the guide pager the
 * first time and the normal splash the second. Tapping jump on the second finishes the splash and
 * starts MainActivity exactly once, and its home channels then load from the replacement server.
 */
package com.torralor.cjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.SplashActivity;
import com.torralor.cjh.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The app's start: BaseApplication, the launcher's splash (guide once, then the splash page) and MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherShowsGuideOnceThenSplashWhoseJumpOpensMainOnce() {
        assertTrue(BaseApplication.getInstance() != null);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Built directly rather than through launch, so this guide splash is not in the list of
        // screens destroyed after the test.
        SplashActivity guide = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guideVp).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.normalRoot).getVisibility());

        // Second launch in the same run must skip the guide, which depends on what the first
        // launch left behind.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.normalRoot).getVisibility());
        splash.findViewById(R.id.jumpButton).performClick();
        assertTrue(splash.isFinishing());
        // open checks that the splash started MainActivity and sets up an activity from that
        // intent.
        MainActivity main = open(splash, MainActivity.class);
        waitFor("home channels", () -> visibleTexts(main).contains("推荐"));
        // Advances the clock 3 seconds so any delayed start from the splash would fire; the tapped
        // jump's start was already taken by open, so none may remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
