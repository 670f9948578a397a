/*
 * Stand-in for hongyang's okhttputils (not served): one shared OkHttp 2 client, as the app's
 * setConnectTimeout(long, TimeUnit) call is written against.
 */
package com.zhy.http.okhttp;

import com.squareup.okhttp.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpUtils sInstance = new OkHttpUtils();
    private final OkHttpClient mOkHttpClient = new OkHttpClient();

    public static OkHttpUtils getInstance() {
        return sInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
