package com.torralor.cjh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torralor.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the replacement server from stubs/server, which starts
 * once per JVM on a free port; the cjh.apiHost setting points the app at it. Opens screens as the
 * app does and destroys them after each test (so their EventBus subscriptions miss later tests);
 * reads, finds and taps what a person sees.
 */
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public abstract class AppTestBase {
    protected static final ReplacementServer server = startServer();
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    private final Map<Fragment, int[]> answers = new HashMap<>();
    private static TestScheduler held;

    private static ReplacementServer startServer() {
        ReplacementServer started = ReplacementServer.start(0);
        System.setProperty("cjh.apiHost", "http://localhost:" + started.port() + "/");
        return started;
    }

    /** ButterKnife re-enables clicks from the main looper; a test that ended before idling leaves them off. */
    @Before
    public void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs what the last tap queued, then destroys the screens the test opened and lets that settle. */
    @After
    public void closeScreens() {
        settle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        settle();
    }

    /** The requests that the app starts from now on wait for sendHeldRequests, so the network can change in between. */
    protected static void holdRequests() {
        held = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(io -> held);
    }

    /** Sends the held requests in order and lets their answers arrive; requests that the answers start wait for the next call. */
    protected static void sendHeldRequests() {
        held.triggerActions();
        settle();
    }

    /** Requests go out at once again, as they do after every test. */
    @After
    public void sendRequestsAtOnce() {
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    /** Runs the main looper until the condition holds, letting the server's answers arrive. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests finish and their answers reach the screen. */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return launch(Robolectric.buildActivity(type, intent));
    }

    /** Sets the built activity up; it is destroyed after the test. */
    protected static <T extends Activity> T launch(ActivityController<T> controller) {
        controller.setup();
        opened.add(controller);
        return controller.get();
    }

    protected static ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> c : opened) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new AssertionError("not opened: " + activity);
    }

    /** The intent with which the given activity last started one, which must be of the given type. */
    protected static Intent assertStarted(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /** Opens the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        return launch(type, assertStarted(from, type));
    }

    /** Counts the answers that each list (R.id.mRecyclerView) of the activity's fragments takes: each notifies the list's adapter. */
    protected void countAnswers(FragmentActivity activity) {
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                        RecyclerView list = v.findViewById(R.id.mRecyclerView);
                        if (list != null) {
                            int[] seen = new int[1];
                            answers.put(f, seen);
                            list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                                @Override
                                public void onChanged() {
                                    seen[0]++;
                                }
                            });
                        }
                    }
                }, true);
    }

    protected int answers(Fragment f) {
        return answers.containsKey(f) ? answers.get(f)[0] : 0;
    }

    /** The rows in the fragment's list. */
    protected static int count(Fragment f) {
        return ((RecyclerView) f.getView().findViewById(R.id.mRecyclerView)).getAdapter().getItemCount();
    }

    /** The texts that a person sees on the screen, in layout order. */
    protected static String visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts shown under the view, in layout order, one a line. */
    protected static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first shown view under root with exactly this text, once there is one. */
    protected static View find(View root, String text) {
        waitFor(text, () -> search(root, text) != null);
        return search(root, text);
    }

    /** The first shown view under the view with exactly this text, or null. */
    protected static View search(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that holds the view. */
    protected static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks, then runs the main looper, which the debounced click listeners need between clicks. */
    protected static void click(View view) {
        view.performClick();
        settle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps the text, as a finger on it would: the nearest view around it that takes taps gets the click. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }
}
