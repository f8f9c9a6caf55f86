/*
 * A greenDAO entity that stores one gateway's hosts in a single text column; the JSON is held as a
 * String and is never parsed or checked here, and the nid column links the row to its gateway.
 */
package com.sn.nh.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The LAN hosts last read from the gateway nid, kept as the JSON array in hostConf.
 */
@Entity
public class DBHost {
    @Id
    private Long _id;

    private String nid;

    private String hostConf;

    private String extra1;

    private String extra2;

    /**
     * Full constructor over every column, the form greenDAO's generated DAO uses when it reads a
     * row.
     */
    public DBHost(Long _id, String nid, String hostConf, String extra1, String extra2) {
        this._id = _id;
        this.nid = nid;
        this.hostConf = hostConf;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    /**
     * _id, extra1 and extra2 stay null; there is no no-argument constructor, so each DBHost is
     * made through this form or the full one.
     */
    public DBHost(String nid, String hostConf) {
        this.nid = nid;
        this.hostConf = hostConf;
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

    public String getHostConf() {
        return hostConf;
    }

    public void setHostConf(String hostConf) {
        this.hostConf = hostConf;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }
}
