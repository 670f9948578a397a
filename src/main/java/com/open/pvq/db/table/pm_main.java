/*
 * Holds one row of the PM_MAIN table as a greenDAO entity; pm_mainDao writes cursor values in
 * through the setters and reads the getters when binding, following its Properties indices 0 to 7.
 */
package com.open.pvq.db.table;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class pm_main {
    /**
     * Stays null until inserted, when pm_mainDao.updateKeyAfterInsert fills it with the new row
     * id.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;
    /**
     * Stored in the column DESC, which pm_mainDao quotes in its SQL because DESC is also an SQL
     * keyword.
     */
    private String desc;
    private String guid;
    private String path;
    private long time;
    private long create_time;
    private int del;

    public pm_main() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getDel() {
        return this.del;
    }

    public void setDel(int del) {
        this.del = del;
    }
}
