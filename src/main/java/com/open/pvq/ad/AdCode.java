/*
 * Lazy singleton that returns the ad placement ID for each ad format. Each ID is read fresh from
 * AdConfigManager's current config, so a reload or clear there changes what later calls return.
 */
package com.open.pvq.ad;

public class AdCode {
    private volatile static AdCode mInstance;

    public static AdCode getInstance() {
        if (mInstance == null) {
            synchronized (AdCode.class) {
                if (mInstance == null) {
                    mInstance = new AdCode();
                }
            }
        }
        return mInstance;
    }

    /**
     * 开屏广告ID
     */
    public String getCodeSplash() {
        return AdConfigManager.getSystem().getCodeSplash();
    }


    /**
     * 激励视频ID
     */
    public String getCodeReward() {
        // The reward ID is taken from the config's video field.
        return AdConfigManager.getSystem().getCodeVideo();
    }


    /**
     * 插屏广告ID
     */
    public String getCodeInsert() {
        return AdConfigManager.getSystem().getCodeInsert();
    }

    /**
     * 信息流广告ID
     */
    public String getCodeStream() {
        // The stream ID is taken from the config's express field.
        return AdConfigManager.getSystem().getCodeExpress();
    }


    /**
     * 横幅广告ID
     */
    public String getCodeBanner() {
        return AdConfigManager.getSystem().getCodeBanner();
    }
}
