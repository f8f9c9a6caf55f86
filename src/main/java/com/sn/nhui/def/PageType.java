package com.sn.nhui.def;

/**
 * Names the kinds of page a view can belong to: home, area or device.
 */
public enum  PageType {
    home,
    area,
    device
}
