package com.sn.nh.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A stored state (status) of key under the gateway nid and config; extra names the kind of state.
 */
@Entity
public class DBStatus {
    /**
     * A null _id means not yet inserted; greenDAO then lets the database assign the row id.
     */
    @Id
    private Long _id;

    private String nid;

    private String configType;

    private String key;

    private String status;

    private String extra;

    public DBStatus(Long _id, String nid, String configType, String key, String status, String extra) {
        this._id = _id;
        this.nid = nid;
        this.configType = configType;
        this.key = key;
        this.status = status;
        this.extra = extra;
    }

    public DBStatus(String nid, String configType, String key, String status, String extra) {
        this.nid = nid;
        this.configType = configType;
        this.key = key;
        this.status = status;
        this.extra = extra;
    }

    /**
     * Only nid and extra, the other fields null: removing it removes every status of that kind for nid.
     */
    public DBStatus(String nid, String extra) {
        this.nid = nid;
        this.extra = extra;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Kinds of stored state, kept in extra by name.
     */
    public enum ExtraEnum {
        IRStatus
    }
}
