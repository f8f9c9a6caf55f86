/*
 * Opens the 485-to-Zigbee converter from its room through DeviceLockActivityTest.openFromRoom. It
 * checks that the screen shows the device's name as its title and the converter icon.
 */
package com.sn.nhui.activity.phone;

import static com.sn.nhui.activity.phone.DeviceLockActivityTest.openFromRoom;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.sn.nhui.R;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 485-to-Zigbee converter's row opens its display-only screen. */
@RunWith(RobolectricTestRunner.class)
public class Device485ToZigbeeActivityTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void showsConverter() {
        Device485ToZigbeeActivity converter = openFromRoom("485 converter", Device485ToZigbeeActivity.class);
        assertEquals("485 converter", ((TextView) converter.findViewById(R.id.page_title)).getText().toString());
        ImageView icon = converter.findViewById(R.id.image_icon);
        // getCreatedFromResId names the drawable resource the icon was loaded from, so the check
        // does not depend on bitmap content.
        assertEquals(R.drawable.lib_ctrl_device_transverter, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
