/*
 * Robolectric test that reaches one gateway's message list from the group list and clears it in
 * two steps through the title-bar menu. The list count is checked after each step. Then the app's
 * service is asked directly whether GW2001 has any messages left.
 */
package com.sn.nhui.fragment.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.sn.framework.base.rx.RxFragmentLoader;
import com.sn.nh.BaseApplication;
import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A gateway's message list (Mine → messages → the gateway): its menu clears old messages, then all. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void menuClearsOneGatewaysMessages() throws Exception {
        GroupFragment groups = GroupFragmentTest.groupsWithAlarm();
        // Clicks the first group's row layout on a view freshly built by the adapter.
        groups.mAdapter.getView(0, null, groups.mListView).findViewById(R.id.item_layout).performClick();
        RxFragmentLoader loader = AppHost.follow(groups.getActivity(), RxFragmentLoader.class, 5000);
        MessageFragment messages = GroupFragmentTest.fragment(loader, MessageFragment.class);
        assertTrue(AppHost.idleUntil(() -> messages.mAdapter.getCount() == 1, 10000));
        // Menu item 0 clears messages older than a month and leaves the one new message (count 1);
        // item 2 clears all of them (count 0).
        for (int item : new int[]{0, 2}) { // older than a month: the new message stays; all: it goes
            messages.titleRightImageView.textView.performClick();
            // The menu is the newest dialog; its rows are built through its adapter and clicked
            // there.
            ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
            menu.getAdapter().getView(item, null, menu).findViewById(R.id.item_name).performClick();
            int left = item == 0 ? 1 : 0;
            assertTrue(AppHost.idleUntil(() -> messages.mAdapter.getCount() == left, 10000));
        }
        assertEquals(0, ((BaseApplication) loader.getApplication()).getService().getMessages("GW2001", null).size());
    }
}
