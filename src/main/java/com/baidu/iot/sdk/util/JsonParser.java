package com.baidu.iot.sdk.util;

import com.baidu.iot.sdk.HttpStatus;
import com.baidu.iot.sdk.model.AudioPageInfo;
import com.baidu.iot.sdk.model.MusicPageInfo;
import com.baidu.iot.sdk.model.PageInfo;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the reply envelope and turns reply data into beans.
 *
 * Every reply is a JSON object: "code" (0 on success) and "msg" go to the status' response code
 * and message; "needAuth" {"ak","sk"}, sent when a device must be bound through OAuth, gives the
 * status' client id and secret; paging fields ("start","limit","total" for IoT lists, "page",
 * "psize"/"page_size","total" for audio and music lists) are read from "data" when it is an
 * object holding them, else from the root.
 */
public class JsonParser {

    private static final Gson GSON = new Gson();

    /** IoT reply. A null or empty json leaves status and paging unchanged. */
    public static void parse(String json, HttpStatus status, PageInfo pageInfo) throws JSONException {
        JSONObject root = parseStatus(json, status);
        if (root != null && pageInfo != null) {
            JSONObject paging = pagingObject(root);
            pageInfo.start = paging.optInt("start", pageInfo.start);
            pageInfo.limit = paging.optInt("limit", pageInfo.limit);
            pageInfo.total = paging.optInt("total", pageInfo.total);
        }
    }

    /** Audio reply. */
    public static void parse(String json, HttpStatus status, AudioPageInfo pageInfo) throws JSONException {
        JSONObject root = parseStatus(json, status);
        if (root != null && pageInfo != null) {
            JSONObject paging = pagingObject(root);
            pageInfo.page = paging.optInt("page", pageInfo.page);
            pageInfo.psize = paging.optInt("psize", pageInfo.psize);
            pageInfo.total = paging.optInt("total", pageInfo.total);
        }
    }

    /** Music reply. */
    public static void handleResponse(String json, HttpStatus status, MusicPageInfo pageInfo) throws JSONException {
        JSONObject root = parseStatus(json, status);
        if (root != null && pageInfo != null) {
            JSONObject paging = pagingObject(root);
            pageInfo.page = paging.optInt("page", pageInfo.page);
            pageInfo.page_size = paging.optInt("page_size", pageInfo.page_size);
            pageInfo.total = paging.optInt("total", pageInfo.total);
        }
    }

    /** Data of a reply as a bean of the given type (a Class or a gson TypeToken type). */
    public static Object parse(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static Object parseJson(String json, Type type) {
        return parse(json, type);
    }

    /**
     * HttpStatus values are shared constants, so code, message, client id and secret are all set
     * from this reply, absent ones to 0 or null, and nothing is left from an earlier reply.
     */
    private static JSONObject parseStatus(String json, HttpStatus status) throws JSONException {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        JSONObject root = new JSONObject(json);
        if (status != null) {
            status.setResponseCode(root.optInt("code", 0));
            status.setMessage(root.has("msg") ? root.optString("msg") : null);
            JSONObject needAuth = root.optJSONObject("needAuth");
            status.setClientId(needAuth != null && needAuth.has("ak") ? needAuth.optString("ak") : null);
            status.setClientSecret(needAuth != null && needAuth.has("sk") ? needAuth.optString("sk") : null);
        }
        return root;
    }

    private static JSONObject pagingObject(JSONObject root) {
        JSONObject data = root.optJSONObject("data");
        if (data != null && (data.has("total") || data.has("page") || data.has("start"))) {
            return data;
        }
        return root;
    }
}
