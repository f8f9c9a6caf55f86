package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.nh.gen.OutDevice;
import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 67: Mine → device management → the IR blaster (IR tab) opens its screen, which lists its
 * remotes; a tap on the TV opens the TV remote.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIRActivityTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** The row of list that shows name, or -1. */
    static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_name)).getText().toString())) return i;
        return -1;
    }

    @Test
    public void listsRemotesAndOpensOne() throws Exception {
        MainActivity main = AccountSteps.mine("13800000000");
        AppHost.idleUntil(() -> main.findViewById(R.id.text_gw_name) != null
                && "Home".contentEquals(((TextView) main.findViewById(R.id.text_gw_name)).getText()), 20000);
        main.findViewById(R.id.item_device_manager).performClick();
        ManageDeviceActivity manage = AppHost.follow(main, ManageDeviceActivity.class, 5000);
        assertNotNull(manage);
        GridView[] grid = new GridView[1];
        int[] at = {-1};
        assertTrue(AppHost.idleUntil(() -> {
            for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
                if (f.getView() == null) continue;
                grid[0] = f.getView().findViewById(R.id.gridView);
                for (int i = 0; i < grid[0].getCount(); i++)
                    if ("IR blaster".equals(((OutDevice) grid[0].getItemAtPosition(i)).getName())) at[0] = i;
                if (at[0] >= 0) return true;
            }
            return false;
        }, 20000));
        grid[0].getAdapter().getView(at[0], null, grid[0]).findViewById(R.id.item_layout).performClick();
        DeviceIRActivity blaster = AppHost.follow(manage, DeviceIRActivity.class, 5000);
        assertNotNull(blaster);
        ListView list = blaster.findViewById(R.id.listView);
        org.json.JSONArray devices = servers.store.home("GW2001").getJSONObject("config").getJSONArray("device");
        int remotes = 0;
        for (int i = 0; i < devices.length(); i++)
            if ("dev15".equals(devices.getJSONObject(i).optString("irParentDev"))) remotes++;
        int served = remotes;
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == served, 10000));
        assertTrue(row(list, "IR air conditioner") >= 0);
        list.getAdapter().getView(row(list, "TV"), null, list).findViewById(R.id.item_layout).performClick();
        DeviceIRTVActivity tv = AppHost.follow(blaster, DeviceIRTVActivity.class, 10000);
        assertNotNull(tv);
        assertEquals("TV", ((TextView) tv.findViewById(R.id.page_title)).getText().toString());
    }
}
