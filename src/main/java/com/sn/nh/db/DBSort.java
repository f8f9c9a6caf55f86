/*
 * A greenDAO entity for one place in a saved ordering: rows that share nid and type form one list,
 * and sorting them by rank gives the order of their devId values.
 */
package com.sn.nh.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One object (devId) of a stored order of the sort type under the gateway nid; rank is its place, from 0.
 */
@Entity
public class DBSort {
    /**
     * Null until the row is inserted; greenDAO then fills in the assigned row id.
     */
    @Id
    private Long _id;

    private String nid;

    private String type;

    private String devId;

    /**
     * A primitive, so a row built with the no-argument constructor starts at rank 0, the first
     * place.
     */
    private int rank;

    public DBSort(Long _id, String nid, String type, String devId, int rank) {
        this._id = _id;
        this.nid = nid;
        this.type = type;
        this.devId = devId;
        this.rank = rank;
    }

    public DBSort() {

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

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
