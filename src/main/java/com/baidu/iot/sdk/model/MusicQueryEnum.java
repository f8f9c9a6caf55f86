package com.baidu.iot.sdk.model;

/**
 * Order fixes ordinal(). Appending keeps existing ordinals, but inserting shifts them.
 */
public enum MusicQueryEnum {
    SINGER,   // 歌手
    TAG,      // 音乐标签
    TOP  // 排行榜
}
