/*
 * Schedules an interstitial on the main thread. After the delay, it asks AdInsert to load one and
 * shows it only once loading succeeds.
 */
package com.open.pvq.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows an interstitial over a screen, delay milliseconds from now, once it has loaded.
 */
public class InsertView {

    public void show(final Activity activity, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdInsert.getInstance().initInsert(activity, new OnInitListener() {
                    // Load errors are dropped, so the screen simply gets no ad.
                    @Override
                    public void onError(String msg) {
                    }

                    @Override
                    public void onLoaded() {
                        AdInsert.getInstance().showInsert(activity, null);
                    }
                });
            }
        }, delay);
    }
}
