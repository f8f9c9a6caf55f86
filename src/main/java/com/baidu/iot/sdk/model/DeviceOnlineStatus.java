package com.baidu.iot.sdk.model;

/**
 * Online state of one device.
 */
public class DeviceOnlineStatus {
    public String deviceUuid;
    public String onlineStatus;
}
