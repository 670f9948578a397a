/*
 * Stand-in for the TopOn/AnyThink ad SDK, which can't be had: no ad service is rebuilt. It serves
 * no ad: every load reports a failure to the listener the app gave, nothing is ever ready and no
 * reward is ever given.
 */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void setAdLogoVisible(boolean visible) {
    }

    public static void init(Context context, String appId, String appKey) {
    }
}
