package com.open.pvq.ad;

/**
 * The splash ad is over.
 */
public interface PlayerListener {
    /**
     * The result's error is null when the ad was shown and closed.
     */
    void onDismiss(AdResult result);
}
