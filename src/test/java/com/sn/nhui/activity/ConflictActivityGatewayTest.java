/*
 * Tests gateway membership changes pushed from the cloud. Before each test GW2001's members are
 * reset to U1001 alone. invited() puts 13800000001 on the Mine tab and waits for U1002's broker
 * session. It then has admin() log in as 13800000000 and post the invite, and waits for the
 * current gateway to read Home. Each test then either clears that gateway's stored messages, or
 * has the admin kick the user or dissolve the gateway and checks the resulting ConflictActivity
 * through notice(). messages() counts stored rows by their From field.
 */
package com.sn.nhui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sn.nh.db.ExtraDBKt;
import com.sn.nh.gen.db.DBMessageDao;
import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.GatewayActivity;
import com.sn.nhui.activity.phone.GatewayUserActivity;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The admin of GW2001, on another phone, invites 13800000001 (the cloud pushes
 * TMember bind to the user's app, which keeps the message); the user clears that gateway's
 * messages, or sees the notice when the admin kicks them or dissolves the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class ConflictActivityGatewayTest {
    /**
     * Set once before the first test and read by invited() when it polls for broker sessions.
     */
    private static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Before
    public void onlyTheAdmin() throws Exception {
        // put replaces the whole members object, so a membership from an earlier test does not
        // carry over.
        StandInServers.shared().store.home("GW2001").put("members", new JSONObject().put("U1001", 1));
    }

    /**
     * Posts body as JSON and parses the reply. A null token omits the Authorization header, as the
     * login call needs. A status of 400 or above makes getInputStream throw, which fails the test.
     */
    static JSONObject cloud(String token, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServers.shared().cloudUrl + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            // The delimiter "\\A" matches only at the start of input, so next() returns the whole
            // response body as one token.
            return new JSONObject(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** The admin, on another phone, calls the cloud about GW2001 and user U1002. */
    static void admin(String path) throws Exception {
        // Signum 1 keeps the digest positive, and %032x pads it to 32 hex digits, so leading zero
        // bytes are kept.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("123456".getBytes(StandardCharsets.UTF_8))));
        String token = cloud(null, "/api/auth/login", new JSONObject().put("username", "13800000000").put("password", md5))
                .getJSONObject("data").getString("access_token");
        // Every admin call must answer code 0. Each one names GW2001 and user U1002.
        assertEquals(0, cloud(token, path, new JSONObject().put("sn", "GW2001").put("unid", "U1002")).getInt("code"));
    }

    static long messages(String from) {
        // Counts the DBMessage rows whose From equals from, through the read session.
        return ExtraDBKt.getReadDaoSession().getDBMessageDao().queryBuilder().where(DBMessageDao.Properties.From.eq(from)).count();
    }

    /** 13800000001 on Mine; the admin invites them, and GW2001 becomes their current gateway. */
    static MainActivity invited() throws Exception {
        MainActivity main = AccountSteps.mine("13800000001");
        // The invite is pushed over the broker, so U1002 must have an open session before the
        // admin acts. Otherwise the push would reach no one.
        assertTrue(AppHost.idleUntil(() -> AccountSteps.sessions(servers, "U1002") > 0, 20000));
        admin("/api/member/inviteUser");
        TextView current = main.findViewById(R.id.text_gw_name);
        // "Home" is GW2001's name as the app shows it. notice() formats its expected message with
        // the same name.
        assertTrue(AppHost.idleUntil(() -> "Home".contentEquals(current.getText()), 20000));
        return main;
    }

    @Test
    public void clearsTheGatewaysMessages() throws Exception {
        MainActivity main = invited();
        // The pushed bind message has to be stored first, so that clearing has something to
        // remove.
        assertTrue(AppHost.idleUntil(() -> messages("GW2001") > 0, 10000));
        main.findViewById(R.id.item_current_gw).performClick();
        GatewayActivity gw = AppHost.follow(main, GatewayActivity.class, 5000);
        gw.findViewById(R.id.item_user).performClick();
        GatewayUserActivity users = AppHost.follow(gw, GatewayUserActivity.class, 5000);
        users.findViewById(R.id.item_clear_message).performClick();
        // The right button of the latest dialog confirms the clear.
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
        // The count is checked at once, with no idling, after the confirm tap.
        assertEquals(0, messages("GW2001"));
    }

    @Test
    public void kickedFromTheCurrentGateway() throws Exception {
        MainActivity main = invited();
        admin("/api/member/kickUser");
        notice(main, R.string.msg_now_gw_kick);
    }

    @Test
    public void theCurrentGatewayDissolved() throws Exception {
        MainActivity main = invited();
        admin("/api/member/resetDevice");
        notice(main, R.string.msg_now_gw_removed);
    }

    /** The notice names the gateway; confirming drops it: Mine shows no gateway. */
    static void notice(MainActivity main, int message) {
        // The kick or dissolve reaches the app asynchronously, so the test allows up to 15 s for
        // the notice to open from main.
        ConflictActivity notice = AppHost.follow(main, ConflictActivity.class, 15000);
        assertNotNull(notice);
        assertEquals(AccountSteps.str(R.string.gw_modify), AccountSteps.text(notice, R.id.prompt_title));
        // The message string has a format slot, filled here with the gateway name "Home".
        assertEquals(String.format(AccountSteps.str(message), "Home"), AccountSteps.text(notice, R.id.prompt_msg));
        notice.findViewById(R.id.prompt_btn_right).performClick();
        TextView current = main.findViewById(R.id.text_gw_name);
        // After the confirm tap the gateway is dropped, and Mine's name field changes to
        // no_gateway_text.
        assertTrue(AppHost.idleUntil(() -> main.getString(R.string.no_gateway_text).contentEquals(current.getText()), 10000));
    }
}
