/*
 * Sizes a dialog's window to the display width minus a margin, with centered gravity, by changing
 * its window attributes. One overload picks the margin from width bands, makes the window
 * background transparent and returns the width. The other subtracts a width the caller gives and
 * makes the height match the parent.
 */
package com.android.base_lib.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtils {
    /**
     *设置dialog的宽为靠边的固定间距
     */
    public static int setDialogWidth(Dialog context) {
        Window win = context.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        WindowManager wm = (WindowManager) context.getContext().getSystemService(Context.WINDOW_SERVICE);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Display width in pixels, which picks the margin band below.
        int width = wm.getDefaultDisplay().getWidth();
        // The margin grows with screen width: 720 gives 640, 1080 gives 900, 1440 gives 1220 and
        // 1600 gives 1360.
        if (width <=720) {
            params.width = width - 80;
        } else if (width > 720 && width <1100) {
            params.width = width - 180;
        } else if (width >= 1100 && width <1500) {
            params.width = width - 220;
        } else {
            params.width = width - 240;
        }
        params.gravity = Gravity.CENTER;
        return params.width;
    }

    /**
     *设置dialog的宽为靠边的固定间距
     *@param unWidth 设置不计算的宽度
     */
    public static  void setDialogWidth(Dialog context,int unWidth) {
        Window win = context.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        WindowManager wm = (WindowManager) context.getContext().getSystemService(Context.WINDOW_SERVICE);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        // Example: a 1080-pixel display with unWidth 100 gives a width of 980.
        params.width = wm.getDefaultDisplay().getWidth() - unWidth;
        params.gravity = Gravity.CENTER;
    }
}
