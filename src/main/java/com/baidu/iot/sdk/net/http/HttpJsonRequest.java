/*
 * Sends a JSON HTTP request for the general request listener and converts the reply to the
 * requested type. processResponse decompresses gzip or deflate bodies, stores the JSON text and
 * passes it to JsonParser with the status and page info. getResult extracts the "data" payload,
 * falling back to the whole reply, and parseResponse maps it onto the target type. log splits long
 * debug output into 2000-character pieces so the platform logger does not cut it off.
 */
package com.baidu.iot.sdk.net.http;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.iot.sdk.IoTRequestListener;
import com.baidu.iot.sdk.impl.AppConfig;
import com.baidu.iot.sdk.util.JsonParser;
import com.baidu.iot.sdk.util.StreamReader;
import com.baidu.iot.sdk.net.RequestMethod;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json http请求类
 *
 */
public class HttpJsonRequest<T> extends HttpRequest<T> {

    private static final String TAG = HttpJsonRequest.class.getSimpleName();
    private static final boolean DEBUG = AppConfig.DEBUG;

    /** 日志输出时一行大小, 解决日志被自动截断问题*/
    private static int LOG_MAXLENGTH = 2000;

    protected String mResponseJson;
    /**
     * Left null by the three-argument constructor until setResultType supplies a type.
     */
    private Type mResultClz;

    /**
     * 功能描述 : 指定返回类型
     *
     * @param url url地址
     * @param method 方法
     * @param listener 监听
     * @param resultType 返回类型
     */
    public HttpJsonRequest(String url, RequestMethod method, IoTRequestListener<T> listener, Type resultType) {

        this(url, method, listener);
        mResultClz = resultType;
    }

    /**
     * 功能描述 : 指定返回类型
     *
     * @param url url地址
     * @param method 方法
     * @param listener 监听
     * @param resultClz 返回类型
     */
    public HttpJsonRequest(String url, RequestMethod method, IoTRequestListener<T> listener, Class<T> resultClz) {

        this(url, method, listener);
        mResultClz = resultClz;
    }

    /**
     *
     * 功能描述 : 构造函数
     *
     * @param url url地址
     * @param method 方法
     * @param listener 监听
     */
    public HttpJsonRequest(String url, RequestMethod method, IoTRequestListener<T> listener) {

        super(url, method, listener);
        init();
    }

    private void init() {

        this.setHeader("Content-Type", "application/json");
        this.setHeader("Accept-Encoding", "gzip,deflate");
    }

    @Override
    protected void processResponse(InputStream in) throws Exception {
        String contentType = mHttpConnect.getContentType();

        String encoding = mHttpConnect.getContentEncoding();
        // A null stream, such as an absent error body, leaves mResponseJson as it was.
        if (in == null) {
            return;
        }
        if (null != encoding && encoding.contains("gzip")) {
            in = new GZIPInputStream(in);
        } else if (null != encoding && encoding.contains("deflate")) {
            in = new InflaterInputStream(in);
        }

        if (!TextUtils.isEmpty(contentType) && contentType.indexOf("json") != -1) {
            mResponseJson = StreamReader.read(in);
            if (DEBUG) {
                log(TAG, "URL = " + mUrl + " response = " + mResponseJson);
            }
            JsonParser.parse(mResponseJson, mHttpStatus, mPageInfo);
        }
        // Closes the gzip or deflate wrapper, since GZIPInputStream is a kind of
        // InflaterInputStream; a plain stream is left to doRequest.
        if (in instanceof InflaterInputStream) {
            in.close();
        }
    }

    @Override
    protected T getResult() throws Exception {

        if (!TextUtils.isEmpty(mResponseJson)) {
            JSONObject jo = new JSONObject(mResponseJson);
            String content = null;

            // A "data" object is used whole, and an empty or missing "data" string falls back to
            // the whole reply text.
            JSONArray ja = jo.optJSONArray("data");
            if (ja != null) {
                content = ja.toString();
            } else {
                JSONObject jb = jo.optJSONObject("data");
                if (jb != null) {
                    content = jb.toString();
                } else {
                    content = jo.optString("data");
                    if (TextUtils.isEmpty(content)) {
                        content = jo.toString();
                    }
                }
            }

            return parseResponse(content);
        } else {
            return null;
        }
    }

    /**
     * 功能描述 : 设置返回类型, 内部会根据Class断定数据类型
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

        // The literals null, true and false are handled before the target type, so "true" gives a
        // Boolean whatever type was asked for.
        if (json == null || json.equals("null")) {
            return null;
        }
        if (json.equals("true")) {
            return (T) new Boolean("true");
        }
        if (json.equals("false")) {
            return (T) new Boolean("false");
        }

        // A String target gets the payload text without parsing.
        if (mResultClz == String.class) {
            return (T) json;
        }
        return (T) JsonParser.parse(json, mResultClz);
    }

    /**
     * 日志输出时,一行显示一定的长度， 防止被输出工具自动截取
     * @param TAG, 日志TAG
     * @param msg, 日志内容
     */
    public static void log(String TAG, String msg) {

        // For a 4500-character message, [0,2000) is logged under TAG0 and [2000,4000) under TAG1,
        // then the rest, [4000,4500), under the plain TAG; a message of 2000 characters or fewer
        // is one line under TAG.
        int length = msg.length();
        int begin = 0;
        int end = LOG_MAXLENGTH;

        int circle = 100;
        // At most 100 chunks are written, so text beyond 100 times LOG_MAXLENGTH characters is not
        // logged.
        for (int i = 0; i < circle; i++) {
            if (length > end) {
                Log.d(TAG + i, msg.substring(begin, end));
                begin = end;
                end += LOG_MAXLENGTH;
            } else {
                Log.d(TAG, msg.substring(begin, length));
                break;
            }
        }
    }
}
