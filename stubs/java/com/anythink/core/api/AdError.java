/*
 * Stand-in for the TopOn/AnyThink ad SDK, which can't be had: no ad service is rebuilt. It serves
 * no ad: every load reports a failure to the listener the app gave, nothing is ever ready and no
 * reward is ever given.
 */
package com.anythink.core.api;

public class AdError {
    private final String mInfo;

    public AdError(String info) {
        mInfo = info;
    }

    public String getFullErrorInfo() {
        return mInfo;
    }

    /** The failure every load of the stand-in reports. */
    public static AdError noAd(String placementId) {
        return new AdError("no ad served for placement " + placementId + " (ad SDK stand-in)");
    }
}
