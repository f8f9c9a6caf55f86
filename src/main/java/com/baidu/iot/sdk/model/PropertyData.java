package com.baidu.iot.sdk.model;

/**
 * One reported value of a device property.
 */
public class PropertyData {
    private String key;
    private String value;
    private long time;

    public String getValue() {
        return value;
    }
}
