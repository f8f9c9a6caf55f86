/*
 * Implements the device API by turning each call into an HTTP request against AppConfig's base URL
 * and handing it to the shared RequestQueue, with results delivered to the caller's listener. Each
 * endpoint URL passes through RandomUtils.buildUrl with the application context, and list
 * endpoints first get start/limit parameters from appendPagination. Bodies for POST and PUT calls
 * are org.json objects set as bytes. bindNewDevice works in two phases: it opens SdkOauthActivity
 * and queues the bind request only once a broadcast arrives. getPlayInfo is the one synchronous
 * method, chaining a property lookup, a music lookup and an audio lookup behind latches.
 */
package com.baidu.iot.sdk.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.iot.sdk.AudioRequestListener;
import com.baidu.iot.sdk.DeviceAPI;
import com.baidu.iot.sdk.HttpStatus;
import com.baidu.iot.sdk.IoTException;
import com.baidu.iot.sdk.IoTRequestListener;
import com.baidu.iot.sdk.IoTSDKManager;
import com.baidu.iot.sdk.MusicAPI;
import com.baidu.iot.sdk.MusicRequestListener;
import com.baidu.iot.sdk.util.RandomUtils;
import com.baidu.iot.sdk.iam.SdkOauthActivity;
import com.baidu.iot.sdk.model.AudioPageInfo;
import com.baidu.iot.sdk.model.AudioTrack;
import com.baidu.iot.sdk.model.ControlResult;
import com.baidu.iot.sdk.model.DeviceInfo;
import com.baidu.iot.sdk.model.DeviceOnlineStatus;
import com.baidu.iot.sdk.model.DeviceResource;
import com.baidu.iot.sdk.model.MusicPageInfo;
import com.baidu.iot.sdk.model.MusicSong;
import com.baidu.iot.sdk.model.PageInfo;
import com.baidu.iot.sdk.model.PropertyData;
import com.baidu.iot.sdk.model.PropertyType;
import com.baidu.iot.sdk.net.RequestMethod;
import com.baidu.iot.sdk.net.RequestQueue;
import com.baidu.iot.sdk.net.http.HttpJsonRequest;
import com.baidu.iot.sdk.net.http.HttpRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device Api implement
 */
public class DeviceApiImpl implements DeviceAPI {
    /**
     * Holds the application context rather than the caller's context, so this object never keeps
     * an Activity alive; it is reused for URL building, starting the OAuth activity, registering
     * the receiver and creating the music and audio helpers.
     */
    private Context appContext;

    public DeviceApiImpl(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Looks a device up by UUID alone, with the UUID placed straight into the query string.
     */
    @Override
    public void getDeviceInfo(String deviceUUID, IoTRequestListener<DeviceInfo> listener) {
        String url = AppConfig.getBaseUrl() + "/device/info/by_uuid?deviceUuid=" + deviceUUID;
        // buildUrl runs after the path and query are fully assembled, so whatever it adds applies
        // to the final URL.
        url = RandomUtils.buildUrl(appContext, url);
        HttpJsonRequest<DeviceInfo> request = new HttpJsonRequest<>(url, RequestMethod.GET, listener, DeviceInfo.class);
        RequestQueue.getInstance().addRequest(request);
    }

    @Override
    public void getUnbindDeviceInfo(String deviceUUID, String deviceToken,
                                    IoTRequestListener<DeviceInfo> listener) {
        // Sends the device token next to the UUID, which getDeviceInfo does not, and uses a
        // different lookup path.
        String url = AppConfig.getBaseUrl() + "/device/info/by_token?deviceUuid=" + deviceUUID + "&token=" + deviceToken;
        url = RandomUtils.buildUrl(appContext, url);
        HttpJsonRequest<DeviceInfo> request = new HttpJsonRequest<>(url, RequestMethod.GET, listener, DeviceInfo.class);
        RequestQueue.getInstance().addRequest(request);
    }

    @Override
    public void bindDevice(String deviceUUID, String deviceToken, IoTRequestListener<Boolean> listener) {
        String url = AppConfig.getBaseUrl() + "/device/bind/dcs3";
        url = RandomUtils.buildUrl(appContext, url);
        HttpRequest<Boolean> request = new HttpJsonRequest<>(url, RequestMethod.POST, listener, Boolean.class);
        // getAccessToken() is dereferenced without a null check, so an access token must already
        // be held by the SDK manager; its refresh token is read at call time and sent in the body.
        String refreshToken = IoTSDKManager.getInstance().getAccessToken().getRefreshToken();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceUuid", deviceUUID);
            jsonObject.put("token", deviceToken);
            jsonObject.put("refreshToken", refreshToken);
        } catch (JSONException e) {
            // ignore
        }

        request.setPostBody(jsonObject.toString().getBytes());
        RequestQueue.getInstance().addRequest(request);
    }

