/*
 * Stand-in for a gateway's LAN HTTP (the LOCATION of its NSDP answer): GET /getDeviceList?type=
 * and /searchDeviceList?type= list the devices it finds on its buses (type 0 all, 1 Zigbee, 4
 * cameras; names in Base64), POST /setZigbee opens Zigbee joining, POST /setConfig
 * {"confUrl","confMd5","version"} makes it fetch its new config from the app's own server and
 * announce nsdp:cfgDown, GET / is its test config, naming /cus.tar and /lib.tar as its image packages.
 */
package com.sn.stubs;

import fi.iki.elonen.NanoHTTPD;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class GatewayHttp extends NanoHTTPD {
    private static final Logger LOG = Logger.getLogger("GatewayHttp");
    private final Store store;
    private final String did;
    NsdpResponder nsdp;

    public GatewayHttp(int port, Store store, String did) {
        super("127.0.0.1", port);
        this.store = store;
        this.did = did;
    }

    @Override
    public Response serve(IHTTPSession s) {
        try {
            Map<String, String> files = new HashMap<>();
            if (s.getMethod() == Method.POST) s.parseBody(files);
            String body = files.get("postData");
            JSONObject home = store.home(did);
            switch (s.getUri()) {
                case "/getDeviceList":
                case "/searchDeviceList": {
                    String type = s.getParms().get("type");
                    boolean cameras = s.getUri().equals("/searchDeviceList") || "4".equals(type);
                    JSONArray out = new JSONArray();
                    synchronized (store) {
                        JSONArray lan = Store.list(home, "lan");
                        for (int i = 0; i < lan.length(); i++) {
                            JSONObject d = lan.getJSONObject(i);
                            if (cameras != "4".equals(d.optString("type"))) continue;
                            if (!cameras && "1".equals(type) && !"1".equals(d.optString("type"))) continue;
                            out.put(new JSONObject().put("addr", d.get("addr"))
                                    .put("name", Base64.getEncoder().encodeToString(d.getString("name").getBytes(StandardCharsets.UTF_8)))
                                    .put("devTypeId", d.opt("devTypeId")).put("busId", d.opt("busId")));
                        }
                    }
                    return newFixedLengthResponse(Response.Status.OK, "application/json", out.toString());
                }
                case "/setZigbee":
                    synchronized (store) {
                        home.put("zigbeeOpenUntil", System.currentTimeMillis() + 180000);
                    }
                    return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "ok");
                case "/setConfig": {
                    JSONObject p = new JSONObject(body == null ? "{}" : body);
                    String url = p.getString("confUrl");
                    if (!url.startsWith("http")) url = "http://" + url;
                    String conf = fetch(url + (url.contains("?") ? "&" : "?") + "sn=" + did);
                    if (!Store.md5(conf).equalsIgnoreCase(p.optString("confMd5", Store.md5(conf))))
                        return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "md5 mismatch");
                    synchronized (store) {
                        home.put("config", new JSONObject(conf));
                        home.getJSONObject("gateway").put("confVer", p.optString("version"));
                    }
                    if (nsdp != null) nsdp.announce("nsdp:cfgDown");
                    return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "ok");
                }
                case "/cus.tar":
                case "/lib.tar":
                    synchronized (store) {
                        return CloudServer.bytes(CloudServer.resourceTar(home), "application/x-tar");
                    }
                case "/": {
                    String self = "http://127.0.0.1:" + getListeningPort();
                    JSONObject test;
                    synchronized (store) {
                        test = new JSONObject(home.getJSONObject("config").toString());
                    }
                    test.getJSONObject("resourceUrl").put("localCusPackage", self + "/cus.tar").put("localLibPackage", self + "/lib.tar");
                    return newFixedLengthResponse(Response.Status.OK, "application/json", test.toString());
                }
                default:
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
            }
        } catch (Exception e) {
            LOG.warning(s.getUri() + ": " + e);
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    /** Fetches the app's config file; only a loopback address is ever reached. */
    private static String fetch(String url) throws Exception {
        URL u = new URL(url);
        if (!InetAddress.getByName(u.getHost()).isLoopbackAddress()) throw new IllegalArgumentException("not on this machine: " + url);
        HttpURLConnection c = (HttpURLConnection) u.openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }
}
