/*
 * Requests native ads through the ad SDK and reports each outcome to a callback. One shared
 * instance serves all callers, and each call builds its own loader.
 */
package com.open.pvq.ad;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

/**
 * Loads one native ad for a feed view.
 */
public class ExpressHelp {
    private static final ExpressHelp sInstance = new ExpressHelp();

    public static ExpressHelp getInstance() {
        return sInstance;
    }

    /**
     * Requests one native ad of the placement, width wide, and hands it to the listener.
     */
    public void getExpressView(Context context, String placementId, int width, final OnExpressListener listener) {
        // A one-slot array lets the load callback reach the loader that is still being built. The
        // callback reads the slot only after the request, by which time the slot is filled.
        final ATNative[] holder = new ATNative[1];
        holder[0] = new ATNative(context, placementId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                NativeAd ad = holder[0].getNativeAd();
                if (ad != null) {
                    listener.onSuccess(ad);
                } else {
                    // Both failure paths report code -1, so only the message tells them apart.
                    listener.onFailed(-1, "no ad");
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                listener.onFailed(-1, adError.getFullErrorInfo());
            }
        });
        holder[0].makeAdRequest();
    }

    public interface OnExpressListener {
        void onFailed(int code, String msg);

        void onSuccess(NativeAd ad);
    }
}
