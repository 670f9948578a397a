/*
 * Shows short toasts with the application context from Utils; each toast is built and shown inside
 * a Runnable that runOnMain runs at once on the main thread or posts to it from any other thread.
 * showCustomView replaces the stock look with its own padded TextView on a translucent dark
 * background.
 */
package com.android.base_lib.utils;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts from any thread: the toast is always shown on the main thread.
 */
public class ToastUtils {
    /**
     * Bound to the main looper, so runnables posted to it run on the UI thread whatever thread
     * called show.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A toast with its own view: white text on a dark panel, centred on the screen.
     */
    public static void showCustomView(final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                TextView textView = new TextView(Utils.getContext());
                int padding = ScreenUtils.dp2px(Utils.getContext(), 12);
                textView.setPadding(padding, padding, padding, padding);
                textView.setBackgroundColor(Color.parseColor("#CC000000"));
                textView.setTextColor(Color.WHITE);
                textView.setText(msg);
                Toast toast = new Toast(Utils.getContext());
                toast.setView(textView);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Already on the main thread: the toast is shown now, not queued behind other pending
            // work.
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
