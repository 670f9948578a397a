/*
 * Base dialog that defaults to the centered animation style and runs the subclass's initViews
 * right after each setContentView(int), so views can be looked up as soon as the layout is set.
 * The two layout helpers set WRAP_CONTENT height, a width taken from the display, and the given
 * gravity on the window's attributes.
 */
package com.android.base_lib;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

public abstract class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context, R.style.CenterDialogAnimationStyle);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is inflated into the dialog, so findViewById works inside
        // initViews.
        initViews();
    }

    protected void initLayoutParams(int gravity) {
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full display width in pixels.
        lp.width = m.getDefaultDisplay().getWidth();
        lp.gravity = gravity;
    }

    protected void initLayoutMarginParams(int gravity) {
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Display width minus 120 px; on a 1080 px wide display the dialog is 960 px wide.
        lp.width = m.getDefaultDisplay().getWidth() - 120;
        lp.gravity = gravity;
    }

    public abstract void initViews();

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
