/*
 * Opens the L514 air sensor from its room, checks that each reading reaches its text view, then
 * taps the LED block and checks both the stored gateway value and the screen's LED state.
 */
package com.sn.nhui.activity.phone;

import static com.sn.nhui.activity.phone.DeviceLockActivityTest.openFromRoom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The L514 air sensor's screen shows its readings; a tap on the LED block switches the LED on. */
@RunWith(RobolectricTestRunner.class)
public class DeviceL514ActivityTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /**
     * Reads a view's text as a String so it can be compared with plain literals.
     */
    static String text(DeviceL514Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void readingsShowAndLedSwitchesOn() {
        DeviceL514Activity l514 = openFromRoom("L514 air sensor", DeviceL514Activity.class);
        // The PM text is polled as the sign that readings arrived; the other fields are then read
        // once, with units added by the screen.
        assertTrue(AppHost.idleUntil(() -> "28".equals(text(l514, R.id.text_pm)), 15000));
        assertEquals("25", text(l514, R.id.text_temp));
        assertEquals("50", text(l514, R.id.text_humi));
        assertEquals("550 PPM", text(l514, R.id.text_co2));
        assertEquals("0.030 PPM", text(l514, R.id.text_ch2o));
        assertEquals("300 LUX", text(l514, R.id.text_light));
        assertEquals(l514.getString(R.string.device_l514_pm_good), text(l514, R.id.text_pm_desc));
        // Before the tap the LED label shows the close string; after it, the store must hold "1"
        // first and the label then switches to open.
        assertEquals(l514.getString(R.string.rc_close), text(l514, R.id.text_led));
        l514.findViewById(R.id.layout_led).performClick();
        assertTrue(AppHost.idleUntil(() -> "1".equals(servers.store.value("GW2001", "00124B000000000E/00010005")), 15000));
        assertTrue(AppHost.idleUntil(() -> l514.getString(R.string.rc_open).equals(text(l514, R.id.text_led)), 10000));
        assertTrue(l514.findViewById(R.id.image_led).isSelected());
    }
}
