/*
 * On the Room tab, opens the Bedroom tab and then the menu entry that starts
 * AreaDeviceAddActivity. It ticks "Dimmable light" on the screen's second page and saves. The
 * store must then hold dev2 in area2, and the lists must follow: the light appears on the Bedroom
 * tab and leaves the living room tab.
 */
package com.sn.nhui.fragment.phone;

import static com.sn.nhui.fragment.phone.AreaFragmentRoomsTest.roomTabList;
import static com.sn.nhui.fragment.phone.AreaFragmentTest.menu;
import static com.sn.nhui.fragment.phone.AreaFragmentTest.roomTab;
import static com.sn.nhui.fragment.phone.HomeDeviceAddTest.page;
import static com.sn.nhui.fragment.phone.HomeDeviceAddTest.tapRow;
import static com.sn.nhui.fragment.phone.PageAreaDeviceFragmentTest.indexOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.AreaDeviceAddActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On the Bedroom tab, Room "more" -> add devices: the ticked living-room light moves to the bedroom. */
@RunWith(RobolectricTestRunner.class)
public class AreaDeviceAddTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void assignDimmableLightToBedroom() throws Exception {
        AreaFragment room = roomTab();
        // Tab 1 is Bedroom; roomTabList waits until its list has rows.
        roomTabList(room, 1);
        // Menu entry 4 is the one that opens the device add screen.
        menu(room, 4);
        AreaDeviceAddActivity add = AppHost.follow(room.getActivity(), AreaDeviceAddActivity.class, 5000);
        assertNotNull(add);
        // Gives the add screen half a second to fill its pages before a row is tapped.
        AppHost.idle(500);
        tapRow(page(add, 1), "Dimmable light");
        AccountSteps.tap(add, R.string.save);
        assertTrue(AppHost.idleUntil(add::isFinishing, 15000));
        // The saved device list is scanned for dev2; if it is absent, area stays null and the
        // check below fails.
        JSONArray devices = (JSONArray) servers.store.kept("GW2001", "device");
        String area = null;
        for (int i = 0; i < devices.length(); i++)
            if (devices.getJSONObject(i).getString("id").equals("dev2")) area = devices.getJSONObject(i).getString("area");
        assertEquals("area2", area);
        // Both tabs' lists are polled, since they refresh after the save.
        ListView bedroom = room.mAdapter.getmFragments().get(1).getView().findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(() -> indexOf(bedroom, "Dimmable light") >= 0, 15000));
        ListView living = room.mAdapter.getmFragments().get(0).getView().findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(() -> indexOf(living, "Dimmable light") < 0, 5000));
    }
}
