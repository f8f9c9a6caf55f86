/*
 * A greenDAO entity for one favorite row: three String columns plus a Long key, read and written
 * through plain accessors, with no check that type matches a known name.
 */
package com.sn.nh.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A favorite: the object id of a type (FavoriteType name) under the gateway nid.
 */
@Entity
public class DBFavorite {
    @Id
    private Long _id;

    private String nid;

    /**
     * This is separate from the _id key and has no uniqueness rule, so the same value may appear
     * in rows with a different nid or type.
     */
    private String id;

    private String type;

    public DBFavorite(Long _id, String nid, String id, String type) {
        this._id = _id;
        this.nid = nid;
        this.id = id;
        this.type = type;
    }

    public DBFavorite() {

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
