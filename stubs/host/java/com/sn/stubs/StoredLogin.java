/*
 * Stand-in for an earlier session of the app: writes the login the app keeps in its preferences
 * (NHService's PREF_KEY_LOGIN flag; MemoryManager's user name, MD5 password and nid), as if the
 * user had logged in before, so that the launcher goes to the main screen and auto-login runs.
 */
package com.sn.stubs;

import android.content.Context;

import com.sn.nh.utils.Constants;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class StoredLogin {
    private StoredLogin() {
    }

    /** Stores account and password (the nid is the cloud's for that account, empty if it has none). */
    public static void write(Context app, Store store, String account, String password) {
        JSONObject user = store.users.optJSONObject(account);
        Constants.Companion c = Constants.Companion;
        app.getSharedPreferences(c.getSHARED_PREFERENCE_NAME(), 0).edit()
                .putBoolean(c.getPREF_KEY_LOGIN(), true)
                .putString(c.getPREF_KEY_USR(), account)
                .putString(c.getPREF_KEY_PWD(), Store.md5(password))
                .putString(c.getPREF_KEY_NID(), user == null ? "" : user.optString("nid"))
                .commit();
    }

    /**
     * Registers phone with password at the stand-in cloud as the register screen does: asks for a
     * vcode (the cloud prints it), then registers with the code it issued.
     */
    public static void register(StandInServers servers, String phone, String password) throws Exception {
        post(servers.cloudUrl + "/api/auth/vcode", new JSONObject().put("phone", phone).put("exist", 2));
        post(servers.cloudUrl + "/api/auth/register", new JSONObject().put("username", phone)
                .put("vcode", servers.store.vcodes.get(phone)).put("password", Store.md5(password)));
    }

    private static void post(String url, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String reply = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        if (!reply.contains("\"code\":0")) throw new IllegalStateException(url + ": " + reply);
    }
}
