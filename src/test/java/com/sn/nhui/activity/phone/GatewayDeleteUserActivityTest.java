/*
 * Drives the admin's gateway members screen into the delete-member screen and checks that the
 * removed member leaves GW2001's members map in the StandInServers store. The class setup seeds
 * user U1002 before any screen opens, so the delete list holds two rows. The test taps the delete
 * button on the row named Guest, confirms the prompt, then polls the same JSONObject until the key
 * is gone.
 */
package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The admin removes a member of the gateway. */
@RunWith(RobolectricTestRunner.class)
public class GatewayDeleteUserActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // U1002 must be added before the screens load; otherwise the list shows one row and the
        // count wait below times out.
        StandInServers.shared().store.home("GW2001").getJSONObject("members").put("U1002", 2);
    }

    @Test
    public void removeMemberDropsHimFromTheGateway() throws Exception {
        GatewayUserActivity users = GatewayUserActivityTest.openUsers();
        // Waiting for the admin block shows the member data has arrived for an admin before the
        // delete entry is tapped.
        AppHost.idleUntil(() -> users.findViewById(R.id.block_admin).getVisibility() == View.VISIBLE, 15000);
        users.findViewById(R.id.item_delete).performClick();
        GatewayDeleteUserActivity del = AppHost.follow(users, GatewayDeleteUserActivity.class, 5000);
        ListView list = del.findViewById(R.id.listView);
        // Two rows are expected: the admin plus the seeded U1002.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 15000));
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows are built fresh through getView, and only the row whose name reads Guest gets
            // its delete button tapped; the adapter's click listener on that new row still fires.
            if ("Guest".contentEquals(((TextView) row.findViewById(R.id.item_name)).getText())) {
                row.findViewById(R.id.item_delete).performClick();
            }
        }
        // The prompt is confirmed once, after the loop, through its right button.
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
        JSONObject members = StandInServers.shared().store.home("GW2001").getJSONObject("members");
        // The store changes asynchronously, so the key's removal is polled for up to 15 s before
        // the plain check.
        assertTrue(AppHost.idleUntil(() -> !members.has("U1002"), 15000));
        assertFalse(members.has("U1002"));
    }
}
