/*
 * Stand-in for the TopOn/AnyThink ad SDK, which can't be had: no ad service is rebuilt. It serves
 * no ad: every load reports a failure to the listener the app gave, nothing is ever ready and no
 * reward is ever given.
 */
package com.anythink.nativead.api;

import android.view.View;

/** Never handed out: ATNative.getNativeAd gives none. */
public class NativeAd {
    public void destory() {
    }

    public void manualImpressionTrack() {
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
    }

    public boolean isNativeExpress() {
        return false;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
    }

    public void prepare(ATNativeAdView view, ATNativePrepareExInfo info) {
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }
}
