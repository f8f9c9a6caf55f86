package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.sn.nhui.R;
import com.sn.nhui.def.DeviceType;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Mine → device management → the IR blaster (IR tab) opens its screen, which lists its
 * remotes; a tap on the TV opens the TV remote.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIRActivityTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** The row of list that shows name, or -1. */
    static int row(ListView list, String name) {
        // Builds each row with getView and returns the first whose item_name equals name exactly.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_name)).getText().toString())) return i;
        return -1;
    }

    @Test
    public void listsRemotesAndOpensOne() throws Exception {
        DeviceIRActivity blaster = DeviceLightActivityTest.open(DeviceType.IR, "IR blaster", DeviceIRActivity.class);
        ListView list = blaster.findViewById(R.id.listView);
        org.json.JSONArray devices = servers.store.home("GW2001").getJSONObject("config").getJSONArray("device");
        int remotes = 0;
        // Counts the devices whose irParentDev is dev15, the blaster, as the remotes it should
        // list.
        for (int i = 0; i < devices.length(); i++)
            if ("dev15".equals(devices.getJSONObject(i).optString("irParentDev"))) remotes++;
        // Copied into an effectively final local for the lambda, since remotes was incremented.
        int served = remotes;
        // The list fills asynchronously; the wait ends only when the count matches exactly.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == served, 10000));
        assertTrue(row(list, "IR air conditioner") >= 0);
        // The TV row is found by name rather than by position, then its item_layout is tapped.
        list.getAdapter().getView(row(list, "TV"), null, list).findViewById(R.id.item_layout).performClick();
        DeviceIRTVActivity tv = AppHost.follow(blaster, DeviceIRTVActivity.class, 10000);
        assertNotNull(tv);
        assertEquals("TV", ((TextView) tv.findViewById(R.id.page_title)).getText().toString());
    }
}
