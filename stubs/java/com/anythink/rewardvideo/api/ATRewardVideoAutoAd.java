/*
 * Stand-in for the TopOn/AnyThink ad SDK, which can't be had: no ad service is rebuilt. It serves
 * no ad: every load reports a failure to the listener the app gave, nothing is ever ready and no
 * reward is ever given.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.anythink.core.api.MainThread;

import java.util.Map;

public class ATRewardVideoAutoAd {
    public static boolean isAdReady(String placementId) {
        return false;
    }

    public static void init(Activity activity, final String[] placementIds, final ATRewardVideoAutoLoadListener listener) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                for (String placementId : placementIds) {
                    listener.onRewardVideoAutoLoadFail(placementId, AdError.noAd(placementId));
                }
            }
        });
    }

    public static void setLocalExtra(String placementId, Map<String, Object> extra) {
    }

    /** Nothing is ever ready, so nothing plays and no reward comes. */
    public static void show(Activity activity, String placementId, ATRewardVideoAutoEventListener listener) {
    }
}
