/*
 * Wrapper holding one AdConfigBean under adConfig, null until set.
 */
package com.open.pvq.beans;

public class AdConfig {
    private AdConfigBean adConfig;

    public AdConfigBean getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfigBean adConfig) {
        this.adConfig = adConfig;
    }
}
