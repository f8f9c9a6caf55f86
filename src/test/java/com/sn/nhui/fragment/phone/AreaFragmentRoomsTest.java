/*
 * Tests the Room tab's floor picker and room tabs against home "GW2001". The class setup adds a
 * second floor "2F" with no rooms. floors opens the picker and lists its entries, pickFloor taps
 * one in the still-open picker, and roomTabList waits for a tab's device list. One test checks the
 * 1F Bedroom tab's devices and the strip's on state. The other checks that adding devices on 2F is
 * refused with a toast and starts no screen.
 */
package com.sn.nhui.fragment.phone;

import static com.sn.nhui.fragment.phone.AreaFragmentTest.menu;
import static com.sn.nhui.fragment.phone.AreaFragmentTest.roomTab;
import static com.sn.nhui.fragment.phone.HomeDeviceAddTest.names;
import static com.sn.nhui.fragment.phone.PageAreaDeviceFragmentTest.indexOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The Room tab's floor picker and room tabs; adding devices with no room is refused. The home has a second floor "2F" without rooms yet. */
@RunWith(RobolectricTestRunner.class)
public class AreaFragmentRoomsTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
        // Edits the live store config, so the app loads the extra floor from it.
        JSONArray floors = servers.store.home("GW2001").getJSONObject("config").getJSONObject("ui").getJSONArray("floor");
        // The length check keeps a repeat of this setup from adding 2F twice to the same store.
        if (floors.length() == 1)
            floors.put(new JSONObject().put("id", "floor2").put("name", "2F")
                    .put("nameIntl", new JSONObject().put("cn", "二楼").put("en", "2F")).put("area", new JSONArray()));
    }

    /** The floors the picker offers. */
    static List<String> floors(AreaFragment room) {
        // Opens the picker by tapping the title and leaves it open, which pickFloor relies on.
        room.getView().findViewById(R.id.page_title_layout).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(com.sn.framework.R.id.listView);
        List<String> names = new ArrayList<>();
        // Names are the adapter items' string forms, in list order.
        for (int i = 0; i < list.getCount(); i++) names.add(list.getAdapter().getItem(i).toString());
        return names;
    }

    /** Picks floor i in the open floor picker. */
    static void pickFloor(int i) {
        // Precondition: the floor picker is the latest dialog; the idle lets the tabs rebuild for
        // the new floor.
        ListView list = ShadowDialog.getLatestDialog().findViewById(com.sn.framework.R.id.listView);
        list.getAdapter().getView(i, null, list).findViewById(com.sn.framework.R.id.item_text).performClick();
        AppHost.idle(500);
    }

    /** Taps room tab i and returns its device list once it shows rows. */
    static ListView roomTabList(AreaFragment room, int i) {
        room.mTabStrip.getTab(i).performClick();
        // A one-element array lets the lambda keep the list it found; the poll needs the tab's
        // view and at least one row.
        ListView[] list = new ListView[1];
        assertTrue(AppHost.idleUntil(() -> room.mAdapter.getmFragments().get(i).getView() != null
                && (list[0] = room.mAdapter.getmFragments().get(i).getView().findViewById(R.id.listView)).getCount() > 0, 10000));
        return list[0];
    }

    @Test
    public void floorPickerAndBedroomTab() {
        AreaFragment room = roomTab();
        assertEquals("1F", room.mPageTitle.getText().toString());
        List<String> floors = floors(room);
        assertTrue(floors.toString(), floors.containsAll(java.util.Arrays.asList("1F", "2F")));
        // Picks 1F explicitly, so the tabs below belong to it.
        pickFloor(floors.indexOf("1F"));
        assertEquals("Bedroom", ((TextView) room.mTabStrip.getTab(1)).getText().toString());
        ListView bedroom = roomTabList(room, 1);
        List<String> names = names(bedroom);
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("RGB light strip", "LON air conditioner", "Floor heating")));
        // The Bedroom list holds its three devices but not the ceiling light, which belongs to
        // another room.
        assertFalse(names.contains("Ceiling light"));
        // the strip is on at the gateway
        assertTrue(AppHost.idleUntil(() -> bedroom.getAdapter().getView(indexOf(bedroom, "RGB light strip"), null, bedroom)
                .findViewById(R.id.item_check).isSelected(), 10000));
    }

    @Test
    public void addDevicesOnAFloorWithoutRoomsIsRefused() {
        AreaFragment room = roomTab();
        // 2F has an empty room list, so the tab strip has no room to add devices to.
        pickFloor(floors(room).indexOf("2F"));
        assertEquals("2F", room.mPageTitle.getText().toString());
        menu(room, 4);
        AccountSteps.toast("no room", R.string.toast_select_room);
        // The refusal must start no activity at all.
        assertNull(shadowOf(room.getActivity()).peekNextStartedActivity());
    }
}
