package com.android.base_lib.utils;

import android.view.View;

/**
 * Small press feedback for tapped buttons.
 */
public class AnimationUtil {

    /**
     * Shrinks the view a little and springs it back.
     */
    public static void playTextCountAnimation2(final View view) {
        // Two 100 ms steps: down to 85% scale, then back to full size when the first ends.
        view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(100).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
            }
        }).start();
    }
}
