package com.open.pvq.ad;

import com.anythink.core.api.ATAdInfo;

/**
 * What happens to a shown interstitial.
 */
public interface OnPlayerListener {
    /**
     * A shown interstitial was tapped or closed. entity describes it.
     */
    void onAdClick(ATAdInfo entity);

    void onAdClose(ATAdInfo entity);
}
