package com.sn.nh.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A report that still waits to be uploaded to the cloud: its type (a DBConstants.ReportType name)
 * and JSON value, for the device extra (its addr) under the gateway nid and the config configType.
 * New reports are built with the DBReportWait function of DBReportWait.kt.
 */
@Entity
public class DBReportWait {
    /**
     * A null _id means not yet inserted; greenDAO then lets the database assign the row id.
     */
    @Id
    private Long _id;

    private String nid;

    private String type;

    private String value;

    private String extra;

    private String configType;

    public DBReportWait(Long _id, String nid, String type, String value, String extra, String configType) {
        this._id = _id;
        this.nid = nid;
        this.type = type;
        this.value = value;
        this.extra = extra;
        this.configType = configType;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }
}
