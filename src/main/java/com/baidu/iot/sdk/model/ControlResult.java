package com.baidu.iot.sdk.model;

/**
 * Reply to a control command sent to a device.
 */
public class ControlResult {
    public String name;
    public String content;
}
