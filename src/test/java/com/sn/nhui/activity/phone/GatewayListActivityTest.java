/*
 * Checks Mine's gateway list: the user sees GW2001 (named Home) and the NR500, and tapping NR500
 * moves the check mark and renames the current gateway on Mine. The class setup adds U1001 to the
 * NR500's members so both gateways belong to the signed-in account. The test reads rows through
 * row(), which rebuilds each row view from the adapter on every call, so each check sees the
 * adapter's current state.
 */
package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mine -> gateways: both of the user's gateways are listed with their LAN badge; tapping the other makes it current. */
@RunWith(RobolectricTestRunner.class)
public class GatewayListActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // the admin of GW2001 was also invited to the NR500
        StandInServers.shared().store.home(AITypeActivityTest.SN).put("members", new JSONObject().put("U1001", 2));
    }

    /**
     * Scans the rows and compares the item_name text exactly. It returns null when nothing
     * matches, which keeps the wait below false while the list is still loading.
     */
    static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.item_name)).getText().toString())) return row;
        }
        return null;
    }

    @Test
    public void switchesTheCurrentGateway() {
        MainActivity main = AccountSteps.mine("13800000000");
        TextView current = main.findViewById(R.id.text_gw_name);
        // Waiting for Home shows the current gateway has loaded before the list is opened.
        assertTrue(AppHost.idleUntil(() -> "Home".contentEquals(current.getText()), 20000));
        main.findViewById(R.id.item_gw).performClick();
        GatewayListActivity gws = AppHost.follow(main, GatewayListActivity.class, 5000);
        ListView list = gws.findViewById(R.id.listView);
        // Both rows must exist and the NR500 row must show its LAN badge, within 20 s.
        assertTrue(AppHost.idleUntil(() -> row(list, "NR500") != null && row(list, "Home") != null
                && row(list, "NR500").findViewById(R.id.item_local).getVisibility() == View.VISIBLE, 20000));
        assertEquals(View.VISIBLE, row(list, "Home").findViewById(R.id.item_check).getVisibility());
        // Rows are fetched again after the click because the old row views do not reflect the
        // adapter's new check state.
        row(list, "NR500").findViewById(R.id.item_layout).performClick();
        assertEquals(View.VISIBLE, row(list, "NR500").findViewById(R.id.item_check).getVisibility());
        assertEquals(View.GONE, row(list, "Home").findViewById(R.id.item_check).getVisibility());
        // Mine's gateway name changes asynchronously after the switch, so it is polled for up to
        // 10 s.
        assertTrue(AppHost.idleUntil(() -> "NR500".contentEquals(current.getText()), 10000));
    }
}
