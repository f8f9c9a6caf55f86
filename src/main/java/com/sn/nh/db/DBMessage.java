/*
 * Holds one stored message as plain fields with a getter and setter for each, so the entity
 * carries no logic of its own. The full constructor takes every field in declaration order, while
 * the no-argument one builds an empty message that is filled through the setters.
 */
package com.sn.nh.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A received event message. It is identified by tid and time; isRead is false until the message is read.
 */
@Entity
public class DBMessage {
    /**
     * A null _id means not yet inserted; greenDAO then lets the database assign the row id.
     */
    @Id
    private Long _id;

    private int type;

    private String tid;

    private String from;

    private String to;

    private String method;

    private String request;

    private String info;

    /**
     * time is a boxed Long and may be null, unlike type, which is a primitive int and defaults to
     * 0.
     */
    private Long time;

    /**
     * A primitive boolean, so a message built with the empty constructor starts unread (false).
     */
    private boolean isRead;

    public DBMessage(Long _id, int type, String tid, String from, String to, String method, String request, String info, Long time, boolean isRead) {
        this._id = _id;
        this.type = type;
        this.tid = tid;
        this.from = from;
        this.to = to;
        this.method = method;
        this.request = request;
        this.info = info;
        this.time = time;
        this.isRead = isRead;
    }

    /**
     * Leaves every object field null (including _id and time), type at 0 and isRead false.
     */
    public DBMessage() {

    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * May return null; unboxing the result into a primitive long then throws a
     * NullPointerException.
     */
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
