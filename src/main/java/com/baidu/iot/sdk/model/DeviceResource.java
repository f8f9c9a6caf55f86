package com.baidu.iot.sdk.model;

import java.util.List;

/**
 * The resources (controllable properties) of a device.
 */
public class DeviceResource {
    public String deviceUuid;
    public List<Resource> resources;

    public static class Resource {
        private String name;

        public String getName() {
            return name;
        }
    }
}
