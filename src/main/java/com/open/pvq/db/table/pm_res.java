/*
 * Holds one row of the PM_RES table as a greenDAO entity; pm_resDao sets the fields from a cursor
 * and reads the getters when binding, in the order of its Properties indices 0 to 8.
 */
package com.open.pvq.db.table;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class pm_res {
    /**
     * Null until inserted; pm_resDao.updateKeyAfterInsert then stores the new row id here.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * main_id and child_id are boxed, so either may be null and is then stored as NULL in a
     * nullable column.
     */
    private Long main_id;
    private Long child_id;
    /**
     * level and type are ints stored in NOT NULL columns and stay 0 until set.
     */
    private int level;
    private String path;
    private int type;
    private long time;
    private long create_time;
    private int del;

    public pm_res() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMain_id() {
        return this.main_id;
    }

    public void setMain_id(Long main_id) {
        this.main_id = main_id;
    }

    public Long getChild_id() {
        return this.child_id;
    }

    public void setChild_id(Long child_id) {
        this.child_id = child_id;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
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
