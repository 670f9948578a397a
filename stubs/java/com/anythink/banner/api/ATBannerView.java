/*
 * Stand-in for the TopOn/AnyThink ad SDK, which can't be had: no ad service is rebuilt. It serves
 * no ad: every load reports a failure to the listener the app gave, nothing is ever ready and no
 * reward is ever given.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.core.api.MainThread;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private String mPlacementId;
    private ATBannerListener mListener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onBannerFailed(AdError.noAd(mPlacementId));
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
