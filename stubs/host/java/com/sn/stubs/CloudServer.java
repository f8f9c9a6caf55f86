/*
 * Stand-in for the cloud's REST API under /os/api/... (the app's Constants.SERVER_URL is
 * http://127.0.0.1:<port>/os). Each reply is {"code":0,"msg":"ok","data":<payload>} as WebApi
 * reads it, or {"code":N,"msg":...} on a refused call; a missing or unknown
 * "Authorization: Bearer <token>" gets HTTP 401. Answers are computed from the request and from the
 * Store; the vcode issued is written to the log. Downloads (resource tarballs, images, the
 * gateway's config) are made on the fly.
 */
package com.sn.stubs;

import fi.iki.elonen.NanoHTTPD;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.logging.Logger;

public class CloudServer extends NanoHTTPD {
    private static final Logger LOG = Logger.getLogger("CloudServer");
    /** A 1x1 PNG: every image the stand-in serves. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private static final int PAGE = 100;
    /** how long a session lasts unless refreshed */
    static final int SESSION_SECONDS = 86400;

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Store store;
    private final Gateway gateway;
    private final Random random = new Random();
    /** host:port of the broker, given in the login reply */
    String wsAddress;

    public CloudServer(int port, Store store, Gateway gateway) {
        super("127.0.0.1", port);
        this.store = store;
        this.gateway = gateway;
    }

