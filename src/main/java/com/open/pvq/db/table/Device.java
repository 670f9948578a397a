/*
 * Row type for the DEVICE table whose only field is a nullable id, filled in by DeviceDao after
 * insert.
 */
package com.open.pvq.db.table;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Device {
    @Id(autoincrement = true)
    private Long id;


    public Device() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
