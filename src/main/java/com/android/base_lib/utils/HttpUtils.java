package com.android.base_lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * Network state checks.
 */
public class HttpUtils {

    /**
     * Keeps the app's own connections off a proxy set for the Wi-Fi (as a packet-capture tool
     * does): when the system names a proxy, the proxy properties are cleared for this process.
     */
    public static void handlerWifiProxy() {
        // A proxy counts as set when either the http or the https host property is present.
        if (!TextUtils.isEmpty(System.getProperty("http.proxyHost"))
                || !TextUtils.isEmpty(System.getProperty("https.proxyHost"))) {
            // Ports are cleared together with hosts, so no half setting is left behind.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network counts as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
