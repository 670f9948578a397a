/*
 * Groups the Video rows recorded on one day under that day's label. Both fields are null until
 * set.
 */
package com.open.pvq.beans;

import com.open.pvq.db.table.Video;

import java.util.List;

/**
 * The recorded videos of one day.
 */
public class DirInfo {
    private String day;
    private List<Video> list;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<Video> getList() {
        return list;
    }

    public void setList(List<Video> list) {
        this.list = list;
    }
}
