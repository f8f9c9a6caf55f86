/*
 * Builds on GroupFragmentTest.groupsWithAlarm, which leaves the message centre showing an unread
 * alarm under GW2001. The test then taps clear, confirms the dialog, and checks both the list on
 * screen and the messages the service still holds.
 */
package com.sn.nhui.fragment.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sn.nh.BaseApplication;
import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The message centre's "clear", once confirmed, empties every group. */
@RunWith(RobolectricTestRunner.class)
public class GroupFragmentClearTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void clearEmptiesEveryGroup() throws Exception {
        GroupFragment groups = GroupFragmentTest.groupsWithAlarm();
        AccountSteps.tap(groups.getActivity(), R.string.clear);
        // Clear only takes effect once the prompt is confirmed through its right-hand button.
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
        // Either the list is empty or its first row no longer shows an unread count; both count as
        // cleared.
        assertTrue(AppHost.idleUntil(() -> groups.mAdapter.getCount() == 0
                || groups.mAdapter.getView(0, null, groups.mListView).findViewById(R.id.item_cnt).getVisibility() != View.VISIBLE, 10000));
        // The service must hold no messages for GW2001 at all, not just no unread ones.
        assertEquals(0, ((BaseApplication) groups.getActivity().getApplication()).getService().getMessages("GW2001", null).size());
    }
}
