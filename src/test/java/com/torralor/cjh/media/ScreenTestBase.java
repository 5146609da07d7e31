package com.torralor.cjh.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.TabHost;

import com.alipay.sdk.app.PayTask;
import com.torralor.cjh.AppTestBase;
import com.torralor.cjh.R;
import com.torralor.cjh.activity.LoginActivity;
import com.torralor.cjh.activity.MainActivity;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Media and money tests: the app's start on a bottom tab, logging in through the log-in screen,
 * the dialogs a screen shows; resets the Alipay stand-in to unpaid after each test.
 */
public abstract class ScreenTestBase extends AppTestBase {

    @After
    public void resetPayment() {
        PayTask.setPaidForTest(false);
    }

    /** The app's start (MainActivity) showing the given bottom tab: 2 = subscribe, 3 = mine. */
    protected MainActivity mainOnTab(int tab) {
        MainActivity main = launch(MainActivity.class);
        TabHost tabHost = main.findViewById(android.R.id.tabhost);
        // Robolectric's TabHost keeps the tab indicators out of the TabWidget, so MainActivity's
        // icon update (its tab listener) has no views to colour here.
        tabHost.setOnTabChangedListener(null);
        tabHost.setCurrentTab(tab);
        settle();
        return main;
    }

    /** Logs in through the log-in screen that the given screen has just opened. */
    protected void logInFrom(Activity from, String name) {
        LoginActivity login = open(from, LoginActivity.class);
        type(login, R.id.loginAccount, name);
        type(login, R.id.loginPassword, "123456");
        login.findViewById(R.id.loginBtn).performClick();
        waitFor("log-in", login::isFinishing);
        settle();
    }

    protected void logIn(String name) {
        MainActivity main = mainOnTab(3);
        main.findViewById(R.id.userHeadImg).performClick();
        logInFrom(main, name);
    }

    /** Clicks the list row that shows the given text. */
    protected static void clickRow(Activity activity, String text) {
        View view = search(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no row shows " + text + " in\n" + visibleTexts(activity));
        }
        click(rowOf(view));
    }

    /** The dialog that this activity shows now, or null. */
    protected static Dialog dialogOf(Activity activity) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && context != activity) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    protected static String dialogTexts(Dialog dialog) {
        return visibleTexts(dialog.getWindow().getDecorView());
    }
}
