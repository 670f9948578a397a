/*
 * Static helpers that start the ad SDK and its auto-loading reward video. initSdk enables network
 * logs and the ad logo only in debug builds. It initialises with the app ID and key from whatever
 * config AdConfigManager has cached at that moment. initVideo registers the reward placement for
 * automatic loading. The setLocalExtra overloads attach a "user_custom_data" value to a
 * placement's requests.
 */
package com.open.pvq.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.base_lib.utils.SystemUtils;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.open.pvq.beans.AdConfigBean;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK配置
 */
public class AdSdk {

    /**
     * 初始化SDK
     *
     * @param application
     */
    public static void initSdk(Context application) {
        ATSDK.setNetworkLogDebug(SystemUtils.isDebug());
        ATSDK.setAdLogoVisible(SystemUtils.isDebug());
        AdConfigBean adConfigBean = AdConfigManager.getSystem();
        ATSDK.init(application, adConfigBean.getAppId(), adConfigBean.getAppKey());

    }

    /**
     * 初始化激励视频(自动加载)
     */
    public static void initVideo(Activity mContext) {
        String codeReward = AdCode.getInstance().getCodeReward();
        // An empty reward ID means no placement is configured, so nothing is registered.
        if (TextUtils.isEmpty(codeReward)) {
            return;
        }
        // Skips registering again while an ad for this placement is already cached.
        if (ATRewardVideoAutoAd.isAdReady(codeReward)) {
            return;
        }
        setLocalExtra(codeReward, 0L);
        ATRewardVideoAutoAd.init(mContext, new String[]{codeReward}, new ATRewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoaded(String s) {
                setLocalExtra(s, 0L);
            }

            @Override
            public void onRewardVideoAutoLoadFail(String s, AdError adError) {

            }
        });
    }


    /**
     * 设置privateExt内容数据，值为0时不设置
     *
     * @param placementId 广告位ID
     * @param customData
     */
    public static void setLocalExtra(String placementId, Long customData) {
        // Unboxing happens here, so a null customData throws before the try block can catch it.
        if (customData == 0) return;
        // Errors thrown by the SDK call are caught and printed, so a bad extra does not propagate
        // to the caller.
        if (!TextUtils.isEmpty(placementId)) {
            try {
                Map<String, Object> extra = new HashMap<>();
                extra.put("user_custom_data", customData);
                ATRewardVideoAutoAd.setLocalExtra(placementId, extra);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    public static void setLocalExtra(String placementId, String rewardName) {
        // An empty or null reward name is ignored, just as the numeric overload ignores zero.
        if (TextUtils.isEmpty(rewardName)) return;
        if (!TextUtils.isEmpty(placementId)) {
            try {
                Map<String, Object> extra = new HashMap<>();
                extra.put("user_custom_data", rewardName);
                ATRewardVideoAutoAd.setLocalExtra(placementId, extra);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
