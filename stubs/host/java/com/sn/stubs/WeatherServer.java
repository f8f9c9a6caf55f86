/*
 * Stand-in for the weather service the app asks for its city's weather
 * (GET /WeatherApi?city=<city>, XML with city, wendu, shidu, environment/quality and a forecast of
 * days whose date reads "<day of month>日..." with day/type and night/type). The app is pointed
 * here by the setting nh.weather.url. There is no real weather: each city's figures are derived
 * from its name and the day, so one city reads the same all day.
 */
package com.sn.stubs;

import fi.iki.elonen.NanoHTTPD;

import java.util.Calendar;

public class WeatherServer extends NanoHTTPD {
    private static final String[] TYPES = {"\u6674", "\u591a\u4e91", "\u9634", "\u5c0f\u96e8"};
    private static final String[] QUALITY = {"\u4f18", "\u826f"};

    public WeatherServer(int port) {
        super("127.0.0.1", port);
    }

    @Override
    public Response serve(IHTTPSession s) {
        String city = s.getParms().get("city");
        if (!"/WeatherApi".equals(s.getUri()) || city == null || city.isEmpty())
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no city");
        Calendar c = Calendar.getInstance();
        int seed = Math.abs((city + c.get(Calendar.DAY_OF_YEAR)).hashCode());
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><resp>")
                .append("<city>").append(escape(city)).append("</city>")
                .append("<wendu>").append(5 + seed % 25).append("</wendu>")
                .append("<shidu>").append(30 + seed % 60).append("%</shidu>")
                .append("<environment><quality>").append(QUALITY[seed % 2]).append("</quality></environment><forecast>");
        for (int d = 0; d < 3; d++) {
            xml.append("<weather><date>").append(c.get(Calendar.DAY_OF_MONTH)).append("\u65e5</date>")
                    .append("<day><type>").append(TYPES[(seed / 7 + d) % TYPES.length]).append("</type></day>")
                    .append("<night><type>").append(TYPES[(seed / 11 + d) % TYPES.length]).append("</type></night></weather>");
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return newFixedLengthResponse(Response.Status.OK, "text/xml; charset=utf-8", xml.append("</forecast></resp>").toString());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
