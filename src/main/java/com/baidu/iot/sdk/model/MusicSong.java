/*
 * Public id, name and singer strings of a song, with no logic.
 */
package com.baidu.iot.sdk.model;

/**
 * 歌曲
 */
public class MusicSong {
    public String id;
    public String name;
    public String singer;
}
