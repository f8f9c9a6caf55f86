package com.baidu.iot.sdk.model;

/**
 * Kinds of device property; name() is sent as propertyType.
 */
public enum PropertyType {
    INT,
    FLOAT,
    BOOL,
    STRING,
    JSON
}
