/*
 * Two checks: whether this app was built debuggable, read from its application flags, and whether
 * another package is installed, by asking the package manager for it.
 */
package com.android.base_lib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the build and the phone.
 */
public class SystemUtils {
    private static final SystemUtils sInstance = new SystemUtils();

    public static SystemUtils getInstance() {
        return sInstance;
    }

    /**
     * True for a debuggable build of the app.
     */
    public static boolean isDebug() {
        return (Utils.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // getPackageInfo throws NameNotFoundException for an unknown package, and that
            // exception is the only "not installed" signal here.
            return false;
        }
    }
}
