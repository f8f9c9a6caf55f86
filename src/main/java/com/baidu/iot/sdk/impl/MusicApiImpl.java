/*
 * Builds requests for music content: song details, the user's play history, song lists queried by
 * singer, tag or chart, and a device's playlist. Each URL goes through AppConfig.url, gets
 * optional page and page_size parameters from appendPageParams, and is wrapped in a
 * MusicHttpJsonRequest with the application context before joining the shared RequestQueue.
 * Results are parsed into MusicSong objects and delivered to a MusicRequestListener.
 * DeviceApiImpl.getPlayInfo uses getSongDetail to resolve the token of what a device is playing.
 */
package com.baidu.iot.sdk.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.iot.sdk.MusicAPI;
import com.baidu.iot.sdk.MusicRequestListener;
import com.baidu.iot.sdk.model.MusicPageInfo;
import com.baidu.iot.sdk.model.MusicQueryEnum;
import com.baidu.iot.sdk.model.MusicSong;
import com.baidu.iot.sdk.net.RequestMethod;
import com.baidu.iot.sdk.net.RequestQueue;
import com.baidu.iot.sdk.net.http.MusicHttpJsonRequest;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class MusicApiImpl implements MusicAPI {
    private Context appContext;

    public MusicApiImpl(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Looks up a single song by id; getPlayInfo compares the returned id with the token it asked
     * for.
     */
    @Override
    public void getSongDetail(String songId, final MusicRequestListener<MusicSong> listener) {
        String url = AppConfig.url("http://s.xiaodu.baidu.com/v20161223/resource/musicdetail?song_id=") + songId;
        MusicHttpJsonRequest<MusicSong> request = new MusicHttpJsonRequest<MusicSong>(appContext,
                url, RequestMethod.GET, listener, MusicSong.class);
        RequestQueue.getInstance().addRequest(request);
    }

    @Override
    public void getPlayHistoryList(MusicRequestListener<List<MusicSong>> listener, MusicPageInfo pageInfo) {
        String url = AppConfig.url("http://s.xiaodu.baidu.com/v20161223/user/musicplayhistorylist");
        url = appendPageParams(url, pageInfo);
        MusicHttpJsonRequest<List<MusicSong>> request = new MusicHttpJsonRequest<>(
                appContext, url, RequestMethod.GET, listener, new TypeToken<List<MusicSong>>() {
                }.getType());
        RequestQueue.getInstance().addRequest(request);
    }

    @Override
    public void querySongSheet(String queryString, MusicQueryEnum queryType,
                               MusicRequestListener<List<MusicSong>> listener, MusicPageInfo pageInfo) {
        String url = AppConfig.url("https://openapi-iot.baidu.com/v1/music/query");
        try {
            // UTF-8 is always supported, so the catch cannot fire; spaces become +, so "rock
            // music" turns into rock+music.
            queryString = URLEncoder.encode(queryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only SINGER, TAG and TOP pick a specific endpoint with the encoded query attached; any
        // other constant keeps the generic query URL assigned above, to which the query string is
        // not added.
        switch (queryType) {
            case SINGER:
                url = AppConfig.url("https://openapi-iot.baidu.com/v1/music/query/singer?singer=") + queryString;
                break;
            case TAG:
                url = AppConfig.url("https://openapi-iot.baidu.com/v1/music/query/tag?tag=") + queryString;
                break;
            case TOP:
                url = AppConfig.url("https://openapi-iot.baidu.com/v1/music/query/top?top=") + queryString;
                break;
        }
        url = appendPageParams(url, pageInfo);
        MusicHttpJsonRequest<List<MusicSong>> request = new MusicHttpJsonRequest<>(appContext,
                url, RequestMethod.GET, listener, new TypeToken<List<MusicSong>>() {
        }.getType());
        RequestQueue.getInstance().addRequest(request);
    }

    @Override
    public void getPlayList(String deviceKey, MusicRequestListener<List<MusicSong>> listener,
                            MusicPageInfo pageInfo) {
        // The appid comes from the manifest meta-data entry read by readMetaData; when that entry
        // is missing, the text null is appended.
        String url = AppConfig.url("http://s.xiaodu.baidu.com/v20161223/resource/music?user_id=") + deviceKey
                + "&appid=" + readMetaData(appContext, "com.baidu.dueriot.APP_KEY");
        url = appendPageParams(url, pageInfo);
        MusicHttpJsonRequest<List<MusicSong>> request = new MusicHttpJsonRequest<>(
                appContext, url, RequestMethod.GET, listener,
                new TypeToken<List<MusicSong>>() {
                }.getType());
        RequestQueue.getInstance().addRequest(request);
    }

    /**
     * Returns null when the context or key is null, the package cannot be found, the app has no
     * meta-data, or the value is not stored as a string.
     */
    private String readMetaData(Context context, final String metaDataKey) {
        String value = null;
        if (context != null && metaDataKey != null) {
            PackageManager manager = null;
            try {
                manager = context.getPackageManager();
                ApplicationInfo applicationInfo = null;
                applicationInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = null;
                if (null != applicationInfo) {
                    metaData = applicationInfo.metaData;
                }
                if (null != metaData) {
                    value = metaData.getString(metaDataKey);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

        }
        return value;
    }

    /**
     * Unlike the device pagination helper, this one has no upper bound; page 2 with page_size 20
     * gives ?page=2&page_size=20, or &page=2&page_size=20 when the URL already has a query.
     */
    private String appendPageParams(String url, MusicPageInfo pageInfo) {
        if (pageInfo != null) {
            Boolean urlParams = url.indexOf("?") != -1;
            url += (urlParams ? "&" : "?");
            url += "page=" + pageInfo.page + "&page_size=" + pageInfo.page_size;
        }
        return url;
    }
}
