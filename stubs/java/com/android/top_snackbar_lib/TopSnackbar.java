/*
 * Stand-in for the maker's TopSnackbar library, which can't be had: only the members the app
 * calls, handing on to material's Snackbar, shown at the top of the given parent.
 */
package com.android.top_snackbar_lib;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class TopSnackbar {
    private final Snackbar mSnackbar;

    private TopSnackbar(Snackbar snackbar) {
        mSnackbar = snackbar;
    }

    /**
     * A message shown for duration milliseconds at the top of parent.
     */
    public static TopSnackbar make(View parent, CharSequence text, int duration) {
        Snackbar snackbar = Snackbar.make(parent, text, duration);
        View view = snackbar.getView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).gravity = Gravity.TOP;
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
        }
        view.setLayoutParams(params);
        return new TopSnackbar(snackbar);
    }

    public TopSnackbar setAction(CharSequence text, View.OnClickListener listener) {
        mSnackbar.setAction(text, listener);
        return this;
    }

    public void show() {
        mSnackbar.show();
    }
}
