/*
 * A greenDAO entity holding one stored member record. Its fields are plain storage with no checks,
 * and no field carries a unique constraint, so the same nid and uid pair can be stored more than
 * once.
 */
package com.sn.nh.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A member uid of the gateway nid, with the avatar bytes and their hash. role holds the encoded RoleType.
 */
@Entity
public class DBMember {
    /**
     * While _id is null, an insert lets SQLite assign the row id, and greenDAO writes it back
     * here.
     */
    @Id
    private Long _id;

    private String nid;

    private String uid;

    private String name;

    /**
     * The getter and setter pass this array itself, not a copy, so a caller who changes its bytes
     * changes this entity's value.
     */
    private byte[] avatar;

    private String avatarHash;

    /**
     * Because role is a primitive, a member built with the no-argument constructor has role 0
     * until it is set.
     */
    private int role;

    /**
     * Sets every column, including _id; pass null for _id to have a row id assigned on insert.
     */
    public DBMember(Long _id, String nid, String uid, String name, byte[] avatar, String avatarHash, int role) {
        this._id = _id;
        this.nid = nid;
        this.uid = uid;
        this.name = name;
        this.avatar = avatar;
        this.avatarHash = avatarHash;
        this.role = role;
    }

    public DBMember() {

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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getAvatar() {
        return avatar;
    }

    public void setAvatar(byte[] avatar) {
        this.avatar = avatar;
    }

    public String getAvatarHash() {
        return avatarHash;
    }

    public void setAvatarHash(String avatarHash) {
        this.avatarHash = avatarHash;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
