/*
 * One media-library row plus a UI selection flag. Several fields can be written but have no
 * getters here.
 */
package com.open.pvq.beans;

/**
 * One row of the media library: a video (dataType 1) or a photo (dataType 2), with its selection.
 */
public class MediaBean {
    private int id;
    private String fileName;
    private String path;
    private int state;
    private long totalTime;
    private String day;
    /**
     * 1 for a video and 2 for a photo, the same numbers as PmCameraViewActivity's TYPE_VIDEO and
     * TYPE_PHOTO.
     */
    private int dataType;
    private int del;
    /**
     * A UI selection flag that starts false.
     */
    private boolean checked;

    public void setId(int id) {
        this.id = id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
