/*
 * A plain greenDAO entity: each private field is a column with a getter and setter, and greenDAO's
 * generated DAO maps the fields to the table, so renaming or adding a field changes the schema.
 * Nothing here checks values, and any field may be null unless callers set it.
 */
package com.sn.nh.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * An engineer account (account, pwd) and, per row with a templateId, a project saved under it: its name, gateway mac and zigbee device list (conf, JSON).
 */
@Entity
public class DBEngineer {
    /**
     * This is a boxed Long so an entity can exist before it has a key; the two shorter
     * constructors leave it null.
     */
    @Id
    private Long _id;

    private String account;

    private String pwd;

    private String name;

    private String templateId;

    private String mac;

    /**
     * conf is kept as an opaque String; this class neither parses nor validates the JSON.
     */
    private String conf;

    private String extra1;

    private String extra2;

    /**
     * Sets every column at once, which is the form greenDAO uses to build an entity from a stored
     * row.
     */
    public DBEngineer(Long _id, String account, String pwd, String name, String templateId, String mac, String conf, String extra1, String extra2) {
        this._id = _id;
        this.account = account;
        this.pwd = pwd;
        this.name = name;
        this.templateId = templateId;
        this.mac = mac;
        this.conf = conf;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    /**
     * Only the account; the project fields stay null.
     */
    public DBEngineer(String account, String pwd) {
        this.account = account;
        this.pwd = pwd;
    }

    /**
     * Leaves every field null, for code that fills the entity through setters.
     */
    public DBEngineer() {

    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getConf() {
        return conf;
    }

    public void setConf(String conf) {
        this.conf = conf;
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
