/*
 * Implements the audio queries as HTTP GET calls under one URL prefix. Each method builds a URL
 * with its query parameters and, where paging applies, adds it through appendPageInfo. It then
 * wraps the URL in an AudioHttpJsonRequest together with the type the JSON is parsed into, and
 * hands that request to the shared RequestQueue. Results reach the caller only through the
 * listener attached to the request, since the methods themselves return nothing.
 */
package com.baidu.iot.sdk.impl;

import android.content.Context;

import com.baidu.iot.sdk.AudioAPI;
import com.baidu.iot.sdk.AudioRequestListener;
import com.baidu.iot.sdk.model.AudioAlbum;
import com.baidu.iot.sdk.model.AudioCategory;
import com.baidu.iot.sdk.model.AudioPageInfo;
import com.baidu.iot.sdk.model.AudioTrack;
import com.baidu.iot.sdk.net.RequestMethod;
import com.baidu.iot.sdk.net.RequestQueue;
import com.baidu.iot.sdk.net.http.AudioHttpJsonRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 音频 API 实现
 */
public class AudioAPIImpl implements AudioAPI {
    /**
     * Set only in the constructor, always to an application context, and passed to every request.
     */
    private Context mContext;

    /**
     * Computed once when the class is initialised, so every request in this class shares the same
     * prefix.
     */
    private static final String URL_PREFIX = AppConfig.url("https://xiaodu.baidu.com/unicast");

