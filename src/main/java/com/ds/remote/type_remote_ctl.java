package com.ds.remote;

/**
 * One key press for the native engine: device type ordinal, group and key value.
 */
public class type_remote_ctl {
    public byte device;
    public short group;
    public byte keyval;
}
