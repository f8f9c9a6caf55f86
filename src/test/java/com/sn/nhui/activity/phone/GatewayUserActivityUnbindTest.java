/*
 * The admin deletes GW2001 from its members screen and confirms the prompt. The test checks that
 * U1001 leaves the store's members map and that the screen closes itself.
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

/** The admin deletes (dissolves) the gateway from its members screen. */
@RunWith(RobolectricTestRunner.class)
public class GatewayUserActivityUnbindTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandInServers.shared();
    }

    @Test
    public void deleteUnbindsTheGateway() throws Exception {
        GatewayUserActivity users = GatewayUserActivityTest.openUsers();
        // The delete button is tapped straight after the screen opens, without waiting for the
        // admin block.
        users.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
        JSONObject members = StandInServers.shared().store.home("GW2001").getJSONObject("members");
        // The admin's key leaving the members map shows the unbind reached the store; only then is
        // the screen expected to finish.
        assertTrue(AppHost.idleUntil(() -> !members.has("U1001"), 15000));
        assertTrue(AppHost.idleUntil(users::isFinishing, 15000));
    }
}
