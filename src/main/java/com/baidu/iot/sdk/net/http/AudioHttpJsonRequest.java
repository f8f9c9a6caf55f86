/*
 * Sends a JSON HTTP request and turns the reply into a typed result, also filling in audio play
 * addresses. The base class calls processResponse after either a success or a failure status. It
 * decompresses the body when the server reports gzip or deflate, keeps the text in mResponseJson
 * and passes it, with the status and page info, to JsonParser. getResult then picks the payload
 * under "data" and converts it with parseResponse to the type given at construction or through
 * setResultType. For AudioTrack results, alone or in a list, it then reads each entry's "playurl"
 * object into the track.
 */
package com.baidu.iot.sdk.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.iot.sdk.AudioRequestListener;
import com.baidu.iot.sdk.impl.AppConfig;
import com.baidu.iot.sdk.util.JsonParser;
import com.baidu.iot.sdk.util.Logger2;
import com.baidu.iot.sdk.util.StreamReader;
import com.baidu.iot.sdk.model.AudioTrack;
import com.baidu.iot.sdk.net.RequestMethod;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json http请求类
 *
 */
public class AudioHttpJsonRequest<T> extends AudioHttpRequest<T> {

    private static final String TAG = AudioHttpJsonRequest.class.getSimpleName();

    private static final boolean DEBUG = AppConfig.DEBUG;

    protected String mResponseJson;
    /**
     * Target type for parseResponse; stays null when the four-argument constructor is used and
     * setResultType is never called.
     */
    private Type mResultClz;

    public AudioHttpJsonRequest(
            Context context,
            String url,
            RequestMethod method,
            AudioRequestListener<T> listener,
            Type resultType) {

        this(context, url, method, listener);
        mResultClz = resultType;
    }

    public AudioHttpJsonRequest(
            Context context,
            String url,
            RequestMethod method,
            AudioRequestListener<T> listener,
            Class<T> resultClz) {

        this(context, url, method, listener);
        mResultClz = resultClz;
    }

    public AudioHttpJsonRequest(
            Context context,
            String url,
            RequestMethod method,
            AudioRequestListener<T> listener) {

        super(context, url, method, listener);
        init();
    }

    private void init() {

        // Every request built here asks for JSON and offers compressed replies, which
        // processResponse undoes.
        this.setHeader("Content-Type", "application/json");
        this.setHeader("Accept-Encoding", "gzip,deflate");
    }

    @Override
    protected void processResponse(InputStream in) throws Exception {
        String contentType = mHttpConnect.getContentType();

        String encoding = mHttpConnect.getContentEncoding();
        // Connection metadata is read first; a null stream, such as an absent error body, leaves
        // mResponseJson unchanged.
        if (in == null) {
            return;
        }
        // gzip is checked before deflate, so a header naming both is read as gzip.
        if (null != encoding && encoding.contains("gzip")) {
            in = new GZIPInputStream(in);
        } else if (null != encoding && encoding.contains("deflate")) {
            in = new InflaterInputStream(in);
        }

        // Bodies whose content type does not mention json are not read, which leaves mResponseJson
        // empty so getResult returns null.
        if (!TextUtils.isEmpty(contentType) && contentType.indexOf("json") != -1) {
            mResponseJson = StreamReader.read(in);
            if (DEBUG) {
                Logger2.d(TAG, "URL = " + mUrl + " response = " + mResponseJson);
            }
            JsonParser.parse(mResponseJson, mHttpStatus, mPageInfo);
        }
        // GZIPInputStream is a subclass of InflaterInputStream, so either decompressing wrapper is
        // closed here; an unwrapped stream is left to the caller.
        if (in instanceof InflaterInputStream) {
            in.close();
        }
    }

