package com.sn.nhui.fragment.phone;

import static com.sn.nhui.AccountSteps.tap;
import static com.sn.nhui.fragment.phone.PageAlarmFragmentTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.remote.ShadowDevice;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.HomeSceneAddActivity;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 78: a scene put on the Home strip runs from its tile. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ds.remote", "cn.telnevio.remote"}, shadows = ShadowDevice.class)
public class HomeFragmentSceneTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    static View tile(RecyclerView strip, int i) {
        strip.measure(2000, 200);
        strip.layout(0, 0, 2000, 200);
        return strip.getChildCount() > i ? strip.getChildAt(i) : null;
    }

    static String value(String key) {
        try {
            return ((JSONObject) servers.store.kept("GW2001", "values")).optString(key);
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void sceneTileRunsTheScene() {
        MainActivity main = main();
        RecyclerView strip = main.findViewById(R.id.recyclerView);
        assertTrue(AppHost.idleUntil(() -> strip.getAdapter().getItemCount() == 3 && tile(strip, 0) != null, 20000));
        tile(strip, 0).findViewById(R.id.item_add).performClick();
        HomeSceneAddActivity add = AppHost.follow(main, HomeSceneAddActivity.class, 5000);
        assertNotNull(add);
        ListView scenes = add.findViewById(R.id.listView);
        assertEquals(1, scenes.getAdapter().getCount());
        scenes.getAdapter().getView(0, null, scenes).findViewById(R.id.item_layout).performClick();
        tap(add, R.string.save);
        assertTrue(AppHost.idleUntil(() -> strip.getAdapter().getItemCount() == 2, 15000));
        View scene = tile(strip, 0);
        assertEquals("Home", ((TextView) scene.findViewById(R.id.item_name)).getText().toString());
        scene.findViewById(R.id.item_layout).performClick();
        assertTrue(AppHost.idleUntil(() -> "1".equals(value("00124B0000000001/00010005")) && "1".equals(value("00124B0000000004/00010005")), 15000));
    }
}