    @Override
    public void bindNewDevice(final String deviceUUID, final String deviceToken, final String clientid,
                            final String clientSecret, IoTRequestListener<Boolean> listener) {
        String url = AppConfig.getBaseUrl() + "/device/oauth/bind";
        url = RandomUtils.buildUrl(appContext, url);
        // Built up front and declared final so the anonymous receiver can fill in its body and
        // queue it later; nothing is sent until the broadcast arrives.
        final HttpRequest<Boolean> request = new HttpJsonRequest<>(url, RequestMethod.POST, listener, Boolean.class);
        Intent intent = new Intent(appContext, SdkOauthActivity.class);
        intent.putExtra("client_id", clientid);
        intent.putExtra("client_secret", clientSecret);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
        // The receiver is registered after the activity launch and stays registered until a
        // broadcast with this action is received.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.baidu.dueros.light.bind_new_device");
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Tokens are read when the broadcast arrives, not when bindNewDevice was called,
                // so whatever the SDK manager holds at that moment is what gets sent.
                String accessToken = IoTSDKManager.getInstance().getAccessToken().getAccessToken();
                String refreshToken = IoTSDKManager.getInstance().getAccessToken().getRefreshToken();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceUuid", deviceUUID);
                    jsonObject.put("token", deviceToken);
                    jsonObject.put("accessToken", accessToken);
                    jsonObject.put("refreshToken", refreshToken);
                } catch (JSONException e) {
                    // ignore
                }

                request.setPostBody(jsonObject.toString().getBytes());
                RequestQueue.getInstance().addRequest(request);

