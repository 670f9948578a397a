/*
 * Row of the DOC_BEAN table: text with an id, the ints state and del, a day string and a long
 * time, read and written by DocBeanDao.
 */
package com.open.pvq.db.table;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DocBean {
    @Id(autoincrement = true)
    private Long id;
    /**
     * txt and day may be null; DocBeanDao then leaves their columns NULL.
     */
    private String txt;
    /**
     * Primitive fields map to NOT NULL columns and start at 0 on a new object.
     */
    private int state;
    private int del;
    private String day;
    private long time;

    public DocBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTxt() {
        return this.txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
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
