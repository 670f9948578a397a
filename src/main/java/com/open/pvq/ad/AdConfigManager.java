/*
 * Holds the ad configuration for the process. It is loaded lazily from shared preferences under
 * "ad_config", parsed from JSON and cached in a volatile field guarded by LOCK. A read or parse
 * failure, or a missing inner config, falls back to a fixed default whose status is false. reload
 * forces a fresh read, and clear pins the default.
 */
package com.open.pvq.ad;

import com.alibaba.fastjson.JSON;
import com.android.base_lib.utils.ShareReferenceSaver;
import com.android.base_lib.utils.Utils;
import com.open.pvq.beans.AdConfig;
import com.open.pvq.beans.AdConfigBean;

/**
 * 广告配置
 */
public class AdConfigManager {

    private static final Object LOCK = new Object();
    private static volatile AdConfigBean sAdConfigBean;
    /**
     * Built once at class load and shared by every fallback, so callers always get the same
     * default instance.
     */
    private static final AdConfigBean DEFAULT_CONFIG = createDefaultConfig();

    //====================配置获取======================

    /**
     * 当前配置，读取失败时使用默认配置
     *
     * @return
     */
    public static AdConfigBean getSystem() {
        // Double-checked locking: the volatile read lets callers skip the lock once a config is
        // cached.
        if (sAdConfigBean == null) {
            synchronized (LOCK) {
                if (sAdConfigBean == null) {
                    sAdConfigBean = loadConfig();
                }
            }
        }
        return sAdConfigBean;
    }

    private static AdConfigBean loadConfig() {
        try {
            String data = ShareReferenceSaver.getData(Utils.getContext(), "ad_config");
            if (data != null) {
                AdConfig adConfig = JSON.parseObject(data, AdConfig.class);
                if (adConfig != null && adConfig.getAdConfig() != null) {
                    return adConfig.getAdConfig();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return DEFAULT_CONFIG;
    }

    private static AdConfigBean createDefaultConfig() {
        AdConfigBean adConfigBean = new AdConfigBean();
        adConfigBean.setStatus(false);
        adConfigBean.setAppId("YOUR_APP_ID");
        adConfigBean.setAppKey("YOUR_APP_KEY");
        adConfigBean.setCodeSplash("YOUR_SPLASH_PLACEMENT_ID");
        adConfigBean.setCodeVideo("YOUR_VIDEO_PLACEMENT_ID");
        adConfigBean.setCodeInsert("YOUR_INSERT_PLACEMENT_ID");
        adConfigBean.setCodeExpress("YOUR_EXPRESS_PLACEMENT_ID");
        adConfigBean.setCodeBanner("YOUR_BANNER_PLACEMENT_ID");
        return adConfigBean;
    }

    /**
     * 重新加载
     */
    public static void reload() {
        synchronized (LOCK) {
            sAdConfigBean = null;
            // getSystem takes LOCK again here. Java monitors are reentrant, so the nested entry
            // does not block.
            getSystem();
        }
    }

    /**
     * 清除
     */
    public static void clear() {
        synchronized (LOCK) {
            // Sets the default instead of null, so getSystem will not read storage again until
            // reload is called.
            sAdConfigBean = DEFAULT_CONFIG;
        }
    }


}
