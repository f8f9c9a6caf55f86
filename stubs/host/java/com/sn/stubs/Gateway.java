/*
 * Stand-in for the gateway's STOMP side (reached through the cloud broker or its own local STOMP):
 * answers TVersion, TUpgrade and TBus reads and writes from the values it keeps, runs scenes, takes
 * linkage enable writes and runs the linkages a change triggers, and pushes each change to the app
 * as a type-5 TBus message with a timestamp. A gateway commands real devices; here the devices are
 * the values in the Store.
 */
package com.sn.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Gateway {
    /** Where pushes go: each broker hands them to the sessions that may see that gateway. */
    public interface PushSink {
        void push(JSONObject home, JSONObject message);
    }

    static final int CMD_SCENE = 2, CMD_REACTOR = 4;
    static final int ACTION_PAUSE = 2, ACTION_READ = 3, ACTION_SIP = 4;

    private final Store store;
    private final List<PushSink> sinks = new CopyOnWriteArrayList<>();
    private int pushSeq;

    public Gateway(Store store) {
        this.store = store;
    }

    void addSink(PushSink sink) {
        sinks.add(sink);
    }

    /**
     * Answers one request of the app ({type, tid, from, method, to?, ...params}) sent to the gateway
     * of home; the reply carries the request's tid and a "response".
     */
    JSONObject handle(JSONObject home, JSONObject req) throws JSONException {
        String method = req.optString("method");
        int type = req.optInt("type");
        JSONObject pushes = new JSONObject();
        Object response;
        synchronized (store) {
            JSONObject g = home.getJSONObject("gateway");
            switch (method) {
                case "TVersion":
                    response = new JSONObject().put("version1", g.optString("version1"))
                            .put("version2", g.optString("version2")).put("description", g.optString("description"));
                    break;
                case "TUpgrade":
                    JSONObject up = req.optJSONObject("request");
                    g.put("version1", g.optString("version2"));
                    response = new JSONObject();
                    pushes.put("TUpgrade", new JSONObject().put("actor", up == null ? g.optString("name") : up.optString("actor"))
                            .put("action", up == null ? null : up.opt("action")).put("state", "1"));
                    break;
                case "TBus":
                    JSONArray points = req.optJSONArray("request");
                    if (points == null) points = new JSONArray();
                    if (type == 2) {
                        JSONArray changed = new JSONArray();
                        write(home, points, req.optString("val", null), changed, 0);
                        if (changed.length() > 0) pushes.put("TBus", changed);
                        response = new JSONObject();
                    } else {
                        response = new JSONObject().put("request", read(home, points));
                    }
                    break;
                default:
                    response = new JSONObject();
            }
        }
        JSONObject reply = new JSONObject().put("type", 3).put("tid", req.optString("tid"))
                .put("from", Store.address(home)).put("to", req.optString("from")).put("method", method)
                .put("response", response);
        for (java.util.Iterator<String> it = pushes.keys(); it.hasNext(); ) {
            String m = it.next();
            push(home, m, pushes.get(m));
        }
        return reply;
    }

    /**
     * A device of the home reports a value by itself, as a sensor does when it trips: the value is
     * kept, the linkages it triggers run, and the app gets the change as a TBus push.
     */
    public void report(String did, String addr, String oid, String val) throws JSONException {
        JSONObject home = store.home(did);
        JSONArray changed = new JSONArray();
        synchronized (store) {
            write(home, new JSONArray().put(new JSONObject().put("addr", addr).put("oid", oid).put("val", val)), null, changed, 0);
        }
        push(home, "TBus", changed);
    }

    /** Points with the values kept for them (a point never written keeps its own "val"). */
    private JSONArray read(JSONObject home, JSONArray points) throws JSONException {
        JSONObject values = home.getJSONObject("values");
        JSONArray out = new JSONArray();
        for (int i = 0; i < points.length(); i++) {
            JSONObject p = new JSONObject(points.getJSONObject(i).toString());
            String v = values.optString(Store.pointKey(p.optString("addr"), p.optString("oid", null)), null);
            if (p.optString("addr").startsWith("reactor-")) { // a linkage's enable point "reactor-<id>"
                JSONObject linkage = Store.find(Store.list(home, "linkage"), "id", p.optString("addr").substring(8));
                if (linkage != null) v = linkage.optString("enable", "1");
            }
            if (v != null) p.put("val", v);
            out.put(p);
        }
        return out;
    }

    /**
     * Keeps each written point's value (its own "val", else the request's), runs the scene a
     * scene point names and sets the enable flag of the linkage a reactor point names.
     */
    private void write(JSONObject home, JSONArray points, String val, JSONArray changed, int depth) throws JSONException {
        long now = System.currentTimeMillis();
        for (int i = 0; i < points.length(); i++) {
            JSONObject p = points.getJSONObject(i);
            int action = p.optInt("action", 1);
            if (action == ACTION_PAUSE || action == ACTION_READ || action == ACTION_SIP) continue;
            String v = p.optString("val", val);
            int cmd = p.optInt("cmdType", 1);
            String target = p.optString("devId", p.optString("addr"));
            if (p.optString("addr").startsWith("scene-")) { // the app runs a scene by its point "scene-<id>"
                cmd = CMD_SCENE;
                target = p.optString("addr").substring(6);
            }
            if (p.optString("addr").startsWith("reactor-")) { // and turns a linkage on or off by "reactor-<id>"
                cmd = CMD_REACTOR;
                target = p.optString("addr").substring(8);
            }
            if (cmd == CMD_SCENE) {
                JSONObject scene = Store.find(Store.list(home, "scene"), "id", target);
                if (scene != null && depth < 4) write(home, actions(home, scene.optJSONArray("linked")), null, changed, depth + 1);
                continue;
            }
            if (cmd == CMD_REACTOR) {
                JSONObject linkage = Store.find(Store.list(home, "linkage"), "id", target);
                if (linkage != null) linkage.put("enable", v);
            }
            String addr = p.optString("addr", null);
            if (addr == null || v == null) continue;
            String oid = p.optString("oid", null);
            Store.record(home, Store.pointKey(addr, oid), v, now);
            JSONObject c = new JSONObject().put("addr", addr).put("val", v);
            if (oid != null) c.put("oid", oid);
            if ("00011010".equals(oid)) // an IR blaster reports on its study point as a study result (the code index it learned)
                c.put("extend", new JSONObject().put("type", "infrared").put("data", new JSONArray().put(new JSONObject().put("00000009", "1"))));
            changed.put(c);
            if (depth < 4) fire(home, addr, oid, v, changed, depth);
        }
    }

    /**
     * Runs every enabled linkage that one of its trigger conditions ({devId, oid, operator, val})
     * matches the new value, and tells the app with a TReactor push.
     */
    private void fire(JSONObject home, String addr, String oid, String v, JSONArray changed, int depth) throws JSONException {
        JSONArray linkages = Store.list(home, "linkage");
        JSONArray devices = Store.list(home, "device");
        for (int i = 0; i < linkages.length(); i++) {
            JSONObject l = linkages.getJSONObject(i);
            JSONArray trigger = l.optJSONArray("trigger");
            if ("0".equals(l.optString("enable")) || trigger == null) continue;
            for (int t = 0; t < trigger.length(); t++) {
                JSONObject c = trigger.getJSONObject(t);
                JSONObject dev = Store.find(devices, "id", c.optString("devId"));
                if (dev == null || !addr.equals(dev.optString("addr")) || !String.valueOf(oid).equals(c.optString("oid"))
                        || !holds(v, c.optString("operator", "=="), c.optString("val"))) continue;
                write(home, actions(home, l.optJSONArray("linked")), null, changed, depth + 1);
                push(home, "TReactor", new JSONObject().put("message", new JSONObject().put("reactorId", l.getString("id"))));
                break;
            }
        }
    }

    static boolean holds(String v, String operator, String ref) {
        int cmp;
        try {
            cmp = Double.compare(Double.parseDouble(v), Double.parseDouble(ref));
        } catch (NumberFormatException e) {
            cmp = v.compareTo(ref);
        }
        switch (operator) {
            case ">": return cmp > 0;
            case ">=": return cmp >= 0;
            case "<": return cmp < 0;
            case "<=": return cmp <= 0;
            case "!=": return cmp != 0;
            default: return cmp == 0;
        }
    }

    /** A scene's actions as points: each devId is turned into the device's addr. */
    private JSONArray actions(JSONObject home, JSONArray linked) throws JSONException {
        JSONArray out = new JSONArray();
        if (linked == null) return out;
        JSONArray devices = Store.list(home, "device");
        for (int i = 0; i < linked.length(); i++) {
            JSONObject a = new JSONObject(linked.getJSONObject(i).toString());
            JSONObject dev = Store.find(devices, "id", a.optString("devId"));
            if (a.optInt("cmdType", 1) != CMD_SCENE && dev != null) {
                a.put("addr", dev.optString("addr"));
                a.remove("devId");
            }
            out.put(a);
        }
        return out;
    }

    /** Sends a type-5 message of the gateway to everyone who may see it. */
    void push(JSONObject home, String method, Object request) throws JSONException {
        JSONObject msg = new JSONObject().put("type", 5).put("tid", "srv-" + nextPush())
                .put("from", Store.address(home)).put("method", method).put("request", request)
                .put("timestamp", System.currentTimeMillis());
        for (PushSink s : sinks) s.push(home, msg);
    }

    private synchronized int nextPush() {
        return ++pushSeq;
    }
}
