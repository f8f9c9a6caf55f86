/*
 * Exercises StandInServers over real sockets without the app: HTTP through OkHttp, a
 * STOMP-over-WebSocket client written inline, and a UDP socket. Each test gets its own instance
 * from start(), and tearDown stops it along with any WebSocket the test opened. A typical test
 * logs in over HTTP to get a token, nid and broker address, then connects and subscribes. It sends
 * a frame to the gateway's topic and reads the frames that the listener queues; body() extracts
 * the JSON from each. Other tests cover a refused token, member roles, NSDP discovery and a
 * linkage set off by a write.
 */
package com.sn.stubs;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The stand-in cloud and gateway as the app meets them: a login over HTTP, then the STOMP session
 * the login reply points to, and a TBus write whose change comes back as a type-5 push.
 */
public class StandInServersTest {
    /**
     * The address and oid that the write test sets and that the push checks look for.
     */
    private static final String LIGHT = "00124B0000000001", SWITCH = "00010005";
    private final OkHttpClient http = new OkHttpClient();
    /**
     * Filled on OkHttp's reader thread and drained by next() on the test thread, so it needs a
     * thread-safe blocking queue.
     */
    private final BlockingQueue<String> frames = new LinkedBlockingQueue<>();
    private StandInServers servers;
    private WebSocket ws;

    @Before
    public void setUp() throws Exception {
        // This class owns its instance via start(), unlike the app tests that use shared(), and
        // stops it after each test.
        servers = StandInServers.start();
    }

    @After
    public void tearDown() {
        // 1000 is the normal WebSocket close code. ws stays null in tests that never open a
        // socket, such as the HTTP and NSDP ones.
        if (ws != null) ws.close(1000, null);
        servers.stop();
    }

