package com.ds.remote;

/**
 * Group and clock handed to the native engine with HB_IOCTL_INIT.
 */
public class type_updatatime {
    public short arc_group;
    public byte clk_hour;
    public byte clk_min;
}
