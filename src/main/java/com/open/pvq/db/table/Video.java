/*
 * Holds one row of the VIDEO table as a greenDAO entity; VideoDao fills it from a cursor through
 * the setters and reads it through the getters when binding, in the same field order as its
 * Properties indices 0 to 8.
 */
package com.open.pvq.db.table;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Video {
    /**
     * Boxed so that null means the row has no key yet; VideoDao.hasKey tests for null and
     * updateKeyAfterInsert sets the row id SQLite assigned.
     */
    @Id(autoincrement = true)
    private Long id;
    private String path;
    private String coverPath;
    private String fileName;
    /**
     * The primitive fields map to NOT NULL columns and hold 0 until set.
     */
    private long videoTotalTime;
    private int state;
    private int del;
    private String day;
    private long time;

    public Video() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getVideoTotalTime() {
        return this.videoTotalTime;
    }

    public void setVideoTotalTime(long videoTotalTime) {
        this.videoTotalTime = videoTotalTime;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDel() {
        return this.del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public String getDay() {
        return this.day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
