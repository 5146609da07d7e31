package com.torralor.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torralor.cjh.R;
import com.torralor.cjh.util.AppUtil;

/**
 * Shows a toast as an overlay inside the current activity's content view, not as a system Toast.
 * One shared instance is reused across calls within the same activity.
 */
public class CustomToast {

    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    private static CustomToast instance;
    /**
     * The context and messageView are static and outlive the instance. reset() is the only place
     * that clears them.
     */
    private static Context context;
    private static TextView messageView;
    private final int animDuration = 600;
    private AlphaAnimation fadeIn;
    private AlphaAnimation fadeOut;
    private LinearLayout container;
    private ViewGroup parentView;
    private View toastView;
    /* Display duration in milliseconds */
    private int displayDuration = 2000;
    private boolean showing = false;
    private Handler handler = new Handler();
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            container.startAnimation(fadeOut);
        }
    };

    /**
     * The context must be an Activity. Any other type makes the cast throw, and makeText then
     * returns null.
     */
    private CustomToast(Context context) {
        this.context = context;
        Activity act = (Activity) context;
        /* Get the parent view */
        parentView = act.findViewById(android.R.id.content);
        /* Create the toast view */

        toastView = act.getLayoutInflater().inflate(R.layout.etoast, parentView);
        // Inflating with a root attaches the layout and returns the root, so toastView is the
        // content view itself. Lookups search the whole content tree.
        container = toastView.findViewById(R.id.mbContainer);
        container.setVisibility(View.GONE);
        messageView = toastView.findViewById(R.id.mbMessage);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
        layoutParams.bottomMargin = AppUtil.dpToPxInt(35);
        messageView.setPadding(AppUtil.dpToPxInt(15), AppUtil.dpToPxInt(10), AppUtil.dpToPxInt(15), AppUtil.dpToPxInt(10));
        messageView.setLayoutParams(layoutParams);
    }

    /**
     * Make a standard toast that just contains a text view.
     *
     * @param context  The context to use; must be an {@link android.app.Activity}.
     * @param text     The text to show. Can be formatted text.
     * @param duration How long to display the message.
     * @return CustomToast, or null if it could not be created
     */
    public static CustomToast makeText(Context context, String text, int duration) {
        try {
            // A new instance is created on first use and whenever the activity changes, even to
            // another activity of the same class. The same activity reuses the existing instance.
            if (instance == null) {
                instance = new CustomToast(context);
            } else if (CustomToast.context != context) {
                instance = new CustomToast(context);
            }

            // Every makeText call overwrites displayDuration: LENGTH_LONG gives 2500 ms and any
            // other value gives 1500 ms, so the 2000 default is never used after makeText.
            if (duration == LENGTH_LONG) {
                instance.displayDuration = 2500;
            } else {
                instance.displayDuration = 1500;
            }

            messageView.setText(text);


        } catch (Exception e) {
            // Any failure returns null, so a chained show() throws NullPointerException at the
            // caller.
            e.printStackTrace();
            return null;
        }
        return instance;
    }

    /**
     * Make a Custom toast that just contains a text view with format string resource
     *
     * @param context  The context to use; must be an {@link Activity}.
     * @param resId    The resource id of the string resource to use. Can be formatted text.
     * @param duration How long to display the message.
     * @return CustomToast, or null if it could not be created
     */

    public static CustomToast makeText(Context context, int resId, int duration) {
        // If the resource is missing, an empty message is shown instead of failing.
        String s = "";
        try {
            s = context.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return makeText(context, s, duration);
    }

    public void show() {
        // While a toast is showing, further calls are ignored and the timer does not restart. Text
        // already set by makeText still replaces what is visible.
        if (showing) {
            return;
        }

        showing = true;
        fadeIn = new AlphaAnimation(0f, 1f);
        fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(animDuration);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The flag is cleared when the fade-out starts, not when it ends, so a new show()
                // can begin during the 600 ms fade.
                showing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.setVisibility(View.GONE);
            }
        });

        container.setVisibility(View.VISIBLE);
        fadeIn.setDuration(animDuration);
        container.startAnimation(fadeIn);
        // The hide starts displayDuration after show, measured from the start of the fade-in. For
        // example, a short toast starts fading at 1500 ms and is gone at 2100 ms.
        handler.postDelayed(hideRunnable, displayDuration);
    }

    /**
     * Close the view if it's showing, or don't show it if it isn't showing yet.
     * You do not normally have to call this.  Normally view will disappear on its own
     * after the appropriate duration.
     */
    public void cancel() {
        // Hides at once without animation and drops the pending hide.
        if (showing) {
            showing = false;
            container.setVisibility(View.GONE);
            handler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * Drops every reference, so the next makeText inflates the layout again into whichever
     * activity it is given.
     */
    public static void reset(){
        instance = null;
        context = null;
        messageView = null;
    }

    /**
     * Set the message text.
     *
     * @param message String Text to show.
     */
    public void setMessage(CharSequence message) {
        // This checks the static instance, not this object.
        if (instance == null) {
            return;
        }
        TextView tv = toastView.findViewById(R.id.mbMessage);
        if (tv == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        tv.setText(message);
    }

    /**
     * Set the message text.
     *
     * @param resid Int Resource id of the text to show.
     */
    public void setMessage(int resid) {
        setMessage(context.getText(resid));
    }
}
