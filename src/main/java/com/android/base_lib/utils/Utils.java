package com.android.base_lib.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context; PvqApplication calls init before any screen starts.
 */
public class Utils {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    /**
     * Null until init runs; code that uses it earlier fails.
     */
    public static Context getContext() {
        return sApplication;
    }
}