    @Override
    public Response serve(IHTTPSession s) {
        String uri = s.getUri();
        if (!uri.startsWith("/os/")) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        String path = uri.substring(3);
        try {
            JSONObject p;
            if (s.getMethod() == Method.POST) {
                Map<String, String> files = new HashMap<>();
                s.parseBody(files);
                String body = files.get("postData");
                p = body == null || body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
            } else {
                p = new JSONObject();
                for (Map.Entry<String, String> e : s.getParms().entrySet()) p.put(e.getKey(), e.getValue());
            }
            String auth = s.getHeaders().get("authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
            Long expiry = token == null ? null : store.expiries.get(token);
            String nid = expiry == null || expiry < System.currentTimeMillis() ? null : store.tokens.get(token);
            Object data;
            synchronized (store) {
                data = call(path, p, nid, token);
            }
            if (data instanceof Response) return (Response) data;
            return json(new JSONObject().put("code", 0).put("msg", "ok").put("data", data == null ? JSONObject.NULL : data));
        } catch (ApiError e) {
            if (e.code == 401) return newFixedLengthResponse(Response.Status.UNAUTHORIZED, MIME_PLAINTEXT, e.getMessage());
            try {
                return json(new JSONObject().put("code", e.code).put("msg", e.getMessage()));
            } catch (JSONException x) {
                throw new IllegalStateException(x);
            }
        } catch (Exception e) {
            LOG.warning(path + ": " + e);
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    static Response json(JSONObject o) {
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", o.toString());
    }

    static Response bytes(byte[] b, String mime) {
        return newFixedLengthResponse(Response.Status.OK, mime, new ByteArrayInputStream(b), b.length);
    }

    private Object call(String path, JSONObject p, String nid, String token) throws Exception {
        switch (path) {
            // ---- accounts
            case "/api/auth/vcode": {
                String phone = p.getString("phone");
                int exist = p.optInt("exist");
                if (exist == 1 && !store.users.has(phone)) throw new ApiError(2010, "no such account");
                if (exist == 2 && store.users.has(phone)) throw new ApiError(2011, "account exists");
                String code = String.format("%06d", random.nextInt(1000000));
                store.vcodes.put(phone, code);
                LOG.info("vcode for " + phone + ": " + code);
                System.out.println("[cloud] vcode for " + phone + ": " + code);
                return null;
            }
            case "/api/auth/register": {
                String u = p.getString("username");
                checkVcode(u, p.optString("vcode"));
                if (store.users.has(u)) throw new ApiError(2011, "account exists");
                store.users.put(u, new JSONObject().put("username", u).put("password", p.getString("password"))
                        .put("nid", store.nextId("U")).put("name", u).put("phone", u));
                return null;
            }
            case "/api/auth/resetPassword": {
                String u = p.getString("username");
                checkVcode(u, p.optString("vcode"));
                JSONObject user = store.users.optJSONObject(u);
                if (user == null) throw new ApiError(2010, "no such account");
                user.put("password", p.getString("password"));
                return null;
            }
            case "/api/auth/login": {
                JSONObject user = store.users.optJSONObject(p.optString("username"));
                if (user == null || !user.getString("password").equals(p.optString("password")))
                    throw new ApiError(2010, "wrong account or password");
                return session(user);
            }
            case "/api/auth/getLoggedInUser": {
                if (p.optString("accessToken").isEmpty() || p.optString("uid").isEmpty()) throw new ApiError(2010, "no third-party account");
                String u = "third" + p.optString("type") + "-" + p.getString("uid");
                if (!store.users.has(u))
                    store.users.put(u, new JSONObject().put("username", u).put("password", "").put("nid", store.nextId("U")).put("name", u));
                return session(store.users.getJSONObject(u));
            }
            case "/api/auth/logout":
                if (token != null) store.expiries.remove(token);
                return null;
            case "/api/common/systime": {
                long now = System.currentTimeMillis();
                int offset = TimeZone.getDefault().getOffset(now) / 60000;
                return new JSONObject().put("tzo", String.valueOf(offset)).put("utc", String.valueOf(now - offset * 60000L)).put("ts", String.valueOf(now / 1000));
            }
            case "/api/common/version": {
                JSONObject app = store.library.getJSONObject("app");
                if (compareVersions(app.getString("additional"), p.optString("sv")) <= 0) return new JSONObject();
                // a download path of the sample is served here, at this server's own address
                String url = app.optString("url");
                return new JSONObject(app.toString()).put("url", url.startsWith("/") ? "http://127.0.0.1:" + getListeningPort() + "/os" + url : url);
            }
            case "/download/app-1.1.apk":
                return bytes(apk(), "application/vnd.android.package-archive");
            case "/api/eng/login": {
                JSONObject user = store.users.optJSONObject(p.optString("username"));
                if (user == null || !user.optBoolean("engineer") || !user.getString("password").equals(p.optString("password")))
                    throw new ApiError(2010, "wrong engineer account or password");
                return session(user);
            }
        }
        JSONObject me = nid == null ? null : store.userByNid(nid);
        if (me == null) throw new ApiError(401, "not logged in");
        switch (path) {
            case "/api/auth/refreshSession":
                store.expiries.put(token, System.currentTimeMillis() + SESSION_SECONDS * 1000L);
                return null;
            // ---- the user
            case "/api/user/getProfile": {
                JSONObject u = user(p.optString("nid", nid));
                return new JSONObject().put("nid", u.get("nid")).put("name", u.opt("name")).put("phone", u.opt("phone"))
                        .put("avatar", u.opt("avatar")).put("email", u.opt("email"));
            }
            case "/api/user/setProfile":
                for (String k : new String[]{"name", "phone", "email"}) if (p.has(k)) me.put(k, p.get(k));
                return null;
            case "/api/user/getAvatar": {
                JSONObject u = user(p.optString("nid", nid));
                return new JSONObject().put("nid", u.get("nid")).put("type", u.opt("type")).put("binval", u.opt("binval"));
            }
            case "/api/user/setAvatar":
                me.put("type", p.opt("type")).put("binval", p.optString("binval")).put("avatar", Store.md5(p.optString("binval")));
                return null;
            case "/api/user/setPassword":
                if (!me.getString("password").equals(p.optString("oldPassword"))) throw new ApiError(2010, "wrong password");
                me.put("password", p.getString("newPassword"));
                return null;
            case "/api/user/inform":
                me.put("inform", p);
                return null;
            case "/api/common/deviceVersion": {
                JSONObject g = home(p.optString("nid"), nid).getJSONObject("gateway");
                return new JSONObject().put("version1", p.optString("softversion", g.optString("version1")))
                        .put("version2", g.optString("version2")).put("description", g.optString("description"));
            }
            case "/api/common/location":
                if (p.has("locationInfo")) {
                    me.put("location", p.get("locationInfo"));
                    return null;
                }
                return me.has("location") ? me.get("location") : store.library.get("location");
            // ---- roster and members
            case "/api/member/roster": {
                JSONArray roster = new JSONArray();
                for (Iterator<String> it = store.homes.keys(); it.hasNext(); ) {
                    JSONObject h = store.homes.getJSONObject(it.next());
                    int role = Store.role(h, nid);
                    if (role == 0) continue;
                    JSONObject g = h.getJSONObject("gateway");
                    roster.put(new JSONObject().put("nid", g.get("nid")).put("did", g.get("did")).put("name", g.opt("name"))
                            .put("avatar", g.opt("avatar")).put("df", g.get("df")).put("dt", g.opt("dt")).put("role", role).put("key", g.opt("key")));
                }
                return new JSONObject().put("roster", roster);
            }
            case "/api/member/user": {
                JSONObject h = home(p.optString("nid"), nid);
                JSONArray users = new JSONArray();
                JSONObject members = h.getJSONObject("members");
                for (Iterator<String> it = members.keys(); it.hasNext(); ) {
                    String m = it.next();
                    JSONObject u = store.userByNid(m);
                    users.put(new JSONObject().put("nid", m).put("name", u == null ? m : u.opt("name"))
                            .put("avatar", u == null ? null : u.opt("avatar")).put("role", members.getInt(m)));
                }
                return new JSONObject().put("user", users);
            }
            case "/api/member/bindDevice": {
                JSONObject h = store.home(p.optString("sn"));
                for (Iterator<String> it = store.homes.keys(); h == null && it.hasNext(); ) {
                    // the app may name the gateway by its MAC (LAN search, QR code)
                    JSONObject x = store.homes.getJSONObject(it.next());
                    if (p.optString("sn").equalsIgnoreCase(x.getJSONObject("gateway").optString("mac"))) h = x;
                }
                if (h == null) throw new ApiError(3001, "no such gateway");
                int role = Store.role(h, nid);
                if (role == 1) throw new ApiError(3010, "already admin");
                if (role == 2) throw new ApiError(3011, "already a user");
                JSONObject members = h.getJSONObject("members");
                if (members.length() > 0) throw new ApiError(3002, "the gateway has an admin");
                members.put(nid, 1);
                memberPush(h, 1, nid);
                return null;
            }
            case "/api/member/unbindDevice": {
                JSONObject h = home(p.optString("sn"), nid);
                memberPush(h, 2, nid);
                h.getJSONObject("members").remove(nid);
                return null;
            }
            case "/api/member/inviteUser": {
                JSONObject h = adminHome(p.optString("sn"), nid);
                JSONObject u = store.userByNid(p.optString("unid"));
                if (u == null) u = store.users.optJSONObject(p.optString("unid"));
                if (u == null) throw new ApiError(2010, "no such account");
                if (Store.role(h, u.getString("nid")) > 0) throw new ApiError(3011, "already a user");
                h.getJSONObject("members").put(u.getString("nid"), 2);
                memberPush(h, 1, u.getString("nid"));
                return null;
            }
            case "/api/member/kickUser": {
                JSONObject h = adminHome(p.optString("sn"), nid);
                String unid = p.optString("unid");
                if (Store.role(h, unid) == 0 || unid.equals(nid)) throw new ApiError(2010, "not a user of the gateway");
                memberPush(h, 3, unid);
                h.getJSONObject("members").remove(unid);
                return null;
            }
            case "/api/member/transferAdmin": {
                JSONObject h = adminHome(p.optString("sn"), nid);
                String unid = p.optString("unid");
                if (Store.role(h, unid) != 2) throw new ApiError(2010, "not a user of the gateway");
                h.getJSONObject("members").put(unid, 1).put(nid, 2);
                memberPush(h, 4, unid);
                return null;
            }
            case "/api/member/deviceName":
                home(p.optString("did"), nid).getJSONObject("gateway").put("name", p.getString("name"));
                return null;
            case "/api/member/resetDevice": {
                JSONObject h = adminHome(p.optString("sn"), nid);
                memberPush(h, 5, nid);
                h.put("members", new JSONObject());
                return null;
            }
            // ---- project config and downloads
            case "/api/project/getConfig": {
                JSONObject h = home(p.optString("dnid", p.optString("nid")), nid);
                Response r = json(new JSONObject().put("code", 0).put("msg", "ok").put("data", h.getJSONObject("config")));
                r.addHeader("Hash", Store.configHash(h));
                return r;
            }
            case "/api/project/getProjectTypeRes":
                return bytes(resourceTar(home(p.optString("nid"), nid)), "application/x-tar");
            case "/api/project/getCfgRes":
            case "/api/project/getLibCfgRes":
                home(p.optString("dnid"), nid);
                return bytes(PNG, "image/png");
            case "/api/project/getConfig3": {
                JSONObject h = home(p.optString("dnid"), nid);
                Response r = bytes(h.getJSONObject("config").toString().getBytes(StandardCharsets.UTF_8), "text/json");
                r.addHeader("Extension", "version=" + cfg(h).optInt("devCfgVer"));
                return r;
            }
            case "/api/project/getConfInfo":
                return cfgInfo(home(p.optString("sn"), nid));
            case "/api/project/applyCfg": {
                JSONObject h = adminHome(p.optString("sn"), nid);
                apply(h);
                return cfgInfo(h);
            }
            case "/api/project/createYSToken":
            case "/api/project/updateYSToken": {
                JSONObject h = home(p.optString("sn"), nid);
                Store.remove(Store.list(h, "ysToken"), "type", p.optString("type"));
                Store.list(h, "ysToken").put(p);
                return null;
            }
            case "/api/project/delYSToken":
                Store.remove(Store.list(home(p.optString("sn"), nid), "ysToken"), "type", p.optString("type"));
                return null;
            case "/api/ysControl/getAccessToken": {
                JSONArray t = Store.list(home(p.optString("sn"), nid), "ysToken");
                if (t.length() == 0) throw new ApiError(404, "no camera account");
                return new JSONObject().put("accessToken", t.getJSONObject(0).optString("token"))
                        .put("expireTime", System.currentTimeMillis() + 7 * 86400000L);
            }
            case "/api/ysControl/addDevice": {
                JSONArray d = Store.list(home(p.optString("sn"), nid), "ysDevice");
                Store.remove(d, "deviceSerial", p.optString("deviceSerial"));
                d.put(p);
                return null;
            }
            case "/api/ysControl/deleteDevice":
                if (!Store.remove(Store.list(home(p.optString("sn"), nid), "ysDevice"), "deviceSerial", p.optString("deviceSerial")))
                    throw new ApiError(404, "no such camera");
                return null;
            case "/api/project/getZigbeeWhiteList":
                return Store.list(home(p.optString("sn"), nid), "zigbeeWhiteList");
            case "/api/project/setZigbeeWhiteList":
                home(p.optString("sn"), nid).put("zigbeeWhiteList", p.optJSONArray("zigbeeWhiteList"));
                return null;
            case "/api/project/resetPin": {
                JSONObject h = home(p.optString("dnid"), nid);
                Store.record(h, Store.pointKey(p.getString("addr"), "0000000A"), p.getString("pinVal"), System.currentTimeMillis());
                return null;
            }
            case "/api/project/setIRCodeData": {
                JSONObject h = home(p.optString("dnid"), nid);
                JSONArray codes = p.optJSONArray("irCodeData"); // the app sends a list of code data
                if (codes == null) codes = new JSONArray().put(p.getJSONObject("irCodeData"));
                for (int i = 0; i < codes.length(); i++) {
                    JSONObject d = codes.getJSONObject(i);
                    JSONObject dev = found(Store.find(Store.list(h, "device"), "addr", d.optString("addr")));
                    for (String k : new String[]{"irGroupCode", "irMatchResult", "irCodeList"}) if (d.has(k)) dev.put(k, d.get(k));
                }
                saved(h, null);
                return null;
            }
            case "/api/project/setUniversalIRData":
            case "/api/project/setHmIRData": {
                JSONObject h = home(p.optString("sn"), nid);
                JSONObject dev = found(Store.find(Store.list(h, "device"), "id", p.optString("devId")));
                String k = path.endsWith("HmIRData") ? "hmRemoteController" : "irRemoteController";
                dev.put(k, p.opt(k));
                saved(h, null);
                return null;
            }
            // ---- scenes, timers, linkages, notice models, controls and devices
            case "/api/appCfg/getSceneList":
                return Store.list(home(p.optString("sn"), nid), "scene");
            case "/api/appCfg/getReactorList":
                return Store.list(home(p.optString("sn"), nid), "linkage");
            case "/api/appCfg/getTimerList":
                return search(Store.list(home(p.optString("sn"), nid), "timer"), p.optString("searchKey"));
            case "/api/appCfg/getNoticeModelList":
                return search(Store.list(home(p.optString("sn"), nid), "noticeModel"), p.optString("searchKey"));
            case "/api/appCfg/getSceneInfo":
                return found(Store.find(Store.list(home(p.optString("sn"), nid), "scene"), "id", p.optString("sceneId")));
            case "/api/appCfg/getReactorInfo":
                return found(Store.find(Store.list(home(p.optString("sn"), nid), "linkage"), "id", p.optString("reactorId")));
            case "/api/appCfg/getTimerInfo":
                return found(Store.find(Store.list(home(p.optString("sn"), nid), "timer"), "id", p.optString("timerId")));
            case "/api/appCfg/getNoticeModelInfo":
                return found(Store.find(Store.list(home(p.optString("sn"), nid), "noticeModel"), "id", p.optString("noticeModelId")));
            case "/api/appCfg/getControlInfo":
                return found(Store.find(Store.list(home(p.optString("sn"), nid), "control"), "id", p.optString("controlId")));
            case "/api/appCfg/getDevInfo":
                return found(Store.find(Store.list(home(p.optString("sn"), nid), "device"), "id", p.optString("devId")));
            case "/api/appCfg/saveSceneInfo": {
                JSONObject d = p.getJSONObject("sceneData");
                if (p.has("floor")) d.put("floor", p.get("floor"));
                if (p.has("area")) d.put("area", p.get("area"));
                return save(p, nid, "scene", d);
            }
            case "/api/appCfg/saveReactor": // the app sends no enable state: the linkage keeps its own
                return save(p, nid, "linkage", keep(p, nid, "linkage", p.getJSONObject("reactorData")));
            case "/api/appCfg/saveTimer":
                return save(p, nid, "timer", p.getJSONObject("timerData"));
            case "/api/appCfg/saveNoticeModelInfo": {
                JSONObject d = p.getJSONObject("noticeModelData");
                // the rule watches the address of its device, which the gateway's reports carry
                JSONObject dev = Store.find(Store.list(home(p.optString("sn"), nid), "device"), "id", d.optString("devId"));
                if (dev != null) d.put("address", dev.optString("addr"));
                return save(p, nid, "noticeModel", keep(p, nid, "noticeModel", d)); // an edit keeps the floor and room the app does not send
            }
            case "/api/appCfg/saveControlInfo": {
                JSONObject d = p.getJSONObject("controlData");
                save(p, nid, "control", d);
                return d;
            }
            case "/api/appCfg/saveDevInfo": {
                JSONObject h = home(p.optString("sn"), nid);
                JSONObject d = p.getJSONObject("devData");
                JSONObject dev = Store.find(Store.list(h, "device"), "id", d.optString("id"));
                boolean added = dev == null;
                if (added) {
                    dev = new JSONObject().put("id", d.has("id") ? d.getString("id") : store.nextId("dev"));
                    Store.list(h, "device").put(dev);
                }
                for (Iterator<String> it = d.keys(); it.hasNext(); ) {
                    String k = it.next();
                    dev.put(k, d.get(k));
                }
                placeDevice(h, dev);
                saved(h, p);
                if (added) apply(h); // a new device (e.g. a virtual IR remote) reaches the apps as a config update
                return null;
            }
            case "/api/appCfg/saveColorLightPlan": {
                JSONObject h = home(p.optString("dnid"), nid);
                JSONArray plans = p.getJSONArray("planData");
                for (int i = 0; i < plans.length(); i++) {
                    JSONObject up = plans.getJSONObject(i);
                    found(Store.find(Store.list(h, "device"), "addr", up.optString("addr"))).put("plan", up.optJSONArray("plan"));
                }
                saved(h, null);
                return null;
            }
            case "/api/appCfg/saveSearchDevlist": {
                JSONObject h = home(p.optString("sn"), nid);
                JSONArray found = p.optJSONArray("searchDevList");
                JSONArray devices = Store.list(h, "device");
                for (int i = 0; found != null && i < found.length(); i++) {
                    JSONObject d = found.getJSONObject(i);
                    if (Store.find(devices, "addr", d.optString("addr")) == null)
                        devices.put(new JSONObject(d.toString()).put("id", store.nextId("dev")));
                }
                saved(h, p);
                return null;
            }
            case "/api/appCfg/saveDevArea": {
                JSONObject h = home(p.optString("sn"), nid);
                Object ids = p.opt("devIdList");
                for (String id : ids(ids)) {
                    JSONObject dev = found(Store.find(Store.list(h, "device"), "id", id));
                    dev.put("area", p.optString("areaId"));
                    placeDevice(h, dev);
                }
                saved(h, p);
                return null;
            }
            case "/api/appCfg/deleteScene":
                return delete(p, nid, "scene", "sceneId");
            case "/api/appCfg/deleteReactor":
                return delete(p, nid, "linkage", "reactorId");
            case "/api/appCfg/deleteTimer":
                return delete(p, nid, "timer", "timerId");
            case "/api/appCfg/deleteNoticeModel":
                return delete(p, nid, "noticeModel", "noticeModelId");
            case "/api/appCfg/deleteControl":
                return delete(p, nid, "control", "controlId");
            case "/api/appCfg/deleteDev":
                return delete(p, nid, "device", "devId");
            case "/api/appCfg/getControlAndPanelList4App": {
                JSONObject h = home(p.optString("sn"), nid);
                return new JSONObject().put("control", Store.list(h, "control")).put("devicePanel", Store.list(h, "devicePanel"));
            }
            case "/api/appCfg/getControlList": {
                JSONArray out = new JSONArray();
                JSONArray controls = Store.list(home(p.optString("sn"), nid), "control");
                String type = p.optString("type"), key = p.optString("searchKey");
                for (int i = 0; i < controls.length(); i++) {
                    JSONObject c = controls.getJSONObject(i);
                    if (!type.isEmpty() && !type.equals(c.optString("type"))) continue;
                    if (!key.isEmpty() && !String.valueOf(c.opt("label")).contains(key)) continue;
                    out.put(new JSONObject().put("id", c.opt("id")).put("label", c.opt("label")).put("notes", c.opt("notes")).put("type", c.opt("type")));
                }
                return out;
            }
            case "/api/appCfg/getDevLib":
                return filter(store.library.getJSONArray("devTypes"), "id", p.optString("devTypeId"));
            case "/api/appCfg/getDevFunctionTypeList": {
                JSONArray f = store.library.getJSONObject("functionTypes").optJSONArray(p.optString("devTypeId"));
                return f == null ? new JSONArray() : f;
            }
            case "/api/appCfg/getDeviceConfTemplate": {
                // a type without parameters has an empty template
                JSONObject t = Store.find(store.library.getJSONArray("confTemplates"), "devTypeId", p.optString("devTypeId"));
                return t != null ? t : new JSONObject().put("devTypeId", p.optString("devTypeId")).put("conf", new JSONArray());
            }
            // ---- floors, rooms, pages and resolutions
            case "/api/appCfg/getUi4App": {
                JSONObject h = home(p.optString("sn"), nid);
                return new JSONObject().put("resolutionType", p.optString("resolutionType")).put("floor", floors(h));
            }
            case "/api/appCfg/saveFloorInfo": {
                JSONObject h = home(p.optString("sn"), nid);
                JSONObject d = p.getJSONObject("floorData");
                JSONObject floor = place(floors(h), d, "floor");
                saved(h, p);
                return floor;
            }
            case "/api/appCfg/saveAreaInfo": {
                JSONObject h = home(p.optString("sn"), nid);
                JSONObject floor = found(Store.find(floors(h), "id", p.optString("floorId")));
                JSONObject area = place(sub(floor, "area"), p.getJSONObject("areaData"), "area");
                saved(h, p);
                return area;
            }
            case "/api/appCfg/saveAreaBackground": {
                JSONObject h = home(p.optString("sn"), nid);
                JSONObject area = found(area(h, p.optString("areaId")));
                area.put("bgImageAddr", "bg_" + area.getString("id") + ".png");
                saved(h, null);
                return new JSONObject().put("id", area.get("id")).put("name", area.opt("name")).put("background", area.get("bgImageAddr"));
            }
            case "/api/appCfg/savePageInfo": {
                JSONObject h = home(p.optString("sn"), nid);
                JSONObject area = found(area(h, p.optString("areaId")));
                JSONObject page = place(sub(area, "page"), p.getJSONObject("pageData"), "page");
                saved(h, null);
                return page;
            }
            case "/api/appCfg/deleteFloor": {
                JSONObject h = home(p.optString("sn"), nid);
                for (String id : ids(p.opt("floorIds"))) Store.remove(floors(h), "id", id);
                saved(h, p);
                return null;
            }
            case "/api/appCfg/deleteArea": {
                JSONObject h = home(p.optString("sn"), nid);
                JSONArray floors = floors(h);
                for (String id : ids(p.opt("areaIds")))
                    for (int i = 0; i < floors.length(); i++) Store.remove(sub(floors.getJSONObject(i), "area"), "id", id);
                saved(h, p);
                return null;
            }
            case "/api/appCfg/deletePage": {
                JSONObject h = home(p.optString("sn"), nid);
                JSONObject area = found(area(h, p.optString("areaId")));
                for (String id : ids(p.opt("pageIds"))) Store.remove(sub(area, "page"), "id", id);
                saved(h, null);
                return null;
            }
            case "/api/appCfg/getResolutionInfo4App": {
                JSONObject h = home(p.optString("sn"), nid);
                JSONArray lib = store.library.getJSONArray("resolutions");
                JSONArray cur = Store.list(h, "resolution");
                String size = Math.min(p.optInt("width"), p.optInt("height")) + "x" + Math.max(p.optInt("width"), p.optInt("height"));
                return new JSONObject().put("curBestResolution", best(cur, size)).put("libBestResolution", best(lib, size))
                        .put("curResolutionList", cur).put("libResolutionList", lib);
            }
            case "/api/appCfg/addResolution": {
                JSONObject h = home(p.optString("sn"), nid);
                JSONObject r = found(Store.find(store.library.getJSONArray("resolutions"), "type", p.optString("resolutionType")));
                if (Store.find(Store.list(h, "resolution"), "type", r.getString("type")) == null) Store.list(h, "resolution").put(r);
                return null;
            }
            case "/api/appCfg/copyResolutionOverall": {
                JSONObject h = home(p.optString("sn"), nid);
                found(Store.find(Store.list(h, "resolution"), "type", p.optString("toResolutionType")));
                return null;
            }
            // ---- history data, from the values the gateway kept
            case "/api/data/getData0": {
                long start = p.optLong("start"), end = p.optLong("end");
                if (end >= start) return day(p, nid, start, end);
                // an event list pages back in time: the newest record at or before start first, down to end
                JSONArray back = new JSONArray(), all = history(p, nid);
                for (int i = all.length() - 1; i >= 0 && back.length() < PAGE; i--) {
                    long t = all.getJSONObject(i).getLong("time");
                    if (t <= start && t >= end) back.put(all.getJSONObject(i));
                }
                return day(p, nid, end, start).put("value", back).put("next", back.length() == PAGE ? 1 : 0);
            }
            case "/api/data/getData1": {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(p.optLong("start"));
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                c.add(Calendar.DAY_OF_MONTH, 1);
                return day(p, nid, p.optLong("start"), c.getTimeInMillis() - 1);
            }
            case "/api/data/getData2":
                return stats(p, nid, p.optLong("month"), Calendar.MONTH, Calendar.DAY_OF_MONTH, "day");
            case "/api/data/getData3":
                return stats(p, nid, p.optLong("year"), Calendar.YEAR, Calendar.MONTH, "month");
            // ---- IR library
            case "/api/irControl/getIrBrandList": {
                JSONArray out = new JSONArray();
                JSONArray brands = store.library.getJSONArray("irBrands");
                for (int i = 0; i < brands.length(); i++) {
                    JSONObject b = brands.getJSONObject(i);
                    if (!p.has("irDeviceType") || b.getJSONArray("types").toString().matches(".*\\b" + p.get("irDeviceType") + "\\b.*"))
                        out.put(new JSONObject().put("id", b.get("id")).put("name", b.get("name")));
                }
                return out;
            }
            case "/api/irControl/getIrRemoteControllerList": {
                JSONArray remotes = filter(store.library.getJSONArray("irRemotes"), "brandId", p.optString("irBrandId"));
                remotes = filter(filter(remotes, "cityId", p.optString("cityId")), "serviceProvider", p.optString("serviceProvider"));
                return filter(remotes, "type", p.optString("irDeviceType"));
            }
            case "/api/irControl/getIrCityAreaList":
                return store.library.getJSONArray("provinces");
            case "/api/irControl/getSTBServiceProviderList":
                return filter(store.library.getJSONArray("stbProviders"), "cityId", p.optString("cityId"));
            // ---- Baidu speakers' panels: the panels of the user's gateways
            case "/api/baiduai/getPanel":
            case "/api/baiduai/getPanelBySn": {
                JSONArray out = new JSONArray();
                for (Iterator<String> it = store.homes.keys(); it.hasNext(); ) {
                    JSONObject h = store.homes.getJSONObject(it.next());
                    JSONObject g = h.getJSONObject("gateway");
                    if (Store.role(h, nid) == 0 || (p.has("sn") && !p.getString("sn").equals(g.getString("did")))) continue;
                    JSONArray panels = new JSONArray();
                    JSONArray devices = Store.list(h, "device");
                    for (int i = 0; i < devices.length(); i++) {
                        JSONObject d = devices.getJSONObject(i);
                        if (d.optString("devTypeId").matches("0001000[AD]|00010012"))
                            panels.put(new JSONObject().put("pName", d.opt("name")).put("pSN", d.opt("addr")).put("pToken", Store.md5(d.optString("id"))).put("pUUID", d.opt("id")));
                    }
                    out.put(new JSONObject().put("devToken", Store.md5(g.getString("key"))).put("devUUID", g.get("did"))
                            .put("devName", g.opt("name")).put("panels", panels).put("sn", g.get("did")));
                }
                if (path.endsWith("BySn")) return out.length() == 0 ? found(null) : out.get(0);
                return out;
            }
            // ---- the engineer's templates
            case "/api/eng/logout":
                store.expiries.remove(token);
                return null;
            case "/api/eng/getTemplateList": {
                JSONArray out = new JSONArray();
                JSONArray t = store.library.getJSONArray("templates");
                for (int i = 0; i < t.length(); i++)
                    out.put(new JSONObject().put("templateId", t.getJSONObject(i).get("templateId")).put("name", t.getJSONObject(i).opt("name")).put("remark", t.getJSONObject(i).opt("remark")));
                return out;
            }
            case "/api/eng/getTemplateInfo":
                return found(Store.find(store.library.getJSONArray("templates"), "templateId", p.optString("templateId"))).getJSONArray("zigbee");
            case "/api/eng/createProject": {
                JSONObject t = found(Store.find(store.library.getJSONArray("templates"), "templateId", p.optString("templateId")));
                String did = p.getString("mac").replace(":", "").toUpperCase();
                if (store.home(did) != null) throw new ApiError(3010, "project exists");
                JSONObject first = store.homes.getJSONObject(store.homes.keys().next());
                JSONObject h = new JSONObject().put("gateway", new JSONObject(first.getJSONObject("gateway").toString())
                        .put("did", did).put("nid", did).put("name", p.optString("name")).put("key", Store.md5(did).substring(0, 8)))
                        .put("members", new JSONObject().put(nid, 1)).put("values", new JSONObject())
                        .put("config", new JSONObject(first.getJSONObject("config").toString()))
                        .put("zigbeeWhiteList", p.has("zigbee") ? p.get("zigbee") : t.getJSONArray("zigbee"));
                store.homes.put(did, h);
                return null;
            }
        }
        throw new ApiError(404, "unknown call " + path);
    }

    private JSONObject session(JSONObject user) throws JSONException {
        String token = store.newToken();
        store.tokens.put(token, user.getString("nid"));
        store.expiries.put(token, System.currentTimeMillis() + SESSION_SECONDS * 1000L);
        return new JSONObject().put("nid", user.get("nid")).put("access_token", token).put("extip", "127.0.0.1")
                .put("ws", wsAddress).put("expired", SESSION_SECONDS);
    }

    private void checkVcode(String phone, String vcode) {
        if (vcode == null || !vcode.equals(store.vcodes.get(phone))) throw new ApiError(2012, "wrong vcode");
        store.vcodes.remove(phone);
    }

    /** A small APK: a zip with a manifest and 64 KB of padding, so a download reports progress. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.setLevel(0);
            zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"com.sn.nexhome\" android:versionName=\"1.1\"/>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new java.util.zip.ZipEntry("assets/padding"));
            zip.write(new byte[65536]);
        }
        return out.toByteArray();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? parse(x[i]) : 0) - (i < y.length ? parse(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JSONObject user(String nid) {
        JSONObject u = store.userByNid(nid);
        if (u == null) throw new ApiError(2010, "no such account");
        return u;
    }

    /** The home of a gateway the user is a member of. */
    private JSONObject home(String id, String nid) {
        JSONObject h = store.home(id);
        if (h == null || Store.role(h, nid) == 0) throw new ApiError(3001, "no such gateway: " + id);
        return h;
    }

    private JSONObject adminHome(String id, String nid) {
        JSONObject h = home(id, nid);
        if (Store.role(h, nid) != 1) throw new ApiError(3011, "not the admin");
        return h;
    }

    private static <T> T found(T o) {
        if (o == null) throw new ApiError(404, "not found");
        return o;
    }

    private void memberPush(JSONObject h, int type, String who) throws JSONException {
        JSONObject u = store.userByNid(who);
        gateway.push(h, "TMember", new JSONObject().put("type", type).put("nid", who).put("name", u == null ? who : u.opt("name")));
    }

    private static JSONObject cfg(JSONObject h) throws JSONException {
        JSONObject c = h.optJSONObject("cfg");
        if (c == null) {
            JSONObject g = h.getJSONObject("gateway");
            c = new JSONObject().put("id", g.get("did")).put("sn", g.get("did")).put("profileName", g.opt("name"))
                    .put("projectType", h.getJSONObject("config").getJSONObject("resourceUrl").opt("projectType"))
                    .put("model", g.opt("dt")).put("editVer", 1).put("devCfgVer", 1).put("deleted", 0)
                    .put("createDate", String.valueOf(System.currentTimeMillis()));
            h.put("cfg", c);
        }
        return c;
    }

    private static JSONObject cfgInfo(JSONObject h) throws JSONException {
        return new JSONObject(cfg(h).toString()).put("cloudMD5", Store.configHash(h));
    }

    /** A saved change raises the edit version; doApply hands it to the gateway at once. */
    private void saved(JSONObject h, JSONObject p) throws JSONException {
        JSONObject c = cfg(h);
        c.put("editVer", c.getInt("editVer") + 1);
        String apply = p == null ? "" : p.optString("doApply");
        if (apply.equals("1") || apply.equals("true")) apply(h);
    }

    private void apply(JSONObject h) throws JSONException {
        JSONObject c = cfg(h);
        c.put("devCfgVer", c.getInt("editVer"));
        gateway.push(h, "TConfigUpdate", new JSONObject().put("dnid", h.getJSONObject("gateway").get("nid")));
    }

    private Object save(JSONObject p, String nid, String list, JSONObject d) throws JSONException {
        JSONObject h = home(p.optString("sn"), nid);
        if (d.optString("id").isEmpty()) d.put("id", store.nextId(list));
        Store.upsert(Store.list(h, list), d);
        saved(h, p);
        return new JSONObject().put("id", d.get("id"));
    }

    /** Adds to d what the stored entry with its id keeps and d lacks. */
    private JSONObject keep(JSONObject p, String nid, String list, JSONObject d) throws JSONException {
        JSONObject old = Store.find(Store.list(home(p.optString("sn"), nid), list), "id", d.optString("id"));
        if (old != null) for (Iterator<String> it = old.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!d.has(k)) d.put(k, old.get(k));
        }
        return d;
    }

    private Object delete(JSONObject p, String nid, String list, String idKey) throws JSONException {
        JSONObject h = home(p.optString("sn"), nid);
        if (!Store.remove(Store.list(h, list), "id", p.optString(idKey))) throw new ApiError(404, "not found");
        saved(h, p);
        return null;
    }

    private static JSONArray search(JSONArray a, String key) {
        if (key == null || key.isEmpty()) return a;
        JSONArray out = new JSONArray();
        for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).toString().contains(key)) out.put(a.opt(i));
        return out;
    }

