/*
 * Reads a JSON response, decompressing it when needed, and turns its "data" member into a typed
 * result. processResponse reads the body into mResponseJson and lets JsonParser.handleResponse
 * update the status and page info. getResult, called by the base request only on success, picks
 * the payload out of mResponseJson and hands it to parseResponse, which converts it to the type
 * held in mResultClz.
 */
package com.baidu.iot.sdk.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.iot.sdk.MusicRequestListener;
import com.baidu.iot.sdk.impl.AppConfig;
import com.baidu.iot.sdk.util.JsonParser;
import com.baidu.iot.sdk.util.Logger2;
import com.baidu.iot.sdk.util.StreamReader;
import com.baidu.iot.sdk.net.RequestMethod;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json http请求
 *
 */
public class MusicHttpJsonRequest<T> extends MusicHttpRequest<T> {

    private static final String TAG = "MusicHttpJsonRequest";
    private static final boolean DEBUG = AppConfig.DEBUG;

    /**
     * Set only when the response is JSON; while it is still null, getResult returns null.
     */
    protected String mResponseJson;
    private Type mResultClz;

    public MusicHttpJsonRequest(Context context, String url, RequestMethod requestMethod, MusicRequestListener<T> listener) {
        super(context, url, requestMethod, listener);
        init();
    }

    /**
     * The Type overload accepts generic targets; with the three-argument constructor the type
     * stays unset until setResultType is called.
     */
    public MusicHttpJsonRequest(Context context, String url, RequestMethod requestMethod, MusicRequestListener<T> listener, Type clz) {
        this(context, url, requestMethod, listener);
        this.mResultClz = clz;
    }

    public MusicHttpJsonRequest(Context context, String url, RequestMethod requestMethod, MusicRequestListener<T> listener, Class<T> clz) {
        this(context, url, requestMethod, listener);
        this.mResultClz = clz;
    }

    private void init() {
        setHeader("Content-Type", "application/json");
        // Because the request asks for compression itself, processResponse decodes the body
        // according to Content-Encoding.
        setHeader("Accept-Encoding", "gzip,deflate");
    }

    @Override
    protected void processResponse(InputStream inputStream) throws Exception {
        String contentType = mHttpConnect.getContentType();
        String encoding = mHttpConnect.getContentEncoding();
        if (inputStream == null) {
            return;
        }
        InputStream rawStream = inputStream;
        // gzip is checked first, so an encoding value naming both uses the gzip decoder.
        if (encoding != null && encoding.contains("gzip")) {
            inputStream = new GZIPInputStream(inputStream);
        } else if (encoding != null && encoding.contains("deflate")) {
            inputStream = new InflaterInputStream(inputStream);
        }

        try {
            // handle page info
            if (!TextUtils.isEmpty(contentType) && contentType.indexOf("json")!= -1) {
                mResponseJson = StreamReader.readString(inputStream);
                if (DEBUG) {
                    Logger2.info(TAG, "URL = " + mUrl + " response = " + mResponseJson);
                }
                JsonParser.handleResponse(mResponseJson, mHttpStatus, mPageInfo);
            }
        } finally {
            // Only the decompressing wrapper created here is closed; the raw stream stays with the
            // caller.
            if (inputStream != rawStream) {
                inputStream.close();
            }
        }

    }

    @Override
    protected T getResult() throws Exception   {
        T result = null;
        if (!TextUtils.isEmpty(mResponseJson)) {
            // handle 'data' object
            JSONObject root = new JSONObject(mResponseJson);
            JSONArray arr = root.optJSONArray("data");
            String jsonResult;
            if (arr != null) {
                jsonResult = arr.toString();
            } else {
                JSONObject obj = root.optJSONObject("data");
                if (obj != null) {
                    JSONArray array = obj.optJSONArray("list");
                    jsonResult = array != null ? array.toString() : obj.toString();
                } else {
                    // A missing data member yields an empty string, and a JSON null yields "null",
                    // which parseResponse maps to null.
                    jsonResult = root.optString("data");
                }
            }

            result = parseResponse(jsonResult);
        }

        return result;
    }

    public void setResultType(Type clz) {
        this.mResultClz = clz;
    }

    public T parseResponse(String jsonData) throws Exception{
        T result = null;

        // Literal true and false become Boolean whatever the target type; a String.class target
        // gets the raw text without parsing.
        if (jsonData == null || jsonData.equals("null")) {
            return null;
        } else if (jsonData.equals("true")) {
            result = (T) new Boolean("true");
        } else if (jsonData.equals("false")) {
            result = (T) new Boolean("false");
        } else {
            if (mResultClz != String.class) {
                result = (T) JsonParser.parseJson(jsonData, mResultClz);
            } else {
                result = (T) jsonData;
            }
        }
        return result;
    }

}
