/*
 * Keeps at most one progress dialog in a static field: a show dismisses the earlier dialog first,
 * and a dismiss clears the field so a second dismiss does nothing.
 */
package com.android.base_lib.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared modal progress dialog; a new show replaces the one still open.
 */
public class ProgressDialogUtils {
    private static ProgressDialog sDialog;

    public static void showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        sDialog = new ProgressDialog(context);
        sDialog.setMessage(message);
        // The back key can't close it; only dismissProgressDialog ends it.
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void dismissProgressDialog() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }
}
