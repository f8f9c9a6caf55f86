package com.baidu.iot.sdk.model;

/**
 * Paging of an IoT list request (start, limit) and of its reply (total).
 */
public class PageInfo {
    public int start;
    public int limit;
    public int total;
}
