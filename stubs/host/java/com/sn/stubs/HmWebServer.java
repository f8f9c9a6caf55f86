/*
 * Stand-in for the third-party IR library the HM remotes use (the app's setting nh.hm.url points
 * here). Its pages (/app/hameHelper/pinpailist.php: brands of a type, addsmart.php: types to add,
 * remotes.php: one brand's remotes) are plain HTML whose buttons call the app's JS bridge
 * window.irObject (sendIrCmd to test a key, irAdded to take the remote); a remotes.php URL carries
 * type_id and ppid as the app reads them back. GET
 * /app/hameHelper/Interface/home/getAllRemoteController.php?type_id=&brand_id= answers
 * {"code":"0","data":[...]} with the remotes of the sample library's "hmRemotes" of that type and
 * brand.
 */
package com.sn.stubs;

import fi.iki.elonen.NanoHTTPD;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class HmWebServer extends NanoHTTPD {
    private static final String PAGES = "/app/hameHelper/";
    private final Store store;

    public HmWebServer(int port, Store store) {
        super("127.0.0.1", port);
        this.store = store;
    }

    @Override
    public Response serve(IHTTPSession s) {
        Map<String, String> q = s.getParms();
        try {
            JSONArray remotes = store.library.optJSONArray("hmRemotes");
            switch (s.getUri()) {
                case PAGES + "Interface/home/getAllRemoteController.php": {
                    JSONArray out = new JSONArray();
                    for (int i = 0; remotes != null && i < remotes.length(); i++) {
                        JSONObject r = remotes.getJSONObject(i);
                        if (r.optString("type_id").equals(q.get("type_id")) && (q.get("brand_id") == null || r.optString("brand_id").equals(q.get("brand_id"))))
                            out.put(r);
                    }
                    return CloudServer.json(new JSONObject().put("code", "0").put("data", out));
                }
                case PAGES + "pinpailist.php":
                case PAGES + "addsmart.php": {
                    StringBuilder b = new StringBuilder();
                    for (int i = 0; remotes != null && i < remotes.length(); i++) {
                        JSONObject r = remotes.getJSONObject(i);
                        if (q.get("id") == null || r.optString("type_id").equals(q.get("id")))
                            b.append("<li><a href=\"remotes.php?type_id=").append(r.optString("type_id")).append("&ppid=")
                                    .append(r.optString("brand_id")).append("\">").append(r.optString("brand_name")).append("</a></li>");
                    }
                    return page("Brands", "<ul>" + b + "</ul>");
                }
                case PAGES + "remotes.php":
                    return page("Remotes", "<button onclick=\"irObject.sendIrCmd(" + remote(q) + ",0,2,38000,'',0,1,0)\">Power</button>"
                            + "<button onclick=\"irObject.irAdded(" + remote(q) + ",'Living room',0,0,0,'')\">Use</button>");
                default:
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
            }
        } catch (JSONException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    /** The first remote of the page's type and brand. */
    private String remote(Map<String, String> q) throws JSONException {
        JSONArray remotes = store.library.optJSONArray("hmRemotes");
        for (int i = 0; remotes != null && i < remotes.length(); i++) {
            JSONObject r = remotes.getJSONObject(i);
            if (r.optString("type_id").equals(q.get("type_id")) && r.optString("brand_id").equals(q.get("ppid"))) return r.getString("id");
        }
        return "0";
    }

    private static Response page(String title, String body) {
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8",
                "<html><head><title>" + title + "</title></head><body><div class=\"title\">" + title + "</div>" + body + "</body></html>");
    }
}
