/*
 * Checks how the Zigbee add screen reacts when its gateway can't be reached. The app's discovery
 * port is pointed at a UDP socket that the test owns, so nothing answers and the test can see each
 * search datagram. failedJoin brings the screen to the failure state with Retry and the whitelist
 * offered. One test counts a fresh search after Retry; the other goes through the whitelist to the
 * prompt that leads to Wi-Fi settings.
 */
package com.sn.nhui.activity.phone;

import static com.sn.nhui.activity.phone.ManageDeviceActivityTest.zigbeeAdd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Zigbee joining's Retry and its Wi-Fi prompt: the phone is on a LAN where no gateway answers its
 * discovery (the test listens there instead), so joining Zigbee devices fails.
 */
@RunWith(RobolectricTestRunner.class)
public class SiliconAddActivity2Test {
    /**
     * Both tests share this socket; it is never closed.
     */
    static DatagramSocket lan;

    @BeforeClass
    public static void servers() throws Exception {
        StandInServers.shared();
        // Port 0 makes the system pick a free local port.
        lan = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        // Set in BeforeClass, before any test starts the add screen, so its searches go to the
        // test's socket.
        System.setProperty("nh.nsdp.port", String.valueOf(lan.getLocalPort()));
    }

    /** "+" -> silicon -> start: the gateway can't be reached, Retry and the whitelist are offered. */
    static SiliconAddActivity2 failedJoin() {
        SiliconAddActivity2 add = zigbeeAdd();
        add.findViewById(R.id.btn_set).performClick();
        assertTrue(AppHost.idleUntil(() -> add.findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE, 15000));
        // The tip names the unreachable gateway through its format argument, GW2001.
        assertEquals(add.getString(R.string.error_msg_connect_gw, "GW2001"), ((TextView) add.findViewById(R.id.text_tip)).getText().toString());
        assertEquals(View.VISIBLE, add.findViewById(R.id.btn_white).getVisibility());
        return add;
    }

    /** Whether a discovery search reaches the LAN within about millis. */
    static boolean searched(int millis) throws Exception {
        // receive blocks for at most millis before SocketTimeoutException.
        lan.setSoTimeout(millis);
        // A longer datagram is cut to 2048 bytes; only its start is checked.
        byte[] buf = new byte[2048];
        DatagramPacket in = new DatagramPacket(buf, buf.length);
        try {
            lan.receive(in);
        } catch (SocketTimeoutException e) {
            return false;
        }
        // Only the received length is decoded; a datagram that doesn't start with "M-SEARCH"
        // counts as false.
        return new String(buf, 0, in.getLength(), StandardCharsets.UTF_8).startsWith("M-SEARCH");
    }

    @Test
    public void retrySearchesForTheGatewayAgain() throws Exception {
        SiliconAddActivity2 add = failedJoin();
        while (searched(200)) ;
        add.findViewById(R.id.btn_retry).performClick();
        assertTrue(searched(10000));
        // Retry visible again means the repeated search failed as well.
        assertTrue(AppHost.idleUntil(() -> add.findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE, 15000));
    }

    @Test
    public void whitelistPushOffTheGatewaysLanAsksForItsWifi() {
        SiliconAddActivity2 add = failedJoin();
        add.findViewById(R.id.btn_white).performClick();
        SiliconWihteActivity white = AppHost.follow(add, SiliconWihteActivity.class, 5000);
        assertNotNull(white);
        assertTrue(AppHost.idleUntil(() -> white.mAdapter.getCount() > 0, 15000));
        white.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.sn.framework.R.id.prompt_btn_right).performClick();
        String prompt = white.getString(R.string.gw_update_cfg_prompt);
        // A one-element array lets the lambda record the matching dialog.
        Dialog[] shown = new Dialog[1];
        assertTrue(AppHost.idleUntil(() -> {
            // Every shown dialog is scanned, not only the latest, since another dialog may be
            // shown after the prompt; the last matching one is kept.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView msg = d.findViewById(com.sn.framework.R.id.prompt_msg);
                if (d.isShowing() && msg != null && prompt.contentEquals(msg.getText())) shown[0] = d;
            }
            return shown[0] != null;
        }, 20000));
        shown[0].findViewById(com.sn.framework.R.id.prompt_btn_right).performClick();
        // The prompt's right button must start the system Wi-Fi settings screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
