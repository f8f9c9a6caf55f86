/*
 * Robolectric test of the scene button grid on the Smart tab's scene page, run with ShadowDevice
 * and the com.ds.remote and cn.telnevio.remote packages instrumented. buttons finds the grid, and
 * button builds a fresh view for a named entry. The test waits for Movie and taps it. It then
 * waits for the device attribute to read 1 and for the button to light up and go dark.
 */
package com.sn.nhui.fragment.phone;

import static com.sn.nhui.activity.phone.DeviceLightActivityTest.indexOf;
import static com.sn.nhui.activity.phone.DeviceLightActivityTest.value;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.ds.remote.ShadowDevice;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.DeviceLightActivityTest;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On the Smart tab's scene page, the panel scene button sends Switch Yes and lights up for 1.5 s. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ds.remote", "cn.telnevio.remote"}, shadows = ShadowDevice.class)
public class PageSceneFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        DeviceLightActivityTest.servers = StandInServers.shared();
    }

    static GridView buttons(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only SmartFragment's child pages are searched. A page counts only once its view
            // exists; until then null comes back.
            if (!(f instanceof SmartFragment)) continue;
            for (Fragment p : f.getChildFragmentManager().getFragments()) {
                if (p instanceof PageSceneFragment && p.getView() != null) return p.getView().findViewById(R.id.gridView);
            }
        }
        return null;
    }

    static View button(GridView grid, String name) {
        // Binds a fresh view at name's index and returns its item_layout, so isSelected reflects
        // the adapter's current state.
        return grid.getAdapter().getView(indexOf(grid, name), null, grid).findViewById(R.id.item_layout);
    }

    @Test
    public void panelSceneButtonTriggersAndLightsBriefly() {
        MainActivity main = SmartFragmentTest.smartTab();
        final GridView[] grid = new GridView[1];
        // The assignment inside the lambda keeps the grid found on the successful poll for the
        // later steps.
        assertTrue(AppHost.idleUntil(() -> (grid[0] = buttons(main)) != null && indexOf(grid[0], "Movie") >= 0, 40000));
        button(grid[0], "Movie").performClick();
        assertTrue(AppHost.idleUntil(() -> "1".equals(value("00124B0000000012/00010005")), 40000));
        assertTrue(AppHost.idleUntil(() -> button(grid[0], "Movie").isSelected(), 30000));
        assertTrue(AppHost.idleUntil(() -> !button(grid[0], "Movie").isSelected(), 30000));
    }
}
