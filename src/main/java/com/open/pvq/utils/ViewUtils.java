package com.open.pvq.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View tree helpers.
 */
public class ViewUtils {

    /**
     * Takes a view out of its parent, so it can be added elsewhere.
     */
    public static void removeParent(View view) {
        // A null view, a view without a parent, or one whose parent is not a ViewGroup is left
        // alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
