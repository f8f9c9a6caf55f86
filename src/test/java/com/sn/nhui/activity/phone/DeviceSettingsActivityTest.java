/*
 * Opens device screens from ManageDeviceActivity and, through their title bar,
 * DeviceSettingsActivity. The tests check its info and edit link, deleting an IR remote, and
 * hiding one AC from a Star AC panel. open taps a named row in any list or grid and follows the
 * screen it starts. settings then follows the title-bar click into the settings screen. Results
 * are checked against the device JSON the shared servers keep for GW2001, located by id through
 * find. The class setup adds a Hall AC under dev21 before the tests run, so the panel has two
 * units to choose between.
 */
package com.sn.nhui.activity.phone;

import static com.sn.nhui.AccountSteps.tap;
import static com.sn.nhui.AccountSteps.text;
import static com.sn.nhui.activity.phone.ManageDeviceActivityTest.indexOf;
import static com.sn.nhui.activity.phone.ManageDeviceActivityTest.manageDevice;
import static com.sn.nhui.activity.phone.ManageDeviceActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sn.nh.gen.OutDevice;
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

/** A device's screen, opened from device management, "⋯" -> its settings; the plain curtain's screen shows no trip slider. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsActivityTest {
    static StandInServers servers;

    /** The sample's Star AC panel gets a second air conditioner under it. */
    @BeforeClass
    public static void servers() throws Exception {
        // The kept device array is cast to JSONArray and appended to in place, so the Hall AC
        // entry is part of the gateway's device data from here on.
        servers = StandInServers.shared();
        ((JSONArray) servers.store.kept("GW2001", "device")).put(new JSONObject("{'id':'hallAc','addr':'00124B0000000015','name':'Hall AC',"
                + "'nameIntl':{'en':'Hall AC'},'devTypeId':'00010020','area':'area2','floor':'floor1','busId':'zigbee','conn':'1','irParentDev':'dev21'}"));
    }

    /** Taps the row showing name in a list or grid of devices and returns the screen it opens. */
    static <T extends DeviceActivity> T open(android.app.Activity from, AdapterView<?> list, String name, Class<T> screen) {
        // Rows are found with ManageDeviceActivityTest.indexOf; the row is then bound fresh and
        // its item_layout clicked.
        int i = indexOf(list, name);
        list.getAdapter().getView(i, null, list).findViewById(R.id.item_layout).performClick();
        // Waits up to 5 seconds for a screen of the given class started from from, and fails the
        // test if none appears.
        T device = AppHost.follow(from, screen, 5000);
        assertNotNull(device);
        return device;
    }

    static DeviceSettingsActivity settings(DeviceActivity device) {
        // mRightTitleBarImageView is the device screen's "⋯" button. Its click starts the settings
        // screen from device, so follow watches device.
        device.mRightTitleBarImageView.imageView.performClick();
        DeviceSettingsActivity settings = AppHost.follow(device, DeviceSettingsActivity.class, 5000);
        assertNotNull(settings);
        return settings;
    }

    @Test
    public void moreOpensTheDeviceSettings() {
        ManageDeviceActivity manage = manageDevice();
        DeviceCurtainActivity curtain = open(manage, tab(manage, "Curtain", "Curtain"), "Curtain", DeviceCurtainActivity.class);
        assertEquals(View.GONE, curtain.findViewById(R.id.seekbar_layout).getVisibility());
        DeviceSettingsActivity settings = settings(curtain);
        assertEquals("Curtain", text(settings, R.id.text_name));
        // The address line must contain the room name; the message prints the actual address on
        // failure.
        assertTrue(text(settings, R.id.text_addr), text(settings, R.id.text_addr).contains("Living room"));
        // Delete is hidden for this curtain, unlike the IR remote in the next test, whose delete
        // button is clicked.
        assertEquals(View.GONE, settings.findViewById(R.id.delete_btn).getVisibility());
        tap(settings, R.string.edit);
        assertNotNull(AppHost.follow(settings, DeviceEditActivity.class, 5000));
    }

    @Test
    public void deleteRemovesTheIrRemote() throws Exception {
        ManageDeviceActivity manage = manageDevice();
        DeviceIRActivity blaster = open(manage, tab(manage, "IR", "IR blaster"), "IR blaster", DeviceIRActivity.class);
        // The TV remote sits under the IR blaster, so it is opened from the blaster's own list,
        // not from device management.
        DeviceIRTVActivity tv = open(blaster, blaster.mListView, "TV", DeviceIRTVActivity.class);
        DeviceSettingsActivity settings = settings(tv);
        settings.findViewById(R.id.delete_btn).performClick();
        // The prompt's right button confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(com.sn.framework.R.id.prompt_btn_right).performClick();
        assertTrue(AppHost.idleUntil(settings::isFinishing, 15000));
        // After the settings screen finishes, dev16 must be gone from the kept device array. The
        // assertion message prints the whole array if it is still there.
        assertNull(servers.store.kept("GW2001", "device").toString(), find(servers, "dev16"));
        // Deleting the remote also closes its own screen, not only the settings screen.
        assertTrue(AppHost.idleUntil(tv::isFinishing, 5000));
    }

    @Test
    public void hideKeepsTheChosenAirConditionerOffThePanel() throws Exception {
        ManageDeviceActivity manage = manageDevice();
        DeviceStarACPannelActivity2 panel = open(manage, tab(manage, "Panel", "Star AC panel"), "Star AC panel", DeviceStarACPannelActivity2.class);
        // Two units: the sample's Study AC and the Hall AC added in the class setup.
        assertEquals(2, panel.mListView.getCount());
        DeviceSettingsActivity settings = settings(panel);
        settings.findViewById(R.id.item_hide).performClick();
        DeviceSettingsHideActivity hide = AppHost.follow(settings, DeviceSettingsHideActivity.class, 5000);
        ListView list = hide.findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        // Selecting Study AC in the hide list marks it to be kept off the panel.
        list.getAdapter().getView(indexOf(list, "Study AC"), null, list).findViewById(R.id.item_layout).performClick();
        tap(hide, R.string.save);
        assertTrue(AppHost.idleUntil(hide::isFinishing, 15000));
        // The panel dev21 keeps hidden unit ids under appData.hideList. After saving it holds only
        // dev22, the unit that was picked.
        assertEquals("[\"dev22\"]", find(servers, "dev21").getJSONObject("appData").get("hideList").toString());
        // The panel screen is still open underneath. It must refresh to one unit, leaving Hall AC
        // as its only row.
        assertTrue(AppHost.idleUntil(() -> panel.mListView.getCount() == 1, 10000));
        assertEquals("Hall AC", ((OutDevice) panel.mListView.getItemAtPosition(0)).getName());
    }

    static JSONObject find(StandInServers servers, String id) throws Exception {
        // Linear search of the kept device array by id. It returns the stored JSONObject itself,
        // so callers read the servers' current data, or null when no entry has that id.
        JSONArray devices = (JSONArray) servers.store.kept("GW2001", "device");
        for (int i = 0; i < devices.length(); i++)
            if (id.equals(devices.getJSONObject(i).optString("id"))) return devices.getJSONObject(i);
        return null;
    }
}
