/*
 * Carries the texts and location drawn onto a capture's watermark.
 */
package com.open.pvq.beans;

/**
 * What the watermark shows: title, description, weather, and where the capture is.
 */
public class MarkBean {
    private String title;
    private String desc;
    private String weather;
    /**
     * icon and address have no setters, so code that only uses setters leaves them null.
     */
    private String icon;
    private String address;
    /**
     * Latitude and longitude also lack setters and default to 0.0. That value can't tell an unset
     * location from a real point at zero degrees.
     */
    private double latitude;
    private double longitude;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getIcon() {
        return icon;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
