/*
 * Holds display texts as one String field per key: three tab titles, twelve ad-related messages,
 * and one text each for the loading and empty states. Getters and setters keep the underscore
 * names, as in getTab_skin, so accessor-based mappers see the same property names as the fields.
 * Nothing here fills, checks or defaults them, so every text stays null until set.
 */
package com.open.pvq.beans;

public class Strings {

    private String tab_skin;
    private String tab_property;
    private String tab_assist;

    /**
     * Ten texts share the ad_unknown prefix; which case uses each one is left to callers.
     */
    private String ad_unknown_config;
    private String ad_unknown_source;
    private String ad_unknown_type;
    private String ad_unknown_loading;
    private String ad_unknown_success;
    private String ad_unknown_try;
    private String ad_unknown_appid;
    private String ad_unknown_postid;
    private String ad_unknown_context;
    private String ad_unknown_ad;
    private String ad_play_error;
    private String ad_close;

    /**
     * Loading and empty state texts, kept separate from ad_unknown_loading above.
     */
    private String text_loading;
    private String text_empty;

    //---------------------- get set --------------------------------------

    public String getTab_skin() {
        return tab_skin;
    }

    /**
     * Setters store the value as given, including null or empty, with no fallback text.
     */
    public void setTab_skin(String tab_skin) {
        this.tab_skin = tab_skin;
    }

    public String getTab_property() {
        return tab_property;
    }

    public void setTab_property(String tab_property) {
        this.tab_property = tab_property;
    }

    public String getTab_assist() {
        return tab_assist;
    }

    public void setTab_assist(String tab_assist) {
        this.tab_assist = tab_assist;
    }

    public String getAd_unknown_config() {
        return ad_unknown_config;
    }

    public void setAd_unknown_config(String ad_unknown_config) {
        this.ad_unknown_config = ad_unknown_config;
    }

    public String getAd_unknown_source() {
        return ad_unknown_source;
    }

    public void setAd_unknown_source(String ad_unknown_source) {
        this.ad_unknown_source = ad_unknown_source;
    }

    public String getAd_unknown_type() {
        return ad_unknown_type;
    }

    public void setAd_unknown_type(String ad_unknown_type) {
        this.ad_unknown_type = ad_unknown_type;
    }

    public String getAd_unknown_loading() {
        return ad_unknown_loading;
    }

    public void setAd_unknown_loading(String ad_unknown_loading) {
        this.ad_unknown_loading = ad_unknown_loading;
    }

    public String getAd_unknown_success() {
        return ad_unknown_success;
    }

    public void setAd_unknown_success(String ad_unknown_success) {
        this.ad_unknown_success = ad_unknown_success;
    }

    public String getAd_unknown_try() {
        return ad_unknown_try;
    }

    public void setAd_unknown_try(String ad_unknown_try) {
        this.ad_unknown_try = ad_unknown_try;
    }

    public String getAd_unknown_appid() {
        return ad_unknown_appid;
    }

    public void setAd_unknown_appid(String ad_unknown_appid) {
        this.ad_unknown_appid = ad_unknown_appid;
    }

    public String getAd_unknown_postid() {
        return ad_unknown_postid;
    }

    public void setAd_unknown_postid(String ad_unknown_postid) {
        this.ad_unknown_postid = ad_unknown_postid;
    }

    public String getAd_unknown_context() {
        return ad_unknown_context;
    }

    public void setAd_unknown_context(String ad_unknown_context) {
        this.ad_unknown_context = ad_unknown_context;
    }

    public String getAd_unknown_ad() {
        return ad_unknown_ad;
    }

    public void setAd_unknown_ad(String ad_unknown_ad) {
        this.ad_unknown_ad = ad_unknown_ad;
    }

    public String getAd_play_error() {
        return ad_play_error;
    }

    public void setAd_play_error(String ad_play_error) {
        this.ad_play_error = ad_play_error;
    }

    public String getAd_close() {
        return ad_close;
    }

    public void setAd_close(String ad_close) {
        this.ad_close = ad_close;
    }

    public String getText_loading() {
        return text_loading;
    }

    public void setText_loading(String text_loading) {
        this.text_loading = text_loading;
    }

    /**
     * Returns null if no text was set, so callers that display it must handle that case.
     */
    public String getText_empty() {
        return text_empty;
    }

    public void setText_empty(String text_empty) {
        this.text_empty = text_empty;
    }
}
