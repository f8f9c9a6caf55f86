/*
 * Public id and name strings of a category, with no logic.
 */
package com.baidu.iot.sdk.model;

/**
 * 音频分类
 */
public class AudioCategory {
    public String id;
    public String name;
}