    /**
     * Adds a Bearer header only when a token is given. try-with-resources closes the response so
     * its connection is released after the body is read.
     */
    private JSONObject post(String path, String token, String body) throws Exception {
        Request.Builder b = new Request.Builder().url(servers.cloudUrl + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
        if (token != null) b.header("Authorization", "Bearer " + token);
        try (Response r = http.newCall(b.build()).execute()) {
            return new JSONObject(r.body().string());
        }
    }

    /**
     * The password is sent as Store.md5 of the plain text. Code 0 means success, and data supplies
     * the nid, ws and access_token used later.
     */
    private JSONObject login(String user) throws Exception {
        JSONObject reply = post("/api/auth/login", null,
                new JSONObject().put("username", user).put("password", Store.md5("123456")).toString());
        assertEquals(0, reply.getInt("code"));
        return reply.getJSONObject("data");
    }

    /** CONNECTs and SUBSCRIBEs (sub-0 topic, sub-1 queue) as the app's STOMPClient does. */
    private void connect(JSONObject login) throws Exception {
        Request r = new Request.Builder().url("ws://" + login.getString("ws")).header("Sec-WebSocket-Protocol", "v10.stomp").build();
        ws = http.newWebSocket(r, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Every text frame is queued in arrival order; nothing here filters by
                // subscription.
                frames.add(text);
            }
        });
        String nid = login.getString("nid");
        // A STOMP frame is a command, header lines, a blank line, a body and a NUL byte. The token
        // travels in client-id, and CONNECTED must come back before subscribing.
        ws.send("CONNECT\nlogin:app\nclient-id:" + login.getString("access_token") + "\naccept-version:1.2\nheart-beat:5000,5000\n\n\0");
        assertTrue(next().startsWith("CONNECTED\n"));
        // Both destinations end in the user's nid. The tests later tell topic pushes (sub-0) from
        // queue replies (sub-1) by these ids.
        ws.send("SUBSCRIBE\ndestination:/topic/nexhome.topic.SmartControl." + nid + "\nid:sub-0\n\n\0");
        ws.send("SUBSCRIBE\ndestination:/queue/nexhome.queue.SmartControl." + nid + "\nid:sub-1\n\n\0");
    }

    private void send(JSONObject body) throws Exception {
        // The destination is built from the body's to field, so to "SN8001.GW2001" ends the topic
        // name in SN8001.GW2001. The JSON body is followed directly by the NUL terminator.
        ws.send("SEND\ndestination:/topic/nexhome.topic." + body.getString("to") + "\n\n" + body + "\0");
    }

    private String next() throws InterruptedException {
        // Waits at most 5 s for each frame and fails with a message instead of handing back null.
        String f = frames.poll(5, TimeUnit.SECONDS);
        assertNotNull("no frame from the broker", f);
        return f;
    }

    private static JSONObject body(String frame) throws Exception {
        // Takes the text between the blank line that ends the headers and the NUL. For example,
        // "MESSAGE\nsubscription:sub-1\n\n{...}\0" yields {...}.
        return new JSONObject(frame.substring(frame.indexOf("\n\n") + 2, frame.indexOf('\0')));
    }

    @Test
    public void loginThenTBusWriteIsPushedBack() throws Exception {
        JSONObject login = login("13800000000");
        // The from fields of later frames must name this same nid.
        assertEquals("U1001", login.getString("nid"));
        connect(login);
        // Type 2 with action 1 writes val to the addr/oid point. The reply must echo tid "1".
        JSONObject write = new JSONObject().put("request", new org.json.JSONArray()
                        .put(new JSONObject().put("action", 1).put("addr", LIGHT).put("oid", SWITCH).put("val", "1")))
                .put("type", 2).put("tid", "1").put("from", "SmartControl.U1001").put("method", "TBus").put("to", "SN8001.GW2001");
        // Taken before sending so the push's timestamp can be checked as no older than the write.
        long before = System.currentTimeMillis();
        send(write);
        JSONObject reply = null, push = null;
        // Reply and push may arrive in either order, so both are read and told apart by type. Type
        // 5 is the push on sub-0, and anything else is the reply on sub-1.
        for (int i = 0; i < 2; i++) {
            String f = next();
            JSONObject b = body(f);
            if (b.optInt("type") == 5) {
                assertTrue(f.contains("subscription:sub-0"));
                push = b;
            } else {
                assertTrue(f.contains("subscription:sub-1"));
                reply = b;
            }
        }
        assertEquals("1", reply.getString("tid"));
        assertTrue(reply.has("response"));
        assertEquals("TBus", push.getString("method"));
        assertEquals("SN8001.GW2001", push.getString("from"));
        assertTrue(push.getLong("timestamp") >= before);
        JSONObject point = push.getJSONArray("request").getJSONObject(0);
        assertEquals(LIGHT, point.getString("addr"));
        assertEquals("1", point.getString("val"));
    }

    @Test
    public void sceneRunPushesTheValuesOfItsActions() throws Exception {
        // This time the request names a scene by devId with cmdType 2, not an addr/oid point.
        connect(login("13800000000"));
        send(new JSONObject().put("request", new org.json.JSONArray()
                        .put(new JSONObject().put("action", 1).put("devId", "scene1").put("cmdType", 2).put("val", "1")))
                .put("type", 2).put("tid", "2").put("from", "SmartControl.U1001").put("method", "TBus").put("to", "SN8001.GW2001"));
        JSONObject push = body(next());
        // If the first frame is the direct reply, one more read gets the type-5 push.
        if (push.optInt("type") != 5) push = body(next());
        String points = push.getJSONArray("request").toString();
        // Passing points as the message shows the whole array when either address is missing.
        assertTrue(points, points.contains("\"addr\":\"" + LIGHT + "\"") && points.contains("\"addr\":\"00124B0000000004\""));
    }

    @Test
    public void brokerRefusesAnUnknownToken() throws Exception {
        // The token is swapped before connecting, so the broker sees one it never issued.
        JSONObject login = login("13800000000").put("access_token", "stale");
        Request r = new Request.Builder().url("ws://" + login.getString("ws")).build();
        ws = http.newWebSocket(r, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                frames.add(text);
            }
        });
        // Sent without the subprotocol or login headers. The answer must be an ERROR frame whose
        // message header holds JSON with code 2.
        ws.send("CONNECT\nclient-id:stale\naccept-version:1.2\n\n\0");
        String f = next();
        assertTrue(f, f.startsWith("ERROR\n") && f.contains("message:{\"code\":2"));
    }

    @Test
    public void onlyTheAdminLetsAnotherUserIn() throws Exception {
        // Both accounts log in first; the invite below names U1002 as the user to let in.
        String guest = login("13800000001").getString("access_token");
        String admin = login("13800000000").getString("access_token");
        String bind = new JSONObject().put("sn", "GW2001").toString();
        // The guest's bind is refused with 3002 before the invite. After the invite, the roster
        // shows GW2001 with role 2 for the guest, and both a second bind and an attempt to kick
        // U1001 get 3011.
        assertEquals(3002, post("/api/member/bindDevice", guest, bind).getInt("code"));
        String invite = new JSONObject().put("sn", "GW2001").put("unid", "U1002").toString();
        assertEquals(0, post("/api/member/inviteUser", admin, invite).getInt("code"));
        // roster is posted with an empty body, and its first entry must now be GW2001.
        JSONObject gw = post("/api/member/roster", guest, "").getJSONObject("data").getJSONArray("roster").getJSONObject(0);
        assertEquals("GW2001", gw.getString("did"));
        assertEquals(2, gw.getInt("role"));
        assertEquals(3011, post("/api/member/bindDevice", guest, bind).getInt("code"));
        String kick = new JSONObject().put("sn", "GW2001").put("unid", "U1001").toString();
        assertEquals(3011, post("/api/member/kickUser", guest, kick).getInt("code"));
    }

    @Test
    public void nsdpSearchIsAnsweredWithTheGatewaysAddresses() throws Exception {
        // Binds loopback on any free port; the 5 s timeout keeps receive from blocking forever if
        // no answer comes.
        try (java.net.DatagramSocket app = new java.net.DatagramSocket(0, java.net.InetAddress.getByName("127.0.0.1"))) {
            app.setSoTimeout(5000);
            // An M-SEARCH request with nsdp headers, CRLF line ends and a closing blank line, sent
            // to the servers' nsdpPort.
            byte[] search = "M-SEARCH * HTTP/1.1\r\nMan: nsdp:discover\r\nSt: nsdp:all\r\nSN: 1\r\n\r\n".getBytes("UTF-8");
            app.send(new java.net.DatagramPacket(search, search.length, java.net.InetAddress.getByName("127.0.0.1"), servers.nsdpPort));
            java.net.DatagramPacket in = new java.net.DatagramPacket(new byte[1024], 1024);
            app.receive(in);
            String reply = new String(in.getData(), 0, in.getLength(), "UTF-8");
            // gateways maps a serial to a pair; index 0 must appear as LOCATION and index 1 as WS
            // in the reply.
            String[] gw = servers.gateways.get("GW2001");
            assertTrue(reply, reply.startsWith("HTTP/1.1 200") && reply.contains("USN: GW2001\r\n")
                    && reply.contains("LOCATION: " + gw[0] + "\r\n") && reply.contains("WS: " + gw[1] + "\r\n"));
        }
    }

    @Test
    public void openingTheDoorRunsItsLinkage() throws Exception {
        connect(login("13800000000"));
        // The write goes to a point on another device, and the linkage it triggers must in turn
        // push a change for LIGHT.
        send(new JSONObject().put("request", new org.json.JSONArray()
                        .put(new JSONObject().put("action", 1).put("addr", "00124B000000000B").put("oid", "0001000A").put("val", "1")))
                .put("type", 2).put("tid", "3").put("from", "SmartControl.U1001").put("method", "TBus").put("to", "SN8001.GW2001"));
        String reactor = null, bus = null;
        // Reads three frames without assuming their order and keeps the TReactor request and the
        // type-5 TBus push among them.
        for (int i = 0; i < 3; i++) {
            JSONObject b = body(next());
            if ("TReactor".equals(b.optString("method"))) reactor = b.getJSONObject("request").toString();
            if (b.optInt("type") == 5 && "TBus".equals(b.optString("method"))) bus = b.getJSONArray("request").toString();
        }
        // String.valueOf puts "null" in the failure message when the frame never came.
        assertTrue(String.valueOf(reactor), reactor != null && reactor.contains("linkage1"));
        assertTrue(String.valueOf(bus), bus != null && bus.contains(LIGHT));
    }
}
