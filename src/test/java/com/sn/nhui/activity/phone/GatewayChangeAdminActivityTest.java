/*
 * Hands GW2001's admin rights to the member Guest from GatewayChangeAdminActivity, and checks that
 * confirming with no member chosen is refused with a toast. NAME_ASCENDING runs
 * noMemberChosenIsRefused before transferMakesTheMemberAdmin. That way the refusal is checked
 * while the logged-in user is still admin. openChangeAdmin goes through
 * GatewayUserActivityTest.openUsers and waits for the admin block before opening the change
 * screen.
 */
package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The admin hands the admin rights to a member; and its check (no member chosen). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GatewayChangeAdminActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Adds U1002 with value 2 to the home's members, giving the grid a second member. The
        // transfer is then checked as U1002 turning 1 and U1001 turning 2.
        StandInServers.shared().store.home("GW2001").getJSONObject("members").put("U1002", 2);
    }

    static GatewayChangeAdminActivity openChangeAdmin() {
        GatewayUserActivity users = GatewayUserActivityTest.openUsers();
        // Waits for block_admin to become visible before clicking item_change_admin.
        AppHost.idleUntil(() -> users.findViewById(R.id.block_admin).getVisibility() == View.VISIBLE, 15000);
        users.findViewById(R.id.item_change_admin).performClick();
        return AppHost.follow(users, GatewayChangeAdminActivity.class, 5000);
    }

    @Test
    public void transferMakesTheMemberAdmin() throws Exception {
        GatewayChangeAdminActivity change = openChangeAdmin();
        GridView grid = change.findViewById(R.id.gridView);
        // Two cells, one per member, once the member list has loaded.
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter().getCount() == 2, 15000));
        for (int i = 0; i < 2; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // Only Guest's cell image is clicked, which chooses that member before confirm.
            if ("Guest".contentEquals(((TextView) cell.findViewById(R.id.item_name)).getText())) {
                cell.findViewById(R.id.item_image).performClick();
            }
        }
        GatewayActivityTest.confirm(change);
        JSONObject members = StandInServers.shared().store.home("GW2001").getJSONObject("members");
        assertTrue(AppHost.idleUntil(() -> members.optInt("U1002") == 1, 15000));
        assertEquals(2, members.getInt("U1001"));
    }

    @Test
    public void noMemberChosenIsRefused() {
        GatewayChangeAdminActivity change = openChangeAdmin();
        GatewayActivityTest.confirm(change);
        // With no member chosen, confirm shows the change_admin_toast text instead of changing any
        // roles.
        assertEquals(change.getString(R.string.change_admin_toast), ShadowToast.getTextOfLatestToast());
    }
}