    @Override
    protected T getResult() throws Exception {
        if (!TextUtils.isEmpty(mResponseJson)) {
            JSONObject jo = new JSONObject(mResponseJson);
            String content = null;

            // The payload is chosen in this order: a "data" array; then, for a "data" object, its
            // "list" array or else the object itself; otherwise "data" as a string, which
            // optString returns as empty when the key is missing.
            JSONArray ja = jo.optJSONArray("data");
            if (ja != null) {
                content = ja.toString();
            } else {
                JSONObject jb = jo.optJSONObject("data");
                if (jb != null) {

                    JSONArray jba = jb.optJSONArray("list");
                    if (jba != null) {
                        content = jba.toString();
                    } else {
                        content = jb.toString();
                    }
                } else {
                    content = jo.optString("data");
                }
            }
            T result = parseResponse(content);

            // List results are matched by index: element 2 of the list takes its play addresses
            // from element 2 of the JSON array in content.
            if (result instanceof List) {
                // 处理audioplayurl
                JSONArray array = new JSONArray(content);
                for (int i = 0; i < ((List) result).size(); i++) {
                    if (((List) result).get(i) instanceof AudioTrack) {
                        JSONObject object = array.getJSONObject(i);
                        parseMusicPlayUrl(object.optJSONObject("playurl"), (AudioTrack) ((List) result).get(i));
                    }
                }
            } else if (result instanceof AudioTrack) {
                JSONObject object = new JSONObject(content);
                parseMusicPlayUrl(object.optJSONObject("playurl"), (AudioTrack) result);
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Each mp3, m4a or acc object present replaces that format on the track's existing
     * audioPlayUrl, which must be non-null; missing bitrate keys become empty strings. A null
     * object leaves the track untouched.
     */
    private void parseMusicPlayUrl(JSONObject object, AudioTrack audioTrack) {
        if (object != null) {
            AudioTrack.AudioPlayUrl audioPlayUrl = audioTrack.audioPlayUrl;
            JSONObject mp3 = object.optJSONObject("mp3");
            if (mp3 != null) {
                AudioTrack.AudioPlayUrl.MP3 mp3Url = new AudioTrack.AudioPlayUrl.MP3();
                mp3Url.url32 = mp3.optString("32");
                mp3Url.url64 = mp3.optString("64");
                mp3Url.url128 = mp3.optString("128");
                audioPlayUrl.mp3 = mp3Url;
            }

            JSONObject m4a = object.optJSONObject("m4a");
            if (m4a != null) {
                AudioTrack.AudioPlayUrl.M4A m4aUrl = new AudioTrack.AudioPlayUrl.M4A();
                m4aUrl.url24 = m4a.optString("24");
                m4aUrl.url32 = m4a.optString("32");
                m4aUrl.url64 = m4a.optString("64");
                m4aUrl.url128 = m4a.optString("128");
                audioPlayUrl.m4a = m4aUrl;
            }

            JSONObject acc = object.optJSONObject("acc");
            if (acc != null) {
                AudioTrack.AudioPlayUrl.ACC accUrl = new AudioTrack.AudioPlayUrl.ACC();
                accUrl.url32 = acc.optString("32");
                accUrl.url64 = acc.optString("64");
                accUrl.url128 = acc.optString("128");
                audioPlayUrl.acc = accUrl;
            }
        }
    }

    /**
     * 功能描述 :
     *
     * @param clz 要转换的类型
     */
    public void setResultType(Type clz) {
        mResultClz = clz;
    }

    /**
     * Json 数据转换成bean
     *
     * @param  json json字符串
     */
    @SuppressWarnings("unchecked")
    public T parseResponse(String json) throws Exception {

        // The JSON literals null, true and false are handled before the target type is consulted,
        // so "true" yields a Boolean even when another type was requested.
        if (json == null || json.equals("null")) {
            return null;
        }
        if (json.equals("true")) {
            return (T) new Boolean("true");
        }
        if (json.equals("false")) {
            return (T) new Boolean("false");
        }

        // A String target receives the raw payload text without parsing.
        if (mResultClz == String.class) {
            return (T) json;
        }

        return (T) JsonParser.parse(json, mResultClz);
    }
}
