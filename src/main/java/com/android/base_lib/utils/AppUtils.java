/*
 * Reads the app's label, version name and package name from the package manager; getAppVersionName
 * uses the context stored by Utils.init, the other two the context passed in.
 */
package com.android.base_lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class AppUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersionName() {
        Context context = Utils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // When the lookup fails the caller gets an empty name, not null.
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
