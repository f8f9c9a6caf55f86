/*
 * Three public string fields with no logic; any of them may be null.
 */
package com.baidu.iot.sdk.model;

/**
 * 音频专辑
 */
public class AudioAlbum {
    public String id;
    public String title;
    public String cover;
}
