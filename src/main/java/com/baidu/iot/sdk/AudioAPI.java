package com.baidu.iot.sdk;

import com.baidu.iot.sdk.model.AudioAlbum;
import com.baidu.iot.sdk.model.AudioCategory;
import com.baidu.iot.sdk.model.AudioPageInfo;
import com.baidu.iot.sdk.model.AudioTrack;

import java.util.List;

/**
 * 音频 API 接口列表
 */
public interface AudioAPI {

    /**
     * 分类列表
     */
    void getCategoryList(AudioRequestListener<List<AudioCategory>> listener);

    /**
     * 分类标签专辑列表
     */
    void getAlbumList(String category, AudioRequestListener<List<AudioAlbum>> listener,
                      AudioPageInfo pageInfo);

    /**
     * 专辑详情
     */
    void getAlbumDetail(String albumId, AudioRequestListener<AudioAlbum> listener);

    /**
     * 订阅专辑
     */
    void subscribeAlbum(String albumId, AudioRequestListener<AudioAlbum> listener);

    /**
     * 已订阅专辑列表
     */
    void getSubscribeAlbumList(AudioRequestListener<List<AudioAlbum>> listener,
                               AudioPageInfo pageInfo);

    /**
     * 专辑音频列表
     */
    void getTrackList(String albumId, AudioRequestListener<List<AudioTrack>> listener,
                      AudioPageInfo pageInfo);

    /**
     * 音频详情
     */
    void getTrackDetail(String trackId, AudioRequestListener<AudioTrack> listener);

    /**
     * 播放队列
     */
    void getPlayList(String deviceUuid, AudioRequestListener<List<AudioTrack>> listener,
                     AudioPageInfo pageInfo);

    /**
     * 历史播放列表
     */
    void getHistoryTrackList(AudioRequestListener<List<AudioTrack>> listener,
                             AudioPageInfo pageInfo);

    /**
     * 兴趣播放列表
     */
    void getInterestTrackList(AudioRequestListener<List<AudioTrack>> listener,
                              AudioPageInfo pageInfo);

}
