package com.baidu.iot.sdk.model;

/**
 * Paging of an audio list request (page, psize) and of its reply (total).
 */
public class AudioPageInfo {
    public int page;
    public int psize;
    public int total;
}
