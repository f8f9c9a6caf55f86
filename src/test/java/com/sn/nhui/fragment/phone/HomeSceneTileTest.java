/*
 * Robolectric test that picks the Movie scene for Home's first strip tile and then uses that tile
 * to trigger it. Tile 0 first opens the add screen. Once Movie is saved there, the same tap
 * triggers the scene, and the test waits for the device attribute to read 1 and for the tile to
 * turn selected and back.
 */
package com.sn.nhui.fragment.phone;

import static com.sn.nhui.activity.phone.DeviceLightActivityTest.value;
import static com.sn.nhui.fragment.phone.HomeDeviceAddTest.home;
import static com.sn.nhui.fragment.phone.HomeSceneAddTest.strip;
import static com.sn.nhui.fragment.phone.HomeSceneAddTest.tapRow;
import static com.sn.nhui.fragment.phone.HomeSceneAddTest.tapTile;
import static com.sn.nhui.fragment.phone.PageAreaSceneTileTest.tile;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.DeviceLightActivityTest;
import com.sn.nhui.activity.phone.HomeSceneAddActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On Home, the panel scene button chosen for the scene strip sends Switch Yes and lights up for 1.5 s. */
@RunWith(RobolectricTestRunner.class)
public class HomeSceneTileTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Stored in DeviceLightActivityTest's field, the class the imported value helper comes
        // from.
        DeviceLightActivityTest.servers = StandInServers.shared();
    }

    @Test
    public void chosenPanelSceneTileTriggersAndLightsBriefly() {
        HomeFragment home = home();
        // Before any scene is chosen, the first tile is ITEM_ATHOME.
        assertTrue(AppHost.idleUntil(() -> strip(home).get(0).equals("ITEM_ATHOME"), 30000));
        tapTile(home, 0);
        HomeSceneAddActivity add = AppHost.follow(home.getActivity(), HomeSceneAddActivity.class, 5000);
        assertNotNull(add);
        tapRow(add.findViewById(R.id.listView), "Movie");
        AccountSteps.tap(add, R.string.save);
        assertTrue(AppHost.idleUntil(() -> strip(home).get(0).equals("Movie"), 30000));
        RecyclerView tiles = home.getView().findViewById(R.id.recyclerView);
        // Now that Movie sits at index 0, the tap triggers it instead of opening the add screen.
        tapTile(home, 0);
        assertTrue(AppHost.idleUntil(() -> "1".equals(value("00124B0000000012/00010005")), 40000));
        // Selected first, then unselected: the tile lights up and goes dark on its own.
        assertTrue(AppHost.idleUntil(() -> tile(tiles, "Movie").isSelected(), 30000));
        assertTrue(AppHost.idleUntil(() -> !tile(tiles, "Movie").isSelected(), 30000));
    }
}
