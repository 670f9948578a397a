/*
 * Row of the SCREENSHOT table: file name, path, day string, int type, del and a long time,
 * persisted by ScreenshotDao.
 */
package com.open.pvq.db.table;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Screenshot {
    @Id(autoincrement = true)
    private Long id;
    /**
     * fileName, path and day may be null; ScreenshotDao then stores NULL for them.
     */
    private String fileName;
    private String path;
    private String day;
    /**
     * type, del and time default to 0 and map to NOT NULL columns; a row appears in
     * Sql.getMediaList only while del is 0.
     */
    private int type;
    private int del;
    private long time;

    public Screenshot() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDay() {
        return this.day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDel() {
        return this.del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
