/*
 * Holds one row of a greenDAO entity table as plain fields, with a getter and a setter for each
 * and no logic of its own. greenDAO maps each non-static field to a column and uses the nullable
 * Long _id as the row key. The DAO for this class reads rows through the full constructor and
 * writes them through the getters.
 */
package com.sn.nh.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DBGateway {
    /**
     * A Long rather than a long, so that null can mean the object has no row yet; a greenDAO
     * insert then fills in the generated key.
     */
    @Id
    private Long _id;

    private String nid;

    private String did;

    private String df;

    private String name; //name

    private String avatar;

    /**
     * The primitive ints and the boolean below cannot be null, so in an object made by the empty
     * constructor they start at 0 and false.
     */
    private int dt;

    private int role;

    private boolean pRemoved;

    private String waitAdd;

    private String configs; //settings

    private String key;

    /**
     * Parameters follow the field order, and greenDAO relies on that order when it builds an
     * entity from a cursor, so a new field has to be added here and in the DAO together.
     */
    public DBGateway(Long _id, String nid, String did, String df, String name, String avatar, int dt, int role, boolean pRemoved, String waitAdd, String configs, String key) {
        this._id = _id;
        this.nid = nid;
        this.did = did;
        this.df = df;
        this.name = name;
        this.avatar = avatar;
        this.dt = dt;
        this.role = role;
        this.pRemoved = pRemoved;
        this.waitAdd = waitAdd;
        this.configs = configs;
        this.key = key;
    }

    public DBGateway() {

    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDf() {
        return df;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getDt() {
        return dt;
    }

    public int getRole() {
        return role;
    }

    public boolean getPRemoved() {
        return pRemoved;
    }

    public String getConfigs() {
        return configs;
    }

    public void setConfigs(String config) {
        this.configs = config;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public void setDt(int dt) {
        this.dt = dt;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setPRemoved(boolean pRemoved) {
        this.pRemoved = pRemoved;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getWaitAdd() {
        return waitAdd;
    }

    public void setWaitAdd(String waitAdd) {
        this.waitAdd = waitAdd;
    }
}
