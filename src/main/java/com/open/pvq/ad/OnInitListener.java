package com.open.pvq.ad;

/**
 * The outcome of loading an interstitial.
 */
public interface OnInitListener {
    /**
     * Loading failed. msg holds the reason.
     */
    void onError(String msg);

    /**
     * The interstitial is ready to show.
     */
    void onLoaded();
}
