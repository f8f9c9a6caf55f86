package com.sn.nhui.fragment.phone;

import static com.sn.nhui.fragment.phone.HomeDeviceAddTest.favourites;
import static com.sn.nhui.fragment.phone.HomeDeviceAddTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.sn.nh.gen.NHSceneInfo;
import com.sn.nh.gen.OutDevice;
import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.HomeSceneAddActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home's scene strip: its "at home" placeholder opens HomeSceneAddActivity; the ticked scene and panel scene button join the strip. */
@RunWith(RobolectricTestRunner.class)
public class HomeSceneAddTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    static String name(Object o) {
        return o instanceof OutDevice ? ((OutDevice) o).getName() : o instanceof NHSceneInfo ? ((NHSceneInfo) o).getName() : (String) o;
    }

    /** What Home's scene strip holds: scene and device names, and the placeholders. */
    static List<String> strip(HomeFragment home) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < home.mReclerAdapter.getItemCount(); i++) names.add(name(home.mReclerAdapter.getItem(i)));
        return names;
    }

    /** Taps tile i of Home's scene strip. */
    static void tapTile(HomeFragment home, int i) {
        RecyclerView strip = home.getView().findViewById(R.id.recyclerView);
        AppHost.idleUntil(() -> strip.findViewHolderForAdapterPosition(i) != null, 5000);
        boolean placeholder = home.mReclerAdapter.getItem(i) instanceof String;
        strip.findViewHolderForAdapterPosition(i).itemView.findViewById(placeholder ? R.id.item_add : R.id.item_layout).performClick();
    }

    /** Taps the row named name of a list of scenes and devices. */
    static void tapRow(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++)
            if (name.equals(name(list.getAdapter().getItem(i)))) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.item_layout).performClick();
                return;
            }
        throw new AssertionError("no row " + name);
    }

    /** From Home's "at home" placeholder, ticks the scene Home and the panel's scene button Movie and saves. */
    static void tickHomeAndMovie(HomeFragment home) {
        assertTrue(AppHost.idleUntil(() -> strip(home).equals(Arrays.asList("ITEM_ATHOME", "ITEM_OFFHOME", "ITEM_MORE")), 10000));
        tapTile(home, 0);
        HomeSceneAddActivity add = AppHost.follow(home.getActivity(), HomeSceneAddActivity.class, 5000);
        assertNotNull(add);
        ListView list = add.findViewById(R.id.listView);
        tapRow(list, "Home");
        tapRow(list, "Movie");
        AccountSteps.tap(add, R.string.save);
        assertTrue(add.isFinishing());
    }

    @Test
    public void tickedScenesJoinTheStrip() {
        HomeFragment home = home();
        tickHomeAndMovie(home);
        assertEquals(Arrays.asList("scene1"), favourites("scene"));
        assertTrue(favourites("dev").contains("dev20"));
        assertTrue(AppHost.idleUntil(() -> strip(home).containsAll(Arrays.asList("Home", "Movie")), 10000));
        assertEquals("ITEM_MORE", strip(home).get(2));
        // The scene's tile runs it: the gateway switches the ceiling light and the curtain on
        tapTile(home, strip(home).indexOf("Home"));
        assertTrue(AppHost.idleUntil(() -> "1".equals(servers.store.value("GW2001", "00124B0000000001/00010005"))
                && "1".equals(servers.store.value("GW2001", "00124B0000000004/00010005")), 15000));
    }
}