    public AudioAPIImpl(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * 分类列表
     */
    @Override
    public void getCategoryList(AudioRequestListener<List<AudioCategory>> listener) {
        final String url = URL_PREFIX + "/api/categorylist";
        // The anonymous TypeToken subclass keeps the generic List<AudioCategory> type, which
        // erasure would otherwise lose, so the parser can build a list of AudioCategory objects.
        AudioHttpJsonRequest<List<AudioCategory>> request = new AudioHttpJsonRequest<List<AudioCategory>>(
                mContext, url, RequestMethod.GET, listener, new TypeToken<List<AudioCategory>>() {
        }.getType());
        // Hands the request to the shared queue. This method does nothing further with it.
        RequestQueue.getInstance().addRequest(request);
    }

    /**
     * 分类标签专辑列表
     */
    @Override
    public void getAlbumList(String category, AudioRequestListener<List<AudioAlbum>> listener,
                             AudioPageInfo pageInfo) {
        // category is concatenated without URL encoding, so callers must pass text that is already
        // valid in a query string. Paging is then added after it with &.
        String url = URL_PREFIX + "/api/albumlist" + "?category=" + category;
        url = appendPageInfo(url, pageInfo);
        AudioHttpJsonRequest<List<AudioAlbum>> request = new AudioHttpJsonRequest<List<AudioAlbum>>(
                mContext, url, RequestMethod.GET, listener, new TypeToken<List<AudioAlbum>>() {
        }.getType());
        RequestQueue.getInstance().addRequest(request);
    }

    /**
     * 专辑详情
     */
    @Override
    public void getAlbumDetail(String albumId, AudioRequestListener<AudioAlbum> listener) {
        String url = URL_PREFIX + "/api/album" + "?albumid=" + albumId;
        // Single objects use the Class form instead of a TypeToken, because there is no generic
        // type to keep.
        AudioHttpJsonRequest<AudioAlbum> request = new AudioHttpJsonRequest<AudioAlbum>(
                mContext, url, RequestMethod.GET, listener, AudioAlbum.class);
        RequestQueue.getInstance().addRequest(request);
    }

    /**
     * 订阅专辑
     */
    @Override
    public void subscribeAlbum(String albumId, AudioRequestListener<AudioAlbum> listener) {
    }

    /**
     * 已订阅专辑列表
     */
    @Override
    public void getSubscribeAlbumList(AudioRequestListener<List<AudioAlbum>> listener,
                                      AudioPageInfo pageInfo) {
    }

    /**
     * 专辑音频列表
     */
    @Override
    public void getTrackList(String albumId, AudioRequestListener<List<AudioTrack>> listener,
                             AudioPageInfo pageInfo) {
        // Follows the same pattern as getAlbumList: the id parameter comes first, then paging is
        // appended with &.
        String url = URL_PREFIX + "/api/tracklist" + "?ablumid=" + albumId;
        url = appendPageInfo(url, pageInfo);
        AudioHttpJsonRequest<List<AudioTrack>> request = new AudioHttpJsonRequest<List<AudioTrack>>(
                mContext, url, RequestMethod.GET, listener, new TypeToken<List<AudioTrack>>() {
        }.getType());
        RequestQueue.getInstance().addRequest(request);
    }

    /**
     * 音频详情
     */
    @Override
    public void getTrackDetail(String trackId, AudioRequestListener<AudioTrack> listener) {
        String url = URL_PREFIX + "/api/track" + "?trackid=" + trackId;
        AudioHttpJsonRequest<AudioTrack> request = new AudioHttpJsonRequest<AudioTrack>(
                mContext, url, RequestMethod.GET, listener, AudioTrack.class);
        RequestQueue.getInstance().addRequest(request);
    }

    /**
     * 播放队列
     */
    @Override
    public void getPlayList(String deviceUuid, AudioRequestListener<List<AudioTrack>> listener,
                            AudioPageInfo pageInfo) {
        // deviceUuid is sent as the cuid parameter.
        String url = URL_PREFIX + "/api/playlist" + "?cuid=" + deviceUuid;
        url = appendPageInfo(url, pageInfo);
        AudioHttpJsonRequest<List<AudioTrack>> request = new AudioHttpJsonRequest<List<AudioTrack>>(
                mContext, url, RequestMethod.GET, listener, new TypeToken<List<AudioTrack>>() {
        }.getType());
        RequestQueue.getInstance().addRequest(request);
    }

    /**
     * 历史播放列表
     */
    @Override
    public void getHistoryTrackList(AudioRequestListener<List<AudioTrack>> listener,
                                    AudioPageInfo pageInfo) {
        // This URL has no base query parameters, so appendPageInfo starts the query with ? when
        // paging is given.
        String url = URL_PREFIX + "/api/historylist";
        url = appendPageInfo(url, pageInfo);
        AudioHttpJsonRequest<List<AudioTrack>> request = new AudioHttpJsonRequest<List<AudioTrack>>(
                mContext, url, RequestMethod.GET, listener, new TypeToken<List<AudioTrack>>() {
        }.getType());
        RequestQueue.getInstance().addRequest(request);
    }

    /**
     * 兴趣播放列表
     */
    @Override
    public void getInterestTrackList(AudioRequestListener<List<AudioTrack>> listener,
                                     AudioPageInfo pageInfo) {
        String url = URL_PREFIX + "/api/interestlist";
        url = appendPageInfo(url, pageInfo);
        AudioHttpJsonRequest<List<AudioTrack>> request = new AudioHttpJsonRequest<List<AudioTrack>>(
                mContext, url, RequestMethod.GET, listener, new TypeToken<List<AudioTrack>>() {
        }.getType());
        RequestQueue.getInstance().addRequest(request);
    }

    /**
     * 拼接分页信息
     */
    private String appendPageInfo(String url, AudioPageInfo pageInfo) {
        // Returns url unchanged when pageInfo is null. Otherwise it adds & if the URL already
        // holds a ? and adds ? if it does not, then appends page and page_size from pageInfo.page
        // and pageInfo.psize. For example, ".../api/albumlist?category=x" with page 2 and psize 20
        // becomes ".../api/albumlist?category=x&page=2&page_size=20", while ".../api/historylist"
        // becomes ".../api/historylist?page=2&page_size=20".
        String baseUrl = url;
        if (pageInfo != null) {
            // The check covers the whole URL, prefix included, so a ? anywhere in it switches the
            // separator to &.
            if (baseUrl.indexOf("?") != -1) {
                baseUrl = baseUrl + "&";
            } else {
                baseUrl = baseUrl + "?";
            }

            baseUrl = baseUrl + "page=" + pageInfo.page + "&page_size=" + pageInfo.psize;
        }

        return baseUrl;
    }
}
