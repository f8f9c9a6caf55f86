/*
 * Covers the three screens the Panel tab of device management opens: a wall panel, a button panel
 * and a Star AC panel. The wall panel is checked on its key grid and backlight controls, and the
 * Star AC panel on its list of sub-units. Each test opens its screen with
 * DeviceLightActivityTest.open and acts on a view. It then polls DeviceLightActivityTest.value for
 * the gateway point that action should write, and waits for the view to show the new state. The
 * Star AC test follows one sub-unit row into DeviceLonACActivity, so that screen is reached here
 * as a child of the panel.
 */
package com.sn.nhui.activity.phone;

import static com.sn.nhui.activity.phone.DeviceLightActivityTest.drag;
import static com.sn.nhui.activity.phone.DeviceLightActivityTest.indexOf;
import static com.sn.nhui.activity.phone.DeviceLightActivityTest.open;
import static com.sn.nhui.activity.phone.DeviceLightActivityTest.value;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sn.nhui.R;
import com.sn.nhui.def.DeviceType;
import com.sn.nhui.fragment.phone.PageAreaDeviceFragmentTest;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mine -> Device management -> Panel tab, then a wall panel, a button panel or a Star AC panel. */
@RunWith(RobolectricTestRunner.class)
public class DevicePannelActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Stored on DeviceLightActivityTest's static field, as the other device tests using its
        // helpers do.
        DeviceLightActivityTest.servers = StandInServers.shared();
    }

    @Test
    public void wallPanelKeyBacklightAndAlwaysOn() {
        DevicePannelActivity panel = open(DeviceType.Panel, "Wall panel", DevicePannelActivity.class);
        GridView keys = panel.findViewById(R.id.gridView);
        // The key grid fills after the screen opens. Waiting for both names first keeps the index
        // lookups that follow from running on an empty adapter.
        assertTrue(AppHost.idleUntil(() -> indexOf(keys, "Panel key") >= 0 && indexOf(keys, "Movie") >= 0, 30000));
        keys.getAdapter().getView(indexOf(keys, "Panel key"), null, keys).findViewById(R.id.item_layout).performClick();
        assertTrue(AppHost.idleUntil(() -> "1".equals(value("00124B0000000011/00010005")), 40000));
        // The selection is read from a freshly bound row, so it reflects the adapter's data after
        // the gateway's update rather than a stale view.
        assertTrue(AppHost.idleUntil(() -> keys.getAdapter().getView(indexOf(keys, "Panel key"), null, keys)
                .findViewById(R.id.item_layout).isSelected(), 30000));
        SeekBar backlight = panel.findViewById(R.id.seekbar_brightness);
        TextView time = panel.findViewById(R.id.text_time);
        // the panel's backlight level and timeout, as read from the gateway
        assertTrue(AppHost.idleUntil(() -> backlight.getProgress() == 3 && time.getText().toString().endsWith(" 10s"), 40000));
        // Drags at the seekbar's right edge, at mid-height. The write then expected on the
        // backlight point is 5, up from the 3 shown before.
        drag(backlight, backlight.getWidth(), backlight.getWidth(), backlight.getHeight() / 2f);
        assertTrue(AppHost.idleUntil(() -> "5".equals(value("00124B0000000010/00012002")), 40000));
        // time_btn writes 0 to the timeout point. The button then stays selected, and the label
        // ends in the bg_time_all text instead of a seconds value.
        panel.findViewById(R.id.time_btn).performClick();
        assertTrue(AppHost.idleUntil(() -> "0".equals(value("00124B0000000010/00012003")), 40000));
        assertTrue(panel.findViewById(R.id.time_btn).isSelected());
        assertTrue(time.getText().toString().endsWith(panel.getString(R.string.bg_time_all)));
    }

    @Test
    public void buttonPanelPressSwitchesOn() {
        DeviceButtonActivity button = open(DeviceType.Panel, "Button panel", DeviceButtonActivity.class);
        button.findViewById(R.id.btn_layout).performClick();
        // The button panel has one control. A click on btn_layout writes 1 to its switch point,
        // and the same view turns selected once the gateway reports it.
        assertTrue(AppHost.idleUntil(() -> "1".equals(value("00124B0000000006/00010005")), 40000));
        assertTrue(AppHost.idleUntil(() -> button.findViewById(R.id.btn_layout).isSelected(), 30000));
    }

    @Test
    public void starAcPanelOpensItsSubUnit() {
        DeviceStarACPannelActivity2 star = open(DeviceType.Panel, "Star AC panel", DeviceStarACPannelActivity2.class);
        ListView units = star.findViewById(R.id.listView);
        // The sub-units sit in a ListView, so this uses PageAreaDeviceFragmentTest's indexOf
        // instead of the GridView lookup imported above.
        assertTrue(AppHost.idleUntil(() -> PageAreaDeviceFragmentTest.indexOf(units, "Study AC") >= 0, 30000));
        units.getAdapter().getView(PageAreaDeviceFragmentTest.indexOf(units, "Study AC"), null, units)
                .findViewById(R.id.item_layout).performClick();
        // A sub-unit opens DeviceLonACActivity, the same screen the LON AC uses, started from the
        // panel screen.
        DeviceLonACActivity ac = AppHost.follow(star, DeviceLonACActivity.class, 5000);
        assertNotNull(ac);
        // Waiting for the shown 24 gives the later temp_up press a known base, so the gateway
        // should then hold 24 + 1 = 25.
        assertTrue(AppHost.idleUntil(() -> "24".contentEquals(((TextView) ac.findViewById(R.id.rc_screen_temp)).getText()), 40000));
        ac.findViewById(R.id.rc_open).performClick();
        assertTrue(AppHost.idleUntil(() -> "1".equals(value("00124B0000000014/00010005")), 40000));
        assertTrue(AppHost.idleUntil(() -> ac.findViewById(R.id.rc_screen).isSelected(), 30000));
        ac.findViewById(R.id.rc_temp_up).performClick(); // from the unit's set point 24
        assertTrue(AppHost.idleUntil(() -> "25".equals(value("00124B0000000014/00012004")), 40000));
    }
}
