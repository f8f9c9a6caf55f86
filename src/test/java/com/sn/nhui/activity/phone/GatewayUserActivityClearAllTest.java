/*
 * The admin clears all of GW2001's configuration from the members screen, confirms the prompt, and
 * the test checks that the store's members map becomes empty and the success toast appears. Both
 * effects are polled because they arrive asynchronously.
 */
package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertTrue;

import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The admin clears all of the gateway's configuration. */
@RunWith(RobolectricTestRunner.class)
public class GatewayUserActivityClearAllTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Only makes sure the shared servers exist; GW2001 is not seeded here.
        StandInServers.shared();
    }

    @Test
    public void clearAllResetsTheGateway() throws Exception {
        GatewayUserActivity users = GatewayUserActivityTest.openUsers();
        // The clear-all entry is tapped only after it becomes visible, which happens once the
        // admin's data has loaded.
        AppHost.idleUntil(() -> users.findViewById(R.id.item_clear_all).getVisibility() == android.view.View.VISIBLE, 15000);
        users.findViewById(R.id.item_clear_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
        JSONObject members = StandInServers.shared().store.home("GW2001").getJSONObject("members");
        // The members map is checked before the toast, since the toast follows the server's reply.
        assertTrue(AppHost.idleUntil(() -> members.length() == 0, 15000));
        String done = users.getString(R.string.gw_clear_all_success);
        assertTrue(AppHost.idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()), 15000));
    }
}
