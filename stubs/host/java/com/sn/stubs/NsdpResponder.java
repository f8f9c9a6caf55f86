/*
 * Stand-in for a gateway's NSDP discovery (SSDP-like text over UDP, CRLF lines): on 127.0.0.1 it
 * answers the app's "M-SEARCH * HTTP/1.1" (Man: nsdp:discover) with "HTTP/1.1 200 OK" naming its
 * did (USN), its LAN HTTP (LOCATION), its local STOMP (WS) and a MODEL line, and sends a NOTIFY
 * (e.g. nsdp:cfgDown) to the app that searched last. The app is pointed here by the settings
 * nh.nsdp.address and nh.nsdp.port.
 */
package com.sn.stubs;

import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

public class NsdpResponder implements Runnable {
    private static final Logger LOG = Logger.getLogger("NsdpResponder");
    private static final String NL = "\r\n";
    private final Store store;
    private final String did;
    private final String location;
    private final String ws;
    private final DatagramSocket socket;
    private volatile SocketAddress lastSearcher;
    private int sn;
    /** the gateways on this LAN (a search reaches them all, as a broadcast would) */
    volatile java.util.List<NsdpResponder> lan = java.util.Collections.singletonList(this);

    public NsdpResponder(int port, Store store, String did, String location, String ws) throws IOException {
        this.store = store;
        this.did = did;
        this.location = location;
        this.ws = ws;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread t = new Thread(this, "nsdp-" + did);
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    @Override
    public void run() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                String text = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
                if (!text.startsWith("M-SEARCH") || !text.toLowerCase().contains("nsdp:discover")) continue;
                for (NsdpResponder n : lan) n.answer(in.getSocketAddress());
            } catch (Exception e) {
                if (!socket.isClosed()) LOG.warning("nsdp: " + e);
            }
        }
    }

    private void answer(SocketAddress searcher) throws Exception {
        lastSearcher = searcher;
        send("HTTP/1.1 200 OK" + NL + "ST: nsdp:all" + NL + headers(), searcher);
    }

    /** Sends a NOTIFY with this NTS to the app that searched last. */
    void announce(String nts) throws Exception {
        SocketAddress to = lastSearcher;
        if (to != null) send("NOTIFY * HTTP/1.1" + NL + "NTS: " + nts + NL + headers(), to);
    }

    private String headers() throws Exception {
        JSONObject g;
        String confMd5;
        synchronized (store) {
            JSONObject home = store.home(did);
            g = new JSONObject(home.getJSONObject("gateway").toString());
            confMd5 = Store.configHash(home);
        }
        String model = "sn=" + enc(g.optString("nid")) + "&did=" + enc(did) + "&device=" + enc(g.optString("name"))
                + "&hw=" + enc(g.optString("hw")) + "&sw=" + enc(g.optString("version1")) + "&owned=1&mac=" + enc(g.optString("mac"))
                + "&confMd5=" + confMd5 + "&confVer=" + enc(g.optString("confVer"));
        synchronized (this) {
            sn++;
        }
        return "HOST: " + location.replaceFirst("^https?://", "") + NL + "USN: " + did + NL + "SN: " + sn + NL
                + "LOCATION: " + location + NL + "WS: " + ws + NL + "MODEL: " + model + NL + NL;
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private void send(String text, SocketAddress to) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(b, b.length, to));
    }
}