                // Unregistering from inside onReceive makes the receiver fire once; a second
                // broadcast cannot queue the same request again.
                appContext.unregisterReceiver(this);
            }
        }, filter);
    }

    /**
     * Renames through a PUT whose JSON body carries deviceUuid and name; the listener receives a
     * DeviceInfo parsed from the response.
     */
    @Override
    public void setDeviceName(String deviceUUID, String nickName, IoTRequestListener<DeviceInfo> listener) {
        String url = AppConfig.getBaseUrl() + "/device/name/update";
        url = RandomUtils.buildUrl(appContext, url);
        HttpRequest<DeviceInfo> request = new HttpJsonRequest<>(url, RequestMethod.PUT, listener, DeviceInfo.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceUuid", deviceUUID);
            jsonObject.put("name", nickName);
        } catch (JSONException e) {
            // ignore
        }

        request.setPostBody(jsonObject.toString().getBytes());
        RequestQueue.getInstance().addRequest(request);
    }

    /**
     * Only the UUID is sent; unlike the two bind calls, no token goes into the body.
     */
    @Override
    public void unBindDevice(String deviceUUID, IoTRequestListener<Boolean> listener) {
        String url = AppConfig.getBaseUrl() + "/device/unbind";
        url = RandomUtils.buildUrl(appContext, url);
        HttpRequest<Boolean> request = new HttpJsonRequest<>(url, RequestMethod.POST, listener, Boolean.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceUuid", deviceUUID);
        } catch (JSONException e) {
            // ignore
        }

        request.setPostBody(jsonObject.toString().getBytes());
        RequestQueue.getInstance().addRequest(request);
    }

    @Override
    public void getUserAllDevices(IoTRequestListener<List<DeviceInfo>> listener, PageInfo pageInfo) {
        String url = AppConfig.getBaseUrl() + "/device/bind/list";
        // Pagination is added before buildUrl so start and limit are already part of the URL it
        // processes; a null pageInfo leaves the URL untouched.
        url = appendPagination(url, pageInfo);
        url = RandomUtils.buildUrl(appContext, url);
        // A TypeToken captures the generic List<DeviceInfo> type, which a class literal cannot
        // express because of type erasure.
        HttpJsonRequest<List<DeviceInfo>> request = new HttpJsonRequest<List<DeviceInfo>>(
                url, RequestMethod.GET, listener, new TypeToken<List<DeviceInfo>>() {}.getType()
        );
        RequestQueue.getInstance().addRequest(request);
    }

    @Override
    public void getDeviceResource(String deviceUUID, IoTRequestListener<DeviceResource> listener) {
        String url = AppConfig.getBaseUrl() + "/device/resource?deviceUuid=" + deviceUUID;
        url = RandomUtils.buildUrl(appContext, url);
        HttpJsonRequest<DeviceResource> request = new HttpJsonRequest<>(url, RequestMethod.GET, listener,
                DeviceResource.class);
        RequestQueue.getInstance().addRequest(request);
    }

    @Override
    public void controlDevice(String deviceUUID, DeviceResource.Resource resource, RequestMethod method, Object value,
                              IoTRequestListener<ControlResult> listener) {
        String url = AppConfig.getBaseUrl() + "/device/control/send";
        url = RandomUtils.buildUrl(appContext, url);
        // The HTTP verb is always POST; the caller's method only travels inside the body as the
        // command's method field.
        HttpRequest<ControlResult> request = new HttpJsonRequest<>(url, RequestMethod.POST, listener, ControlResult.class);

        IoTException exception = null;
        // A null resource is reported synchronously through listener.onError and nothing is
        // queued; with no listener the call does nothing at all.
        if (resource == null) {
            exception = new IoTException("resource is null");
        }

        if (exception != null) {
            if (listener != null) {
                listener.onError(exception);
            }
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceUuid", deviceUUID);
                jsonObject.put("method", method.name());
                // value is stored as given, so it may be a string, number, boolean or JSON object,
                // while the resource's name selects what the command targets.
                jsonObject.put("content", value);
                jsonObject.put("name", resource.getName());
            } catch (JSONException e) {
                // ignore
            }

            request.setPostBody(jsonObject.toString().getBytes());
            RequestQueue.getInstance().addRequest(request);
        }
    }

    /**
     * Filters history by a free-form property key; the overload below sends a PropertyType's enum
     * name as propertyType instead. The start and end times go into the query exactly as the
     * caller formatted them, and pagination is appended afterwards.
     */
    @Override
    public void getDeviceHistory(String deviceUUID, String propertyKey, String startTime, String endTime,
                                 IoTRequestListener<List<PropertyData>> listener, PageInfo pageInfo) {
        String url = AppConfig.getBaseUrl() + "/device/query/data/history?deviceUuid=" + deviceUUID
                + "&propertyKey=" + propertyKey + "&startTime=" + startTime + "&endTime=" + endTime;
        url = appendPagination(url, pageInfo);
        url = RandomUtils.buildUrl(appContext, url);
        HttpJsonRequest<List<PropertyData>> request = new HttpJsonRequest<>(url, RequestMethod.GET,
                listener, new TypeToken<List<PropertyData>>() {}.getType());
        RequestQueue.getInstance().addRequest(request);
    }

    @Override
    public void getDeviceHistory(String deviceUUID, PropertyType propertyType, String startTime, String endTime,
                                 IoTRequestListener<List<PropertyData>> listener, PageInfo pageInfo) {
        String url = AppConfig.getBaseUrl() + "/device/query/data/history?deviceUuid=" + deviceUUID
                + "&propertyType=" + propertyType.name() + "&startTime=" + startTime + "&endTime=" + endTime;
        url = appendPagination(url, pageInfo);
        url = RandomUtils.buildUrl(appContext, url);
        HttpJsonRequest<List<PropertyData>> request = new HttpJsonRequest<>(url, RequestMethod.GET,
                listener, new TypeToken<List<PropertyData>>() {}.getType());
        RequestQueue.getInstance().addRequest(request);
    }

    @Override
    public void getDevicePropertyData(String deviceUUID, String propertyKey,
                                      IoTRequestListener<PropertyData> listener) {
        // Reads the current value of a single property; getPlayInfo relies on this with the key
        // play_status.
        String url = AppConfig.getBaseUrl() + "/device/query/data/realtime?deviceUuid=" + deviceUUID
                + "&propertyKey=" + propertyKey;
        url = RandomUtils.buildUrl(appContext, url);
        HttpJsonRequest<PropertyData> request = new HttpJsonRequest<>(url, RequestMethod.GET,
                listener, new TypeToken<PropertyData>() {}.getType());
        RequestQueue.getInstance().addRequest(request);
    }

    @Override
    public void getDevicesOnlineStatus(String[] deviceUUIDs,
                                       IoTRequestListener<List<DeviceOnlineStatus>> listener) {
        String url = AppConfig.getBaseUrl() + "/device/query/data/connect";
        url = RandomUtils.buildUrl(appContext, url);
        HttpRequest<List<DeviceOnlineStatus>> request = new HttpJsonRequest<List<DeviceOnlineStatus>>(
                url, RequestMethod.POST, listener, new TypeToken<List<DeviceOnlineStatus>>() {}.getType());
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // Each UUID becomes one array element; an empty array yields the body
            // {"deviceUuids":[]}.
            for (String deviceUUID : deviceUUIDs) {
                jsonArray.put(deviceUUID);
            }
            jsonObject.put("deviceUuids", jsonArray);
        } catch (JSONException e) {
            // ignore
        }

        request.setPostBody(jsonObject.toString().getBytes());
        RequestQueue.getInstance().addRequest(request);
    }

    @Override
    public void play(String deviceUUID, String playUrl, IoTRequestListener<ControlResult> listener) {
        // Playback goes through the same control endpoint as controlDevice, as a command with the
        // fixed name play.
        String url = AppConfig.getBaseUrl() + "/device/control/send";
        url = RandomUtils.buildUrl(appContext, url);
        HttpRequest<ControlResult> request = new HttpJsonRequest<>(url, RequestMethod.POST,
                listener, ControlResult.class);

        JSONObject contentObj = new JSONObject();
        try {
            contentObj.put("url", playUrl);
        } catch (JSONException e) {
            // ignore
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceUuid", deviceUUID);
            jsonObject.put("method", RequestMethod.PUT);
            // content is set to contentObj.toString(), so the URL travels as JSON text embedded in
            // a string field rather than as a nested object.
            jsonObject.put("content", contentObj.toString());
            jsonObject.put("name", "play");
        } catch (JSONException e) {
            // ignore
        }

        request.setPostBody(jsonObject.toString().getBytes());
        RequestQueue.getInstance().addRequest(request);
    }

    /**
     * Blocks the calling thread until each asynchronous lookup reports back, then returns a
     * MusicSong, an AudioTrack or null. It reads the play_status property, parses its value as
     * JSON and, if status is play_start, takes payload.data.token. That token is looked up first
     * as a song and, when no song matches, as an audio track; a result is accepted only when its
     * id equals the token.
     */
    @Override
    public Object getPlayInfo(String deviceUUID) {
        Object playInfo = null;
        // Count of one: each of the three callbacks counts down exactly once, so await returns
        // after success, failure or error alike.
        final CountDownLatch signal = new CountDownLatch(1);
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals; it lets the callback hand the value back to this thread.
        final String[] playStatus = new String[1];
        getDevicePropertyData(deviceUUID, "play_status", new IoTRequestListener<PropertyData>() {
            @Override
            public void onSuccess(HttpStatus httpStatus, PropertyData propertyData, PageInfo pageInfo) {
                handleStatus(httpStatus, propertyData, pageInfo);
            }

            public void handleStatus(HttpStatus httpStatus, PropertyData propertyData, PageInfo pageInfo) {
                // A success with no data leaves playStatus null, which makes the method return
                // null.
                if (propertyData != null) {
                    playStatus[0] = propertyData.getValue();
                }
                signal.countDown();
            }

            @Override
            public void onFailed(HttpStatus httpStatus) {
                signal.countDown();
            }

            @Override
            public void onError(IoTException exception) {
                signal.countDown();
            }
        });

        try {
            signal.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that await cleared, then gives up with null.
            Thread.currentThread().interrupt();
            return null;
        }

        if (playStatus[0] != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(playStatus[0]);
            } catch (JSONException e) {
                // A value that is not valid JSON is only logged; jsonObject stays null and the
                // method returns null.
                e.printStackTrace();
            }
            if (jsonObject != null) {
                if ("play_start".equals(jsonObject.optString("status"))) {
                    JSONObject payload = jsonObject.optJSONObject("payload");
                    if (payload != null) {
                        JSONObject data = payload.optJSONObject("data");
                        // optString yields an empty string for a missing key, so token is null
                        // only when data itself is absent.
                        String token = data != null ? data.optString("token") : null;
                        if (token != null) {
                            // Reuses MusicApiImpl.getSongDetail with the same application context;
                            // that lookup is asynchronous too, hence a second latch.
                            MusicAPI musicAPI = new MusicApiImpl(appContext);
                            final CountDownLatch nextSignal = new CountDownLatch(1);
                            final MusicSong[] musicSongs = new MusicSong[1];
                            musicAPI.getSongDetail(token, new MusicRequestListener<MusicSong>() {
                                @Override
                                public void onSuccess(HttpStatus httpStatus, MusicSong musicSong, MusicPageInfo pageInfo) {
                                    handleSong(httpStatus, musicSong, pageInfo);
                                }

                                public void handleSong(HttpStatus httpStatus, MusicSong musicSong, MusicPageInfo pageInfo) {
                                    musicSongs[0] = musicSong;
                                    nextSignal.countDown();
                                }

                                @Override
                                public void onFailed(HttpStatus httpStatus) {
                                    nextSignal.countDown();
                                }

                                @Override
                                public void onError(IoTException exception) {
                                    nextSignal.countDown();
                                }
                            });

                            try {
                                nextSignal.await();
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                return null;
                            }

                            // A song is accepted only if its id equals the token; any other
                            // outcome, including failure or error, falls through to the audio
                            // lookup.
                            if (musicSongs[0] != null && token.equals(musicSongs[0].id)) {
                                playInfo = musicSongs[0];
                            } else {
                                // Not a music song, try it as an audio track
                                final CountDownLatch trackSignal = new CountDownLatch(1);
                                final AudioTrack[] audioTracks = new AudioTrack[1];
                                new AudioAPIImpl(appContext).getTrackDetail(token, new AudioRequestListener<AudioTrack>() {
                                    @Override
                                    public void onSuccess(HttpStatus httpStatus, AudioTrack audioTrack, AudioPageInfo pageInfo) {
                                        handleTrack(httpStatus, audioTrack, pageInfo);
                                    }

                                    public void handleTrack(HttpStatus httpStatus, AudioTrack audioTrack, AudioPageInfo pageInfo) {
                                        audioTracks[0] = audioTrack;
                                        trackSignal.countDown();
                                    }

                                    @Override
                                    public void onFailed(HttpStatus httpStatus) {
                                        trackSignal.countDown();
                                    }

                                    @Override
                                    public void onError(IoTException exception) {
                                        trackSignal.countDown();
                                    }
                                });

                                try {
                                    trackSignal.await();
                                } catch (InterruptedException e) {
                                    Thread.currentThread().interrupt();
                                    return null;
                                }

                                // Same id check as for songs; if neither lookup matches, playInfo
                                // stays null.
                                if (audioTracks[0] != null && token.equals(audioTracks[0].id)) {
                                    playInfo = audioTracks[0];
                                }
                            }
                        }
                    }
                }
            }
        }
        return playInfo;
    }

    /**
     * Adds start and limit, choosing ? or & by whether a query already exists: with start 0 and
     * limit 20, /device/bind/list becomes /device/bind/list?start=0&limit=20, while a history URL
     * gets &start=0&limit=20. A limit above 100 throws IllegalArgumentException to the caller
     * before any request is built, and a null pageInfo returns url unchanged.
     */
    private String appendPagination(String url, PageInfo pageInfo) {
        if (pageInfo != null) {
            if (pageInfo.limit > 100) {
                throw new IllegalArgumentException("Page limit must <= 100");
            }
            Boolean urlParams = url.indexOf("?") != -1;
            url += (urlParams ? "&" : "?");
            url += "start=" + pageInfo.start + "&limit=" + pageInfo.limit;
        }
        return url;
    }
}
