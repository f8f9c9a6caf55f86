/*
 * Brings up every stand-in server on 127.0.0.1, for tests and for the start command: the cloud
 * (REST and STOMP broker), each sample gateway (local STOMP, LAN HTTP, NSDP answer) and the weather
 * service, the HM IR library and Baidu's IoT API and passport, all on the sample home's Store. Ports are the OS's unless the settings stubs.cloud.port,
 * stubs.broker.port, stubs.weather.port, stubs.hm.port, stubs.baidu.port, stubs.nsdp.port, stubs.gateway.http.port and
 * stubs.gateway.ws.port name them. start() also sets the app's settings (nh.server.url,
 * nh.server.url.qc, nh.weather.url, nh.hm.url, baidu.iot.host, nh.nsdp.address, nh.nsdp.port) to these servers; the app reads
 * them once, so start the servers before the app's classes load.
 */
package com.sn.stubs;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServers {
    public final Store store;
    public final Gateway gateway;
    /** the app's SERVER_URL, e.g. http://127.0.0.1:40000/os */
    public final String cloudUrl;
    /** host:port of the cloud broker (the login reply's "ws") */
    public final String brokerAddress;
    public final StompBroker broker;
    public final String weatherUrl;
    /** the third-party IR library's address (setting nh.hm.url) */
    public final String hmUrl;
    /** Baidu's IoT API and passport (setting baidu.iot.host) */
    public final String baiduUrl;
    /** gateway did -> {LOCATION of its LAN HTTP, WS of its local STOMP} */
    public final Map<String, String[]> gateways = new LinkedHashMap<>();
    /** where the app's NSDP search goes (the first gateway's responder) */
    public final int nsdpPort;
    private final List<NanoHTTPD> http = new ArrayList<>();
    private final List<NsdpResponder> nsdp = new ArrayList<>();

    private StandInServers() throws IOException {
        store = Store.sample();
        gateway = new Gateway(store);
        broker = started(new StompBroker(port("stubs.broker.port"), store, gateway, null), 0);
        brokerAddress = "127.0.0.1:" + broker.getListeningPort();
        CloudServer cloud = new CloudServer(port("stubs.cloud.port"), store, gateway);
        cloud.wsAddress = brokerAddress;
        cloudUrl = "http://127.0.0.1:" + started(cloud, NanoHTTPD.SOCKET_READ_TIMEOUT).getListeningPort() + "/os";
        weatherUrl = "http://127.0.0.1:" + started(new WeatherServer(port("stubs.weather.port")), NanoHTTPD.SOCKET_READ_TIMEOUT).getListeningPort() + "/WeatherApi?city=";
        hmUrl = "http://127.0.0.1:" + started(new HmWebServer(port("stubs.hm.port"), store), NanoHTTPD.SOCKET_READ_TIMEOUT).getListeningPort();
        baiduUrl = "http://127.0.0.1:" + started(new BaiduServer(port("stubs.baidu.port"), store), NanoHTTPD.SOCKET_READ_TIMEOUT).getListeningPort();
        boolean first = true;
        for (Iterator<String> it = store.homes.keys(); it.hasNext(); first = false) {
            String did = it.next();
            StompBroker local = started(new StompBroker(first ? port("stubs.gateway.ws.port") : 0, store, gateway, did), 0);
            GatewayHttp lan = started(new GatewayHttp(first ? port("stubs.gateway.http.port") : 0, store, did), NanoHTTPD.SOCKET_READ_TIMEOUT);
            String location = "http://127.0.0.1:" + lan.getListeningPort();
            String ws = "127.0.0.1:" + local.getListeningPort();
            lan.nsdp = new NsdpResponder(first ? port("stubs.nsdp.port") : 0, store, did, location, ws);
            nsdp.add(lan.nsdp);
            gateways.put(did, new String[]{location, ws});
        }
        for (NsdpResponder n : nsdp) n.lan = nsdp;
        nsdpPort = nsdp.get(0).port();
    }

    /** Starts them all and points the app's settings at them. */
    public static StandInServers start() throws IOException {
        StandInServers s = new StandInServers();
        System.setProperty("nh.server.url", s.cloudUrl);
        System.setProperty("nh.server.url.qc", s.cloudUrl);
        System.setProperty("nh.weather.url", s.weatherUrl);
        System.setProperty("nh.hm.url", s.hmUrl);
        System.setProperty("baidu.iot.host", s.baiduUrl);
        System.setProperty("nh.nsdp.address", "127.0.0.1");
        System.setProperty("nh.nsdp.port", String.valueOf(s.nsdpPort));
        if (System.getProperty("nh.nsdp.listen.port") == null) {
            // the app's own NSDP port: a free one, so that runs side by side don't clash
            try (java.net.DatagramSocket free = new java.net.DatagramSocket(0)) {
                System.setProperty("nh.nsdp.listen.port", String.valueOf(free.getLocalPort()));
            }
        }
        return s;
    }

    private static StandInServers shared;

    /**
     * One set for the whole run (per class loader, as the app's settings are read once per class
     * loader), started on first use and left running.
     */
    public static synchronized StandInServers shared() throws IOException {
        if (shared == null) shared = start();
        return shared;
    }

    public void stop() {
        for (NanoHTTPD h : http) h.stop();
        for (NsdpResponder n : nsdp) n.stop();
    }

    private <T extends NanoHTTPD> T started(T server, int timeout) throws IOException {
        server.start(timeout, true);
        http.add(server);
        return server;
    }

    private static int port(String setting) {
        return Integer.getInteger(setting, 0);
    }

    /** Runs the servers until the process is stopped, printing where they are. */
    public static void main(String[] args) throws Exception {
        StandInServers s = start();
        System.out.println("cloud " + s.cloudUrl + "\nbroker " + s.brokerAddress + "\nweather " + s.weatherUrl + "\nbaidu " + s.baiduUrl + "\nnsdp 127.0.0.1:" + s.nsdpPort);
        for (Map.Entry<String, String[]> g : s.gateways.entrySet())
            System.out.println("gateway " + g.getKey() + " LOCATION " + g.getValue()[0] + " WS " + g.getValue()[1]);
        Thread.currentThread().join();
    }
}
