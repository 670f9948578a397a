/*
 * Stand-in for the TopOn/AnyThink ad SDK, which can't be had: no ad service is rebuilt. It serves
 * no ad: every load reports a failure to the listener the app gave, nothing is ever ready and no
 * reward is ever given.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.MainThread;

public class ATNative {
    private final String mPlacementId;
    private final ATNativeNetworkListener mListener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public void makeAdRequest() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                mListener.onNativeAdLoadFail(AdError.noAd(mPlacementId));
            }
        });
    }

    /** No ad is ever loaded. */
    public NativeAd getNativeAd() {
        return null;
    }
}
