/*
 * Opens the members screen of gateway GW2001 and checks its member grid and the invite screen.
 * openUsers() is shared with the other gateway tests in this package: it reaches GatewayActivity
 * through GatewayActivityTest and taps the user entry. One test invites a second account and
 * checks that the store maps U1002 to 2. The other checks that an empty account is refused with a
 * toast.
 */
package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;

import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A gateway's members, and inviting a user. */
@RunWith(RobolectricTestRunner.class)
public class GatewayUserActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandInServers.shared();
    }

    /**
     * Returns whatever AppHost.follow finds within 5 s after the user entry is tapped; callers use
     * it without a null check.
     */
    static GatewayUserActivity openUsers() {
        GatewayActivity gw = GatewayActivityTest.openGateway();
        gw.findViewById(R.id.item_user).performClick();
        return AppHost.follow(gw, GatewayUserActivity.class, 5000);
    }

    @Test
    public void membersListAndInvite() throws Exception {
        GatewayUserActivity users = openUsers();
        GridView grid = users.findViewById(R.id.gridView);
        // One member, the admin, is expected before the invite.
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter().getCount() == 1, 15000));
        users.findViewById(R.id.item_invide).performClick();
        GatewayInviteUserActivity invite = AppHost.follow(users, GatewayInviteUserActivity.class, 5000);
        ((EditText) invite.findViewById(R.id.edit_content)).setText("13800000001");
        invite.findViewById(R.id.btn_add).performClick();
        // The invite screen finishes itself once the server accepts the invite.
        assertTrue(AppHost.idleUntil(invite::isFinishing, 15000));
        // The invited account is stored under U1002 with the value 2, the same value the delete
        // test seeds.
        assertEquals(2, StandInServers.shared().store.home("GW2001").getJSONObject("members").getInt("U1002"));
    }

    @Test
    public void inviteRefusesAnEmptyAccount() {
        GatewayUserActivity users = openUsers();
        AppHost.idleUntil(() -> users.findViewById(R.id.block_admin).getVisibility() == android.view.View.VISIBLE, 15000);
        users.findViewById(R.id.item_invide).performClick();
        GatewayInviteUserActivity invite = AppHost.follow(users, GatewayInviteUserActivity.class, 5000);
        // With the account field left empty, the add button must toast the input hint.
        invite.findViewById(R.id.btn_add).performClick();
        assertEquals(invite.getString(R.string.invide_user_edit_hint), ShadowToast.getTextOfLatestToast());
    }
}
