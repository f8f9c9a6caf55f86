/*
 * Declares music queries that deliver MusicSong results through a MusicRequestListener. The list
 * queries take a MusicPageInfo for paging.
 */
package com.baidu.iot.sdk;

import com.baidu.iot.sdk.model.MusicPageInfo;
import com.baidu.iot.sdk.model.MusicQueryEnum;
import com.baidu.iot.sdk.model.MusicSong;

import java.util.List;

public interface MusicAPI {

    void getPlayList(String deviceId, MusicRequestListener<List<MusicSong>> listener,
                     MusicPageInfo pageInfo);

    void getPlayHistoryList(MusicRequestListener<List<MusicSong>> listener,
                            MusicPageInfo pageInfo);

    void querySongSheet(String channel, MusicQueryEnum type, MusicRequestListener<List<MusicSong>> listener,
                        MusicPageInfo pageInfo);

    /**
     * Looks up one song by sid and reports a single MusicSong rather than a list.
     */
    void getSongDetail(String sid, MusicRequestListener<MusicSong> listener);
}
