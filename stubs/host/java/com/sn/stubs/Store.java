/*
 * Stand-in for what the cloud and the gateways keep: accounts, sessions, issued vcodes, the roster
 * (who is a member of which gateway and in which role), and each gateway's home: its project
 * config (floors, rooms, devices, panels), scenes, timers, linkages, device values and their
 * history; and what Baidu's passport and IoT API keep (signed-in users, their bound devices). It
 * starts from the sample home (sample_home.json on the class path).
 */
package com.sn.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    /** username -> {username, password (MD5), nid, name, phone, email, avatar, binval, type} */
    final JSONObject users = new JSONObject();
    /** access token -> user nid */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** access token -> when its session ends (ms) */
    final Map<String, Long> expiries = new ConcurrentHashMap<>();
    /** phone -> vcode last issued */
    final Map<String, String> vcodes = new ConcurrentHashMap<>();
    /** gateway did -> home {gateway, members, config, scene, timer, linkage, values, history, ...} */
    final JSONObject homes = new JSONObject();
    /** what the sample gives the whole cloud: app version, IR library, device library, templates */
    final JSONObject library;
    /** Baidu's side: passport users {uid, uname, portrait, token, devices (bound)}, and "oauth": deviceUuid -> its maker's OAuth client {ak, sk} */
    final JSONObject baidu;
    private int seq = 100;

    public Store(JSONObject sample) throws JSONException {
        JSONArray us = sample.getJSONArray("users");
        for (int i = 0; i < us.length(); i++) {
            JSONObject u = us.getJSONObject(i);
            u.put("password", md5(u.getString("password")));
            users.put(u.getString("username"), u);
        }
        JSONArray gs = sample.getJSONArray("homes");
        long now = System.currentTimeMillis();
        for (int i = 0; i < gs.length(); i++) {
            JSONObject h = gs.getJSONObject(i);
            homes.put(h.getJSONObject("gateway").getString("did"), h);
            // the sample's history gives each record's age ("ago", ms): its time is counted back from the start
            JSONObject history = h.optJSONObject("history");
            for (Iterator<String> k = history == null ? null : history.keys(); k != null && k.hasNext(); ) {
                JSONArray records = history.getJSONArray(k.next());
                for (int r = 0; r < records.length(); r++) {
                    JSONObject rec = records.getJSONObject(r);
                    if (rec.has("ago")) rec.put("time", now - rec.getLong("ago")).remove("ago");
                }
            }
        }
        library = sample.getJSONObject("library");
        baidu = sample.getJSONObject("baidu");
    }

    /** The sample home from the class path. */
    public static Store sample() {
        try (InputStream in = Store.class.getResourceAsStream("/sample_home.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new Store(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("sample_home.json: " + e.getMessage(), e);
        }
    }

    synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the cloud keeps for an account (null if none), for tests to check. */
    public synchronized JSONObject user(String username) {
        return users.optJSONObject(username);
    }

    /** The Baidu passport user a token is signed in as (null if none), with the devices bound to it. */
    public synchronized JSONObject baiduUser(String token) {
        return find(baidu.optJSONArray("users"), "token", token);
    }

    /** The vcode last issued to phone, as the user reads it from the SMS. */
    public String vcode(String phone) {
        return vcodes.get(phone);
    }

    JSONObject userByNid(String nid) {
        for (Iterator<String> it = users.keys(); it.hasNext(); ) {
            JSONObject u = users.optJSONObject(it.next());
            if (nid != null && nid.equals(u.optString("nid"))) return u;
        }
        return null;
    }

    /** The home of a gateway named by did, nid or "df.nid" (a STOMP "to"). */
    public JSONObject home(String id) {
        if (id == null) return null;
        for (Iterator<String> it = homes.keys(); it.hasNext(); ) {
            JSONObject h = homes.optJSONObject(it.next());
            JSONObject g = h.optJSONObject("gateway");
            if (id.equals(g.optString("did")) || id.equals(g.optString("nid"))
                    || id.equals(g.optString("df") + "." + g.optString("nid"))) return h;
        }
        return null;
    }

    /** For tests: a named list of a gateway's home (scene, timer, linkage, device...), or its "values". */
    public synchronized Object kept(String did, String name) throws JSONException {
        JSONObject h = home(did);
        return name.equals("values") ? h.getJSONObject("values") : list(h, name);
    }

    /** The gateway's "df.nid", as it signs its messages. */
    static String address(JSONObject home) {
        JSONObject g = home.optJSONObject("gateway");
        return g.optString("df") + "." + g.optString("nid");
    }

    /** Role of the user in the home: 1 admin, 2 user, 0 none. */
    static int role(JSONObject home, String nid) {
        JSONObject m = home.optJSONObject("members");
        return m == null || nid == null ? 0 : m.optInt(nid, 0);
    }

    /** A named list of the home: device, control, devicePanel and noticeModel live in its config. */
    static JSONArray list(JSONObject home, String name) throws JSONException {
        boolean inConfig = name.equals("device") || name.equals("control") || name.equals("devicePanel") || name.equals("noticeModel");
        JSONObject owner = inConfig ? home.getJSONObject("config") : home;
        JSONArray a = owner.optJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            owner.put(name, a);
        }
        return a;
    }

    static JSONObject find(JSONArray a, String key, String id) {
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && id != null && id.equals(o.optString(key, null))) return o;
        }
        return null;
    }

    /** Replaces the entry with the same "id", or appends it. */
    static void upsert(JSONArray a, JSONObject o) throws JSONException {
        for (int i = 0; i < a.length(); i++) {
            JSONObject x = a.optJSONObject(i);
            if (x != null && o.optString("id").equals(x.optString("id"))) {
                a.put(i, o);
                return;
            }
        }
        a.put(o);
    }

    static boolean remove(JSONArray a, String key, String id) {
        for (int i = 0; i < a.length(); i++) {
            JSONObject x = a.optJSONObject(i);
            if (x != null && id != null && id.equals(x.optString(key, null))) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    /** Device values are kept under "addr" or "addr/oid". */
    static String pointKey(String addr, String oid) {
        return oid == null || oid.isEmpty() ? addr : addr + "/" + oid;
    }

    /** Keeps a written value and its time in the point's history. */
    static void record(JSONObject home, String key, String val, long time) throws JSONException {
        home.getJSONObject("values").put(key, val);
        JSONObject history = home.optJSONObject("history");
        if (history == null) {
            history = new JSONObject();
            home.put("history", history);
        }
        JSONArray h = history.optJSONArray(key);
        if (h == null) {
            h = new JSONArray();
            history.put(key, h);
        }
        h.put(new JSONObject().put("val", val).put("time", time));
    }

    /** The value a gateway keeps for a point ("addr" or "addr/oid"), or null: for tests. */
    public synchronized String value(String did, String key) {
        JSONObject home = homes.optJSONObject(did);
        return home == null ? null : home.optJSONObject("values").optString(key, null);
    }

    /** The config's hash: it changes with every save. */
    static String configHash(JSONObject home) {
        return md5(home.optJSONObject("config").toString());
    }
}
