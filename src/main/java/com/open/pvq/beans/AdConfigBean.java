/*
 * Holds an ad setup: an on/off status, an app id and key, and one code string each for video,
 * splash, insert, express and banner ads. All fields are set and read through plain accessors with
 * no checks.
 */
package com.open.pvq.beans;

public class AdConfigBean {

    /**
     * Defaults to false, and the strings to null, until set.
     */
    private boolean status;
    private String appId;
    private String appKey;

    /**
     * One code per ad kind; nothing here links them to appId or checks that any is set.
     */
    private String codeVideo;
    private String codeSplash;
    private String codeInsert;
    private String codeExpress;
    private String codeBanner;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getCodeVideo() {
        return codeVideo;
    }

    public void setCodeVideo(String codeVideo) {
        this.codeVideo = codeVideo;
    }

    public String getCodeSplash() {
        return codeSplash;
    }

    public void setCodeSplash(String codeSplash) {
        this.codeSplash = codeSplash;
    }

    public String getCodeInsert() {
        return codeInsert;
    }

    public void setCodeInsert(String codeInsert) {
        this.codeInsert = codeInsert;
    }

    public String getCodeExpress() {
        return codeExpress;
    }

    public void setCodeExpress(String codeExpress) {
        this.codeExpress = codeExpress;
    }

    public String getCodeBanner() {
        return codeBanner;
    }

    public void setCodeBanner(String codeBanner) {
        this.codeBanner = codeBanner;
    }
}
