/*
 * Plain greenDAO entity for the DBUSER_SETTING table, read and written by DBUserSettingDao; _id
 * stays null until an insert, when updateKeyAfterInsert sets it.
 */
package com.sn.nh.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DBUserSetting {
    @Id
    private Long _id;

    private String nid;
    /**
     * Both ints map to NOT NULL columns, so DBUserSettingDao always binds them and reads them
     * without a null check; a value never set is stored as 0.
     */
    private int type;
    private int refresh;

    public DBUserSetting(Long _id, String nid, int type, int refresh) {
        this._id = _id;
        this.nid = nid;
        this.type = type;
        this.refresh = refresh;
    }

    public DBUserSetting() {

    }

    public Long get_id() {
        return _id;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRefresh() {
        return refresh;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
