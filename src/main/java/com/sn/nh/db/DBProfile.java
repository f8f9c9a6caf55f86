/*
 * Holds the profile as plain fields with a getter and setter for each. The entity enforces nothing
 * about the row id, so the value given to set_id or the full constructor decides which row is
 * written. The avatar is raw bytes kept beside its hash, and the two fields are set independently.
 */
package com.sn.nh.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The signed-in user's profile, kept in the single row _id 1, and the app version that last wrote it.
 */
@Entity
public class DBProfile {
    /**
     * A null _id means not yet inserted; greenDAO then lets the database assign the row id.
     */
    @Id
    private Long _id;

    private String nid;

    private String name;

    private String phone;

    private String email;

    private String avatarHash;

    /**
     * setAvatar stores the given array reference and getAvatar returns it uncopied, so changing
     * the array's contents afterwards also changes this entity's avatar.
     */
    private byte[] avatar;

    /**
     * A plain string set by the caller; nothing here compares or parses it.
     */
    private String appVersion;

    public DBProfile(Long _id, String nid, String name, String phone, String email, String avatarHash, byte[] avatar, String appVersion) {
        this._id = _id;
        this.nid = nid;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.avatarHash = avatarHash;
        this.avatar = avatar;
        this.appVersion = appVersion;
    }

    /**
     * Leaves every field null, _id included, until the setters fill them.
     */
    public DBProfile() {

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatarHash() {
        return avatarHash;
    }

    public void setAvatarHash(String avatarHash) {
        this.avatarHash = avatarHash;
    }

    public byte[] getAvatar() {
        return avatar;
    }

    public void setAvatar(byte[] avatar) {
        this.avatar = avatar;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