    private static JSONArray filter(JSONArray a, String key, String value) {
        if (value == null || value.isEmpty()) return a;
        JSONArray out = new JSONArray();
        for (int i = 0; i < a.length(); i++) if (value.equals(a.optJSONObject(i).optString(key))) out.put(a.opt(i));
        return out;
    }

    private static Iterable<String> ids(Object ids) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (ids instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) ids).length(); i++) out.add(((JSONArray) ids).optString(i));
        } else if (ids != null) {
            String s = ids.toString().replaceAll("[\\[\\]\" ]", "");
            for (String x : s.split(",")) if (!x.isEmpty()) out.add(x);
        }
        return out;
    }

    private static JSONArray floors(JSONObject h) throws JSONException {
        return sub(h.getJSONObject("config").getJSONObject("ui"), "floor");
    }

    private static JSONArray sub(JSONObject o, String key) throws JSONException {
        if (!o.has(key)) o.put(key, new JSONArray());
        return o.getJSONArray(key);
    }

    private static JSONObject area(JSONObject h, String id) throws JSONException {
        JSONArray floors = floors(h);
        for (int i = 0; i < floors.length(); i++) {
            JSONObject a = Store.find(sub(floors.getJSONObject(i), "area"), "id", id);
            if (a != null) return a;
        }
        return null;
    }

    /** Sets a device's floor (and room names) from its room. */
    private static void placeDevice(JSONObject h, JSONObject dev) throws JSONException {
        JSONArray floors = floors(h);
        for (int i = 0; i < floors.length(); i++) {
            JSONObject f = floors.getJSONObject(i);
            JSONObject a = Store.find(sub(f, "area"), "id", dev.optString("area"));
            if (a != null) dev.put("floor", f.get("id")).put("floorName", f.opt("name")).put("areaName", a.opt("name"));
        }
    }

    /** Saves the entry's own fields into the one with its id (or a new one), keeping its children. */
    private JSONObject place(JSONArray list, JSONObject d, String prefix) throws JSONException {
        if (d.optString("id").isEmpty()) d.put("id", store.nextId(prefix));
        JSONObject o = Store.find(list, "id", d.getString("id"));
        if (o == null) {
            o = new JSONObject();
            list.put(o);
        }
        for (Iterator<String> it = d.keys(); it.hasNext(); ) {
            String k = it.next();
            o.put(k, d.get(k));
        }
        if (!o.has("name") && o.has("nameIntl")) o.put("name", o.getJSONObject("nameIntl").optString("cn", null));
        return o;
    }

    private static Object best(JSONArray list, String size) {
        for (int i = 0; i < list.length(); i++) if (size.equals(list.optJSONObject(i).optString("name"))) return list.opt(i);
        return list.length() > 0 ? list.opt(0) : JSONObject.NULL;
    }

    private JSONArray history(JSONObject p, String nid) throws JSONException {
        JSONObject h = home(p.optString("sn"), nid);
        JSONObject all = h.optJSONObject("history");
        JSONArray a = all == null ? null : all.optJSONArray(Store.pointKey(p.optString("addr"), p.optString("oid", null)));
        return a == null ? new JSONArray() : a;
    }

    /** The records in [start, end], a page at a time; next 1 says more follow. */
    private JSONObject day(JSONObject p, String nid, long start, long end) throws JSONException {
        JSONArray all = history(p, nid), page = new JSONArray();
        int next = 0;
        for (int i = 0; i < all.length(); i++) {
            long t = all.getJSONObject(i).getLong("time");
            if (t < start || t > end) continue;
            if (page.length() == PAGE) {
                next = 1;
                break;
            }
            page.put(all.getJSONObject(i));
        }
        return new JSONObject().put("sn", p.optString("sn")).put("addr", p.optString("addr")).put("oid", p.optString("oid"))
                .put("next", next).put("value", page);
    }

    /** min, max and average of the numeric records per day of the month or per month of the year. */
    private JSONObject stats(JSONObject p, String nid, long when, int span, int unit, String key) throws JSONException {
        JSONArray all = history(p, nid);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(when);
        Map<Long, double[]> groups = new java.util.TreeMap<>();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < all.length(); i++) {
            c.setTimeInMillis(all.getJSONObject(i).getLong("time"));
            if (c.get(Calendar.YEAR) != at.get(Calendar.YEAR) || (span == Calendar.MONTH && c.get(Calendar.MONTH) != at.get(Calendar.MONTH)))
                continue;
            double v;
            try {
                v = Double.parseDouble(all.getJSONObject(i).getString("val"));
            } catch (NumberFormatException e) {
                continue;
            }
            // each day or month is named by its start (ms), as the app reads it
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            if (unit == Calendar.MONTH) c.set(Calendar.DAY_OF_MONTH, 1);
            long k = c.getTimeInMillis();
            double[] g = groups.get(k);
            if (g == null) groups.put(k, new double[]{v, v, v, 1});
            else {
                g[0] = Math.min(g[0], v);
                g[1] = Math.max(g[1], v);
                g[2] += v;
                g[3]++;
            }
        }
        JSONArray value = new JSONArray();
        for (Map.Entry<Long, double[]> e : groups.entrySet()) {
            double[] g = e.getValue();
            value.put(new JSONObject().put("min", String.valueOf(g[0])).put("max", String.valueOf(g[1]))
                    .put("ave", String.valueOf(g[2] / g[3])).put(key, e.getKey()));
        }
        return new JSONObject().put("sn", p.optString("sn")).put("addr", p.optString("addr")).put("oid", p.optString("oid")).put("value", value);
    }

    /**
     * The project's image package: cus/<10-char dir>/ with an image for every icon the home's
     * config names (file names ending in .png).
     */
    static byte[] resourceTar(JSONObject h) throws IOException {
        java.util.Set<String> icons = new java.util.TreeSet<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([a-z0-9_]+\\.png)\"").matcher(h.optJSONObject("config").toString());
        while (m.find()) icons.add(m.group(1));
        String dir = "cus/" + String.format("%-10s", h.optJSONObject("gateway").optString("did")).replace(' ', '0').substring(0, 10) + "/";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(out)) {
            tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
            for (String icon : icons) {
                TarArchiveEntry e = new TarArchiveEntry(dir + icon);
                e.setSize(PNG.length);
                tar.putArchiveEntry(e);
                tar.write(PNG);
                tar.closeArchiveEntry();
            }
        }
        return out.toByteArray();
    }
}
