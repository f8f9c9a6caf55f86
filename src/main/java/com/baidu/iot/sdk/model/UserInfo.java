package com.baidu.iot.sdk.model;

/**
 * The signed-in Baidu user.
 */
public class UserInfo {
    public String uid;
    public String uname;
    public String portrait;
}
