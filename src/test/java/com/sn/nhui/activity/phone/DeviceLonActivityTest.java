/*
 * Drives the LON air-conditioner, fresh-air and floor-heating screens reached from the Other tab
 * of device management, and checks both sides of each control. Each tap must reach the gateway,
 * and the screen must then redraw from the gateway's state. Screens are opened with the
 * DeviceLightActivityTest helpers deviceTab and open. Then press clicks a control and polls value
 * for the point it should write, while shown and isSelected wait for the screen to follow. Every
 * wait goes through AppHost.idleUntil inside assertTrue, so a slow update fails on an assertion
 * after its timeout instead of stalling the run.
 */
package com.sn.nhui.activity.phone;

import static com.sn.nhui.activity.phone.DeviceLightActivityTest.deviceTab;
import static com.sn.nhui.activity.phone.DeviceLightActivityTest.indexOf;
import static com.sn.nhui.activity.phone.DeviceLightActivityTest.open;
import static com.sn.nhui.activity.phone.DeviceLightActivityTest.value;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sn.nhui.R;
import com.sn.nhui.def.DeviceType;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mine -> Device management -> Other tab, then a LON AC, fresh-air unit or floor heating. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLonActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // The shared servers are stored on DeviceLightActivityTest's static field, not on a field
        // of this class, and that class's statically imported helpers are used by every test here.
        DeviceLightActivityTest.servers = StandInServers.shared();
    }

    /** Taps view id on a and waits until the gateway keeps want at point. */
    static void press(Activity a, int id, String point, String want) {
        a.findViewById(id).performClick();
        // The message pairs the point with the wanted value, so a timeout shows which write never
        // arrived. Forty seconds leaves room for the change to travel to the gateway and be read
        // back.
        assertTrue(point + "=" + want, AppHost.idleUntil(() -> want.equals(value(point)), 40000));
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden. The mode checks
     * rely on this when they require one indicator on and another off.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The device's tile on a Device management tab, as the grid binds it now. */
    static View tileOf(GridView grid, String name) {
        // The row is bound fresh through the adapter on each call instead of read from the grid's
        // current children. That is why the test can call it again after the AC screen closes and
        // see the tile's newer selected state.
        return grid.getAdapter().getView(indexOf(grid, name), null, grid).findViewById(R.id.item_layout);
    }

    @Test
    public void lonAcSwitchedOffAndOnThenReopenedTakesModeWindAndTemperature() {
        GridView grid = deviceTab(DeviceType.Other, "LON air conditioner");
        tileOf(grid, "LON air conditioner").performClick();
        DeviceLonACActivity first = AppHost.follow((Activity) grid.getContext(), DeviceLonACActivity.class, 5000);
        // Waits until the screen shows the AC on before the first press. That way the press to 0
        // starts from a known state, and the selection is then seen to clear.
        assertTrue(AppHost.idleUntil(() -> first.findViewById(R.id.rc_screen).isSelected(), 40000));
        press(first, R.id.rc_open, "00124B0000000007/00010005", "0");
        assertTrue(AppHost.idleUntil(() -> !first.findViewById(R.id.rc_screen).isSelected(), 30000));
        press(first, R.id.rc_open, "00124B0000000007/00010005", "1");
        // Closing the first screen leaves the grid behind. The grid has to pick up the AC's on
        // state by itself before its tile is tapped again.
        first.finish();
        // the tab saw the AC switch on: it opens the screen again with the AC's on state
        assertTrue(AppHost.idleUntil(() -> tileOf(grid, "LON air conditioner").isSelected(), 30000));
        tileOf(grid, "LON air conditioner").performClick();
        DeviceLonACActivity ac = AppHost.follow((Activity) grid.getContext(), DeviceLonACActivity.class, 5000);
        // The reopened screen must show on and the heating indicator together, which it can only
        // get from the gateway's state, not from the closed screen.
        assertTrue(AppHost.idleUntil(() -> ac.findViewById(R.id.rc_screen).isSelected() && shown(ac, R.id.rc_screen_heating), 40000));
        // The mode point is driven to 2, after which the dehumidification indicator shows and air
        // supply stays hidden.
        press(ac, R.id.rc_mode, "00124B0000000007/00012000", "2");
        assertTrue(AppHost.idleUntil(() -> shown(ac, R.id.rc_screen_dehumidification) && !shown(ac, R.id.rc_screen_airsupply), 30000));
        press(ac, R.id.rc_wind, "00124B0000000007/00012001", "3");
        // the set point the gateway holds (26), one step up and back down
        press(ac, R.id.rc_temp_up, "00124B0000000007/00012004", "27");
        // The display must follow the new set point, 26 + 1 = 27, before the down press returns
        // the gateway to 26.
        assertTrue(AppHost.idleUntil(() -> "27".contentEquals(((TextView) ac.findViewById(R.id.rc_screen_temp)).getText()), 30000));
        press(ac, R.id.rc_temp_down, "00124B0000000007/00012004", "26");
    }

    @Test
    public void freshAirModeAndWind() {
        DeviceLonAirClearActivity air = open(DeviceType.Other, "Fresh air", DeviceLonAirClearActivity.class);
        assertTrue(AppHost.idleUntil(() -> air.findViewById(R.id.rc_screen).isSelected() && shown(air, R.id.rc_screen_auto), 40000));
        // Mode moves the fresh-air unit's mode point to 3, after which the air-supply indicator
        // must show.
        press(air, R.id.rc_mode, "00124B0000000008/00012006", "3");
        assertTrue(AppHost.idleUntil(() -> shown(air, R.id.rc_screen_airsupply), 30000));
        press(air, R.id.rc_wind, "00124B0000000008/00012001", "2");
    }

    @Test
    public void floorHeatingSwitchesOnAndGoesAuto() {
        DeviceLonHeatActivity heat = open(DeviceType.Other, "Floor heating", DeviceLonHeatActivity.class);
        // The open button drives the floor heating's switch point to 1, and the screen is then
        // awaited until it turns selected.
        press(heat, R.id.rc_open, "00124B0000000009/00010005", "1");
        assertTrue(AppHost.idleUntil(() -> heat.findViewById(R.id.rc_screen).isSelected(), 30000));
        press(heat, R.id.rc_temp_up, "00124B0000000009/00012004", "23"); // from the set point 22
        assertTrue(AppHost.idleUntil(() -> "23".contentEquals(((TextView) heat.findViewById(R.id.rc_screen_temp)).getText()), 30000));
        // Mode sets the point to 2, and the screen swaps the manual indicator for auto.
        press(heat, R.id.rc_mode, "00124B0000000009/00012006", "2");
        assertTrue(AppHost.idleUntil(() -> shown(heat, R.id.rc_screen_auto) && !shown(heat, R.id.rc_screen_manual), 30000));
    }
}
