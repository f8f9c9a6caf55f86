/*
 * Reaches device management through Mine and checks that its tabs list devices by category with
 * their on state. It then follows "+" to the sub-device types and the Zigbee add screen. The
 * static helpers are public so other tests can reuse them: manageDevice() to open the screen,
 * tab() to wait for a category grid that lists a device, and indexOf() to find a device in it. The
 * joining tests check the store's zigbeeOpenUntil time and kept device data, and the prompt shown
 * when back is pressed during joining.
 */
package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.sn.framework.interf.IntentKey;
import com.sn.nh.gen.OutDevice;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.PageDeviceAdapter;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Mine -> device management, its tabs, "+" -> sub-device type -> Zigbee joining. */
@RunWith(RobolectricTestRunner.class)
public class ManageDeviceActivityTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** From the launcher (logging in as the admin of GW2001 when no login is kept): Mine -> device management. */
    public static ManageDeviceActivity manageDevice() {
        // The no-argument form starts from DeviceLightActivityTest.main().
        return manageDevice(DeviceLightActivityTest.main());
    }

    /** Main -> Mine -> device management. */
    public static ManageDeviceActivity manageDevice(MainActivity main) {
        // tab_container4 opens Mine. The wait for Home is not asserted, so a timeout falls through
        // to the tap and to follow's null check.
        main.findViewById(R.id.tab_container4).performClick();
        AppHost.idleUntil(() -> main.findViewById(R.id.text_gw_name) != null
                && "Home".contentEquals(((TextView) main.findViewById(R.id.text_gw_name)).getText()), 20000);
        main.findViewById(R.id.item_device_manager).performClick();
        ManageDeviceActivity manage = AppHost.follow(main, ManageDeviceActivity.class, 5000);
        assertNotNull(manage);
        return manage;
    }

    /** The grid of the tab for type (a DeviceType name), once it lists name (a device's name or id). */
    public static GridView tab(ManageDeviceActivity manage, String type, String name) {
        // A one-element array lets the lambda pass the grid out. It is reassigned for every
        // fragment checked, so only its value at the moment the lambda returns true counts.
        GridView[] grid = new GridView[1];
        assertTrue(type + " lists " + name, AppHost.idleUntil(() -> {
            // Fragments are matched by the type argument stored under IntentKey.type's key.
            // Fragments without a view yet are skipped, and the 20 s wait covers tabs that load
            // later.
            for (Fragment f : manage.getSupportFragmentManager().getFragments())
                if (f.getView() != null && type.equals(f.getArguments().getString(IntentKey.type.getKey()))
                        && indexOf(grid[0] = f.getView().findViewById(R.id.gridView), name) >= 0) return true;
            return false;
        }, 20000));
        return grid[0];
    }

    /**
     * Returns the first position whose item's name or id equals name, or -1 when there is none.
     * Every item is cast to OutDevice.
     */
    public static int indexOf(AdapterView<?> grid, String name) {
        for (int i = 0; i < grid.getCount(); i++)
            if (name.equals(((OutDevice) grid.getItemAtPosition(i)).getName()) || name.equals(((OutDevice) grid.getItemAtPosition(i)).getId())) return i;
        return -1;
    }

    @Test
    public void tabsListDevicesByCategoryWithTheirState() {
        ManageDeviceActivity manage = manageDevice();
        GridView lights = tab(manage, "Light", "Dimmable light");
        // Both lights in the Light tab, and the curtain absent from it, show the split by
        // category.
        assertTrue(indexOf(lights, "Ceiling light") >= 0);
        assertEquals(-1, indexOf(lights, "Curtain"));
        PageDeviceAdapter adapter = (PageDeviceAdapter) lights.getAdapter();
        // State arrives after the list, so 00124B0000000002 is polled until it reads open;
        // 00124B0000000001 must then read closed.
        assertTrue(AppHost.idleUntil(() -> adapter.isOpen("00124B0000000002"), 15000));
        assertTrue(!adapter.isOpen("00124B0000000001"));
        assertTrue(indexOf(tab(manage, "Curtain", "Curtain"), "Socket") < 0);
        assertEquals(-1, indexOf(tab(manage, "IR", "IR blaster"), "TV"));
    }

    /** "+" -> the sub-device types -> silicon: the Zigbee add screen for the current gateway. */
    static SiliconAddActivity2 zigbeeAdd() {
        ManageDeviceActivity manage = manageDevice();
        // The title bar's image button is the "+" entry.
        manage.titleBarImageView.imageView.performClick();
        SubTypeActivity types = AppHost.follow(manage, SubTypeActivity.class, 5000);
        GridView grid = types.findViewById(R.id.gridView);
        // Two sub-device types are offered; position 0 leads to the Zigbee add screen.
        assertEquals(2, grid.getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_layout).performClick();
        SiliconAddActivity2 add = AppHost.follow(types, SiliconAddActivity2.class, 5000);
        assertNotNull(add);
        // mNid must be the current gateway, GW2001.
        assertEquals("GW2001", add.mNid);
        return add;
    }

    @Test
    public void zigbeeJoinUploadsFoundDevicesAndOpensDeviceManagement() throws Exception {
        SiliconAddActivity2 add = zigbeeAdd();
        add.findViewById(R.id.btn_set).performClick();
        // btn_set starts joining. Two found devices must show within 40 s, and the store must then
        // hold a zigbeeOpenUntil time later than now.
        assertTrue(AppHost.idleUntil(() -> add.mAdapter.getCount() == 2, 40000));
        assertTrue(servers.store.home("GW2001").getLong("zigbeeOpenUntil") > System.currentTimeMillis());
        add.findViewById(R.id.btn_complete).performClick();
        // btn_confirm appears only after the complete step finishes, within 60 s; both device ids
        // must then be in GW2001's kept device data.
        assertTrue(AppHost.idleUntil(() -> add.findViewById(R.id.btn_confirm).getVisibility() == View.VISIBLE, 60000));
        String devices = servers.store.kept("GW2001", "device").toString();
        assertTrue(devices, devices.contains("00124B00000000A1") && devices.contains("00124B00000000A2"));
        add.findViewById(R.id.btn_confirm).performClick();
        assertNotNull(AppHost.follow(add, ManageDeviceActivity.class, 5000));
    }

    @Test
    public void backWhileJoiningAsksFirst() {
        SiliconAddActivity2 add = zigbeeAdd();
        add.findViewById(R.id.btn_set).performClick();
        // A 300 ms idle lets joining start before back is pressed.
        AppHost.idle(300);
        add.onBackPressed();
        assertTrue(!add.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The framework's right prompt button confirms leaving, and the screen must then be
        // finishing.
        ShadowDialog.getLatestDialog().findViewById(com.sn.framework.R.id.prompt_btn_right).performClick();
        assertTrue(add.isFinishing());
    }
}
