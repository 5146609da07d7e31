/*
 * Runs the app's launch path as a standalone program. main hands this class to JUnit, and the
 * single test builds the launcher activity twice, taps from the splash into MainActivity, and
 * prints each screen's visible texts along with the replacement server's port. Both launches share
 * the test's app state, so their order decides which one is labelled as the guide pages and which
 * as the splash.
 */
package com.torralor.cjh;

import android.app.Activity;
import android.content.Intent;

import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: creates the real BaseApplication, launches the manifest's launcher activity
 * (SplashActivity) under Robolectric, steps from the splash to MainActivity and prints what each
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen extends AppTestBase {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits with status 0 only when every test passed, so a calling script can check the
        // outcome after the printed traces.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        System.out.println("Replacement server on port " + server.port());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume, so its views exist before
        // their texts are read.
        Activity guide = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("== first launch: guide pages ==\n" + visibleTexts(guide));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("== later launch: splash ==\n" + visibleTexts(splash));
        splash.findViewById(R.id.jumpButton).performClick();
        // The jump button's click starts MainActivity, and open takes that activity from the
        // splash. settle then lets pending work finish before the screen is printed.
        MainActivity main = open(splash, MainActivity.class);
        settle();
        System.out.println("== MainActivity ==\n" + visibleTexts(main));
    }
}
