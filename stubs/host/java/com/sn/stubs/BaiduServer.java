/*
 * Stand-in for Baidu's IoT API and its passport (a sign-in service), as the app's Baidu classes
 * (com.baidu.iot.sdk) call them through the setting baidu.iot.host. The passport's
 * GET /rest/2.0/passport/users/getLoggedInUser?access_token=T answers the signed-in user
 * {uid, uname, portrait} of a token it knows. The IoT API under /v1 takes the token in X-IOT-Token:
 * GET /device/bind/list lists the devices bound to its user ({"code":0,"start","limit","total",
 * "data":[...]}, paged by start and limit), POST /device/bind/dcs3 and /device/oauth/bind
 * ({"deviceUuid","token",...}) bind one to the user and answer data true; a device that binds only
 * through its maker's OAuth client (the Store's Baidu "oauth") gets data false from dcs3 with
 * needAuth {ak, sk}. An unknown token gets HTTP 401. All on the Store (sample_home.json "baidu").
 */
package com.sn.stubs;

import fi.iki.elonen.NanoHTTPD;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BaiduServer extends NanoHTTPD {
    private final Store store;

    public BaiduServer(int port, Store store) {
        super("127.0.0.1", port);
        this.store = store;
    }

    @Override
    public Response serve(IHTTPSession s) {
        try {
            Map<String, String> q = s.getParms();
            if (s.getUri().equals("/rest/2.0/passport/users/getLoggedInUser")) {
                JSONObject u = store.baiduUser(q.get("access_token"));
                return u == null ? refused() : CloudServer.json(new JSONObject().put("uid", u.opt("uid")).put("uname", u.opt("uname")).put("portrait", u.opt("portrait")));
            }
            JSONObject u = store.baiduUser(s.getHeaders().get("x-iot-token"));
            if (u == null) return refused();
            synchronized (store) {
                JSONArray devices = u.getJSONArray("devices");
                switch (s.getUri()) {
                    case "/v1/device/bind/list": {
                        int start = q.containsKey("start") ? Integer.parseInt(q.get("start")) : 0;
                        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : devices.length();
                        JSONArray page = new JSONArray();
                        for (int i = start; i < devices.length() && i < start + limit; i++) page.put(devices.get(i));
                        return CloudServer.json(new JSONObject().put("code", 0).put("msg", "ok").put("start", start).put("limit", limit)
                                .put("total", devices.length()).put("data", page));
                    }
                    case "/v1/device/bind/dcs3":
                    case "/v1/device/oauth/bind": {
                        Map<String, String> files = new HashMap<>();
                        s.parseBody(files);
                        JSONObject p = new JSONObject(files.get("postData"));
                        String uuid = p.getString("deviceUuid");
                        JSONObject client = store.baidu.getJSONObject("oauth").optJSONObject(uuid);
                        if (client != null && s.getUri().endsWith("dcs3"))
                            return CloudServer.json(new JSONObject().put("code", 0).put("data", false).put("needAuth", client));
                        if (Store.find(devices, "deviceUuid", uuid) == null)
                            devices.put(new JSONObject().put("deviceUuid", uuid).put("bindToken", p.optString("token")));
                        return CloudServer.json(new JSONObject().put("code", 0).put("msg", "ok").put("data", true));
                    }
                    default:
                        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
                }
            }
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    private static Response refused() {
        return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "application/json; charset=utf-8",
                "{\"code\":401,\"msg\":\"access token not valid\"}");
    }
}
