/*
 * Stand-in for the STOMP brokers over WebSocket (subprotocol v10.stomp, STOMP 1.2 frames, one
 * frame per message, lines ending in "\n"): the cloud's broker, whose address the login reply
 * gives (CONNECT with client-id = access token; SEND to /topic/nexhome.topic.<df>.<gwNid>), and a
 * gateway's local STOMP, found by NSDP (CONNECT with client-id = the gateway's key; SEND without
 * destination). Requests go to the Gateway; its reply comes back as a MESSAGE on the session's
 * queue subscription, its pushes on the topic subscription of every session that may see them.
 */
package com.sn.stubs;

import fi.iki.elonen.NanoWSD;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Logger;

public class StompBroker extends NanoWSD implements Gateway.PushSink {
    private static final Logger LOG = Logger.getLogger("StompBroker");
    private final Store store;
    private final Gateway gateway;
    /** null for the cloud broker; the did of the gateway whose local STOMP this is */
    private final String localDid;
    private final Set<Session> sessions = new CopyOnWriteArraySet<>();
    private int messageSeq;

    public StompBroker(int port, Store store, Gateway gateway, String localDid) {
        super("127.0.0.1", port);
        this.store = store;
        this.gateway = gateway;
        this.localDid = localDid;
        gateway.addSink(this);
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        return new Session(handshake);
    }

    @Override
    public void push(JSONObject home, JSONObject message) {
        for (Session s : sessions) {
            if (s.nid == null) continue;
            boolean maySee;
            synchronized (store) {
                maySee = localDid != null ? localDid.equals(home.optJSONObject("gateway").optString("did"))
                        : Store.role(home, s.nid) > 0;
            }
            if (!maySee) continue;
            try {
                s.message("topic", new JSONObject(message.toString()).put("to", "SmartControl." + s.nid).toString());
            } catch (Exception e) {
                LOG.warning("push: " + e);
            }
        }
    }

    /**
     * For tests, the cloud's side of a user's sessions: with code 11 (the account logged in on
     * another phone) each of nid's sessions gets that ERROR frame; with code 0 each is dropped;
     * with a negative code they are only counted. Returns how many sessions nid had.
     */
    public int toSessions(String nid, int code, String device) throws Exception {
        int n = 0;
        for (Session s : sessions) {
            if (!nid.equals(s.nid)) continue;
            n++;
            if (code < 0) continue;
            if (code == 0) {
                sessions.remove(s);
                s.close(WebSocketFrame.CloseCode.GoingAway, "dropped", false);
                continue;
            }
            Map<String, String> h = new LinkedHashMap<>();
            h.put("message", new JSONObject().put("code", code).put("mapTimestamp", String.valueOf(System.currentTimeMillis()))
                    .put("mapDevice", device).toString());
            s.send(frame("ERROR", h, null));
        }
        return n;
    }

    private synchronized int nextMessage() {
        return ++messageSeq;
    }

    static String frame(String command, Map<String, String> headers, String body) {
        StringBuilder sb = new StringBuilder(command).append('\n');
        for (Map.Entry<String, String> h : headers.entrySet()) sb.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        return sb.append('\n').append(body == null ? "" : body).append('\0').toString();
    }

    class Session extends WebSocket {
        String nid;
        /** destination -> subscription id */
        final Map<String, String> subscriptions = new LinkedHashMap<>();

        Session(IHTTPSession handshake) {
            super(handshake);
        }

        @Override
        protected void onOpen() {
            sessions.add(this);
        }

        @Override
        protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            sessions.remove(this);
        }

        @Override
        protected void onPong(WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException exception) {
            sessions.remove(this);
        }

        @Override
        protected void onMessage(WebSocketFrame message) {
            String text = message.getTextPayload();
            if (text == null || text.trim().isEmpty()) return; // heart-beat
            int nul = text.indexOf('\0');
            if (nul >= 0) text = text.substring(0, nul);
            int split = text.indexOf("\n\n");
            String head = split < 0 ? text : text.substring(0, split);
            String body = split < 0 ? "" : text.substring(split + 2);
            String[] lines = head.split("\n");
            Map<String, String> headers = new LinkedHashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int c = lines[i].indexOf(':');
                if (c > 0) headers.put(lines[i].substring(0, c), lines[i].substring(c + 1));
            }
            try {
                handle(lines[0].trim(), headers, body);
            } catch (Exception e) {
                LOG.warning("frame " + lines[0] + ": " + e);
            }
        }

        private void handle(String command, Map<String, String> headers, String body) throws Exception {
            switch (command) {
                case "CONNECT":
                case "STOMP":
                    String clientId = headers.get("client-id");
                    JSONObject home = localDid == null ? null : store.home(localDid);
                    Long expiry = clientId == null ? null : store.expiries.get(clientId);
                    boolean ok = home == null ? expiry != null && expiry > System.currentTimeMillis()
                            : home.getJSONObject("gateway").optString("key").equals(clientId);
                    if (!ok) {
                        Map<String, String> h = new LinkedHashMap<>();
                        h.put("message", new JSONObject().put("code", home == null ? 2 : 10).put("reason", "unknown client-id").toString());
                        send(frame("ERROR", h, null));
                        return;
                    }
                    if (home == null) nid = store.tokens.get(clientId);
                    Map<String, String> h = new LinkedHashMap<>();
                    h.put("version", "1.2");
                    h.put("heart-beat", "0,0");
                    send(frame("CONNECTED", h, null));
                    break;
                case "SUBSCRIBE":
                    String dest = headers.get("destination");
                    subscriptions.put(dest, headers.get("id"));
                    // On the local STOMP the user is known from its subscription only.
                    if (nid == null && dest != null) nid = dest.substring(dest.lastIndexOf('.') + 1);
                    break;
                case "UNSUBSCRIBE":
                    subscriptions.values().remove(headers.get("id"));
                    break;
                case "SEND":
                    JSONObject req = new JSONObject(body);
                    String to = req.optString("to", null);
                    JSONObject target = localDid != null ? store.home(localDid) : store.home(to);
                    if (target == null || (localDid == null && Store.role(target, nid) == 0)) {
                        LOG.info("SEND to no gateway of " + nid + ": " + to);
                        return;
                    }
                    message("queue", gateway.handle(target, req).toString());
                    break;
                case "DISCONNECT":
                    close(WebSocketFrame.CloseCode.NormalClosure, "bye", false);
                    break;
                default:
                    LOG.info("ignored " + command);
            }
        }

        /** Sends a MESSAGE on the subscription whose destination holds kind, else the first one. */
        void message(String kind, String body) throws IOException {
            String dest = null;
            for (String d : subscriptions.keySet()) {
                if (dest == null || d.contains("." + kind + ".")) dest = d;
                if (d.contains("." + kind + ".")) break;
            }
            if (dest == null) return;
            Map<String, String> h = new LinkedHashMap<>();
            h.put("subscription", subscriptions.get(dest));
            h.put("destination", dest);
            h.put("message-id", "m-" + nextMessage());
            send(frame("MESSAGE", h, body));
        }
    }
}
