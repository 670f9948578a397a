/*
 * Stand-in for the TopOn/AnyThink ad SDK, which can't be had: no ad service is rebuilt. It serves
 * no ad: every load reports a failure to the listener the app gave, nothing is ever ready and no
 * reward is ever given.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;
import com.anythink.core.api.MainThread;

import java.util.Map;

public class ATSplashAd {
    private final String mPlacementId;
    private final ATSplashAdListener mListener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void loadAd() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                mListener.onNoAdError(AdError.noAd(mPlacementId));
            }
        });
    }

    /**
     * Shows nothing; the SDK shows the ad in container.
     */
    public void show(Activity activity, ViewGroup container) {
    }
}
