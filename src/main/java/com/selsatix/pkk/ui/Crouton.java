/*
 * Builds a plain TextView bar at the top of the activity's content frame and removes it later with
 * a delayed Runnable; the public methods only choose text, colour and duration. The bar is added
 * to android.R.id.content, so it belongs to that activity's window. Each call adds its own bar, so
 * bars shown close together overlap at the top.
 */
package com.selsatix.pkk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A message bar shown over the top of the screen for a while (or, with an action and no
 * duration, until its action is clicked).
 */
public class Crouton {
    /**
     * Milliseconds, also used when a bar without an action gets a duration of zero or less.
     */
    private static final int DEFAULT_DURATION = 3000;
    private static final int ALERT = 0xFFE53935;
    private static final int CONFIRM = 0xFF43A047;
    private static final int INFO = 0xFF1E88E5;
    private static final int TEXT = 0xFF424242;

    /** With an action: a click on the bar runs the listener and hides the bar. */
    public static void showWithAction(Activity activity, String text, String actionText, int duration, View.OnClickListener listener) {
        // The action text is appended after two spaces in the same TextView, so the whole bar is
        // the click target.
        show(activity, text + "  " + actionText, INFO, duration, listener);
    }

    public static void showAlert(Activity activity, String text) {
        show(activity, text, ALERT, DEFAULT_DURATION, null);
    }

    public static void showAlert(Activity activity, int textResId) {
        showAlert(activity, textResId, DEFAULT_DURATION);
    }

    public static void showAlert(Activity activity, int textResId, int duration) {
        show(activity, activity.getString(textResId), ALERT, duration, null);
    }

    public static void showConfirmation(Activity activity, String text) {
        show(activity, text, CONFIRM, DEFAULT_DURATION, null);
    }

    public static void showInfo(Activity activity, int textResId) {
        showInfo(activity, activity.getString(textResId));
    }

    public static void showInfo(Activity activity, String text) {
        show(activity, text, INFO, DEFAULT_DURATION, null);
    }

    public static void showText(Activity activity, int textResId) {
        showText(activity, activity.getString(textResId));
    }

    public static void showText(Activity activity, String text) {
        show(activity, text, TEXT, DEFAULT_DURATION, null);
    }

    private static void show(Activity activity, String text, int color, int duration,
                             final View.OnClickListener listener) {
        // Nothing is shown for a missing or finishing activity, so late callbacks can call these
        // methods without checking.
        if (activity == null || activity.isFinishing()) return;
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final TextView bar = new TextView(activity);
        bar.setText(text);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(color);
        bar.setGravity(Gravity.CENTER);
        // 12 dp turned into pixels, e.g. 24 px on a screen of density 2.0.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        final Runnable hide = new Runnable() {
            @Override
            public void run() {
                content.removeView(bar);
            }
        };
        if (listener != null) {
            bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar is removed before the listener runs, so the listener never sees it
                    // still on screen.
                    hide.run();
                    listener.onClick(v);
                }
            });
        }
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Action with duration 0 stays until clicked; no action with duration 0 hides after 3000
        // ms; any positive duration, e.g. 5000, hides after that time even with an action.
        if (duration > 0 || listener == null)
            bar.postDelayed(hide, duration > 0 ? duration : DEFAULT_DURATION);
    }
}
