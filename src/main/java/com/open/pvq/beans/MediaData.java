/*
 * Pairs a day string with its list of MediaBean items. The no-argument constructor leaves both
 * null, and the field holds the caller's list itself, so later changes to that list show here.
 */
package com.open.pvq.beans;

import java.util.List;

public class MediaData {
    String day;
    List<MediaBean> list;

    public MediaData() {

    }

    public MediaData(String day, List<MediaBean> list) {
        this.day = day;
        this.list = list;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<MediaBean> getList() {
        return list;
    }

    public void setList(List<MediaBean> list) {
        this.list = list;
    }
}
