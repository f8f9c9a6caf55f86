/*
 * Robolectric test that reorders the two scenes on Home's scene strip through the sort screen. It
 * checks the new order in the sort list's adapter, in the stored ranks and back on the strip. The
 * steps run in a fixed order: tick Home and Movie into the strip, open the sort screen from the
 * tile after them, drag, save, then check. The expected order is worked out from what the list
 * shows, so the test does not depend on which scene comes first.
 */
package com.sn.nhui.fragment.phone;

import static com.sn.nhui.fragment.phone.HomeDeviceAddTest.home;
import static com.sn.nhui.fragment.phone.HomeDeviceSortTest.drag;
import static com.sn.nhui.fragment.phone.HomeDeviceSortTest.menuItem;
import static com.sn.nhui.fragment.phone.HomeDeviceSortTest.ranks;
import static com.sn.nhui.fragment.phone.HomeSceneAddTest.name;
import static com.sn.nhui.fragment.phone.HomeSceneAddTest.strip;
import static com.sn.nhui.fragment.phone.HomeSceneAddTest.tapTile;
import static com.sn.nhui.fragment.phone.HomeSceneAddTest.tickHomeAndMovie;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.HomeSceneSortActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The scene strip's "more" tile -> Sort: dragging the first tile below the second keeps that order. */
@RunWith(RobolectricTestRunner.class)
public class HomeSceneSortTest {
    @BeforeClass
    public static void servers() throws Exception {
        // Obtains the shared servers once, before any test in the class runs.
        StandInServers.shared();
    }

    @Test
    public void draggedStripOrderIsKeptAndShownOnHome() {
        HomeFragment home = home();
        tickHomeAndMovie(home);
        assertTrue(AppHost.idleUntil(() -> strip(home).containsAll(Arrays.asList("Home", "Movie")), 10000));
        // With two scenes on the strip, index 2 is the tile that follows them.
        tapTile(home, 2);
        // Picks the second entry of the menu that the tile opens.
        menuItem(1);
        HomeSceneSortActivity sort = AppHost.follow(home.getActivity(), HomeSceneSortActivity.class, 5000);
        assertNotNull(sort);
        ListView list = sort.findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 2, 5000));
        List<String> after = new ArrayList<>();
        // Reads the names in their listed order; reversing them gives the order expected after the
        // drag, e.g. [Home, Movie] becomes [Movie, Home]. This only holds because exactly two rows
        // are present.
        for (int i = 0; i < list.getCount(); i++) after.add(name(list.getAdapter().getItem(i)));
        Collections.reverse(after);
        drag(list, 0, 1);
        assertEquals(after, Arrays.asList(name(list.getAdapter().getItem(0)), name(list.getAdapter().getItem(1))));
        AccountSteps.tap(sort, R.string.save);
        // Saving closes the sort screen, and waiting for isFinishing keeps the later checks from
        // running before the save has gone through.
        assertTrue(AppHost.idleUntil(sort::isFinishing, 5000));
        // scenes are ranked under their Home id, panel buttons under their device id
        assertEquals(after.get(0).equals("Movie") ? Arrays.asList("dev20", "s_scene1") : Arrays.asList("s_scene1", "dev20"), ranks("Scene"));
        // The strip must end with the more tile, after the two scenes in their new order.
        assertTrue(AppHost.idleUntil(() -> strip(home).equals(Arrays.asList(after.get(0), after.get(1), "ITEM_MORE")), 10000));
    }
}
