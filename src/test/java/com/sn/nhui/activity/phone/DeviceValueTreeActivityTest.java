/*
 * Opens the door sensor's screen from the Room tab and checks its three event rows in order. The
 * rows must show the on, off and on strings, and the first row's time must be later than the
 * third's.
 */
package com.sn.nhui.activity.phone;

import static com.sn.nhui.activity.phone.DeviceLockActivityTest.openFromRoom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The door sensor's screen lists the events the cloud kept for it, newest first. */
@RunWith(RobolectricTestRunner.class)
public class DeviceValueTreeActivityTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void listsSensorEventsNewestFirst() {
        DeviceValueTreeActivity door = openFromRoom("Door sensor", DeviceValueTreeActivity.class);
        ListView list = door.findViewById(R.id.listView);
        // The events arrive after the screen opens, so the test waits on the adapter's count
        // before binding any row.
        assertTrue(AppHost.idleUntil(() -> door.mAdapter.getCount() == 3, 15000));
        String on = door.getString(R.string.value_tree_value1), off = door.getString(R.string.value_tree_value0);
        String[] want = {on, off, on};
        for (int i = 0; i < 3; i++)
            assertEquals(want[i], ((TextView) door.mAdapter.getView(i, null, list).findViewById(R.id.item_text)).getText().toString());
        assertTrue(door.mAdapter.getItem(0).getTime() > door.mAdapter.getItem(2).getTime());
    }
}
