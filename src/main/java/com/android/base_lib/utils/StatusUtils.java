package com.android.base_lib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar look.
 */
public class StatusUtils {
    private static final StatusUtils sInstance = new StatusUtils();

    public static StatusUtils getInstance() {
        return sInstance;
    }

    /**
     * Dark status bar icons and text when dark is true (for light screens), light ones otherwise.
     */
    public void setStatusTextColor1(boolean dark, Activity activity) {
        // Dark status bar icons exist from API 23 on; older versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // The other UI flags are kept; only the light-bar bit changes.
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Lets the window draw the status bar's background itself.
     */
    public static void initBase(Activity activity) {
        Window window = activity.getWindow();
        // Translucent status must be off for the window's own status bar colour to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * Lays the content out under a transparent status bar.
     */
    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // This replaces every other UI visibility flag, including a light status bar set earlier.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setStatusBarColor needs API 21 or later.
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
