package com.baidu.iot.sdk.model;

/**
 * Paging of a music list request (page, page_size) and of its reply (total).
 */
public class MusicPageInfo {
    public int page;
    public int page_size;
    public int total;
}
