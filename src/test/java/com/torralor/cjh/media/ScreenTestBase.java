package com.torralor.cjh.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.torralor.cjh.AppTestBase;
import com.torralor.cjh.R;
import com.torralor.cjh.activity.LoginActivity;
import com.torralor.cjh.activity.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens screens as the app does and closes them after each test, so that their EventBus
 * subscriptions do not answer a later test's events; resets the Alipay stand-in to unpaid.
 */
public abstract class ScreenTestBase extends AppTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        PayTask.setPaidForTest(false);
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        settle();
    }

    /** Starts the activity that the given one started last, as {@link #next} does. */
    protected <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return start(type, intent);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The app's start (MainActivity) showing the given bottom tab: 2 = subscribe, 3 = mine. */
    protected MainActivity mainOnTab(int tab) {
        MainActivity main = start(MainActivity.class, null);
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
        ((EditText) login.findViewById(R.id.loginAccount)).setText(name);
        ((EditText) login.findViewById(R.id.loginPassword)).setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        waitFor("log-in", login::isFinishing);
        settle();
    }

    protected void logIn(String name) {
        MainActivity main = mainOnTab(3);
        main.findViewById(R.id.userHeadImg).performClick();
        logInFrom(main, name);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a view; the debounced click listeners need the looper to run between clicks. */
    protected static void click(View view) {
        view.performClick();
        settle();
    }

    /** Clicks the list row that shows the given text. */
    protected static void clickRow(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no row shows " + text + " in\n" + visibleTexts(activity));
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        click(view);
    }

    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        return textsOf(dialog.getWindow().getDecorView());
    }

    /** The visible texts under a view, one a line. */
    protected static String textsOf(View view) {
        return collectTexts(view, new StringBuilder()).toString();
    }

    private static StringBuilder collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collectTexts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }
}
