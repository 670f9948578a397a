/*
 * Holds metadata for a video: four long values, two feature flags, a position with address, and a
 * save time text. toString renders a labeled multi-line summary of six of these fields, leaving
 * out the four long values.
 */
package com.open.pvq.beans;

public class MetaDataBean {

    /**
     * These four longs default to 0 and never appear in toString.
     */
    private long createTime;
    private long zipTime;
    private long zipSource;
    private long lastModified;

    private boolean isOpenAf;

    /**
     * 是否开启了定位.
     */
    private boolean isOpenLocation;
    /**
     * Doubles default to 0.0, so an unset position prints as 0.0 rather than blank.
     */
    private double longitude;
    private double latitude;
    /**
     * 拍摄地点
     */
    private String address;

    /**
     * 视频创建时间
     */
    private String saveTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getZipTime() {
        return zipTime;
    }

    public void setZipTime(long zipTime) {
        this.zipTime = zipTime;
    }

    public long getZipSource() {
        return zipSource;
    }

    public void setZipSource(long zipSource) {
        this.zipSource = zipSource;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public boolean isOpenAf() {
        return isOpenAf;
    }

    /**
     * Named setOpenAf to pair with isOpenAf, so accessor-based bean tools see a property called
     * openAf.
     */
    public void setOpenAf(boolean openAf) {
        isOpenAf = openAf;
    }

    public boolean isOpenLocation() {
        return isOpenLocation;
    }

    public void setOpenLocation(boolean openLocation) {
        isOpenLocation = openLocation;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    @Override
    public String toString() {
        // Joins six labeled lines with newline chars and no trailing newline; a null saveTime or
        // address prints as the text null.
        return   "视频创建时间: " + saveTime + '\n' +
                "是否启动了防伪: " + isOpenAf + '\n' +
                "是否启动了定位: " + isOpenLocation + '\n' +

                "经度: " + longitude + '\n' +
                "维度: " + latitude + '\n' +
                "定位地址: " + address ;
    }
}
