/*
 * Stand-in for the TopOn/AnyThink ad SDK, which can't be had: no ad service is rebuilt. It serves
 * no ad: every load reports a failure to the listener the app gave, nothing is ever ready and no
 * reward is ever given.
 */
package com.anythink.banner.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATBannerListener {
    void onBannerLoaded();

    void onBannerFailed(AdError adError);

    void onBannerClicked(ATAdInfo entity);

    void onBannerShow(ATAdInfo entity);

    void onBannerClose(ATAdInfo entity);

    void onBannerAutoRefreshed(ATAdInfo entity);

    void onBannerAutoRefreshFail(AdError adError);
}
