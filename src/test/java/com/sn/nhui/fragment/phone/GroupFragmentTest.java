package com.sn.nhui.fragment.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.rx.RxFragmentLoader;
import com.sn.nh.BaseApplication;
import com.sn.nh.service.NHService;
import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Mine → messages, after the door sensor of GW2001 trips (the stand-in gateway pushes the
 * change, which the app's alarm rule turns into a message) and then runs the door's linkage: the
 * gateway's group shows them unread, and its list shows them, read.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFragmentTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    public static <T extends Fragment> T fragment(RxFragmentLoader loader, Class<T> type) {
        for (Fragment f : loader.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Mine → messages; then the door sensor trips; returns the message centre once its gateway row shows the alarm. */
    public static GroupFragment groupsWithAlarm() throws Exception {
        MainActivity main = PageAlarmFragmentTest.main();
        main.findViewById(R.id.tab_container4).performClick();
        AppHost.idleUntil(() -> main.findViewById(R.id.text_gw_name) != null
                && "Home".contentEquals(((TextView) main.findViewById(R.id.text_gw_name)).getText()), 20000);
        main.findViewById(R.id.item_message).performClick();
        RxFragmentLoader loader = AppHost.follow(main, RxFragmentLoader.class, 5000);
        assertNotNull(loader);
        GroupFragment groups = fragment(loader, GroupFragment.class);
        AppHost.idle(1000);
        StandInServers.shared().gateway.report("GW2001", "00124B000000000B", "00010001", "1");
        assertTrue(AppHost.idleUntil(() -> groups.mAdapter.getCount() > 0
                && "1".equals(text(groups.mAdapter.getView(0, null, groups.mListView), R.id.item_cnt)), 20000));
        return groups;
    }

    @Test
    public void alarmAndLinkageMessagesShowUnderTheirGateway() throws Exception {
        GroupFragment groups = groupsWithAlarm();
        View row = groups.mAdapter.getView(0, null, groups.mListView);
        assertEquals("Home", text(row, R.id.item_name));
        assertEquals("The door was opened", text(row, R.id.item_content));
        // the door's state now says open: the gateway runs its linkage and tells the app
        StandInServers.shared().gateway.report("GW2001", "00124B000000000B", "0001000A", "1");
        assertTrue(AppHost.idleUntil(() -> "2".equals(text(groups.mAdapter.getView(0, null, groups.mListView), R.id.item_cnt)), 20000));
        groups.mAdapter.getView(0, null, groups.mListView).findViewById(R.id.item_layout).performClick();
        RxFragmentLoader loader = AppHost.follow(groups.getActivity(), RxFragmentLoader.class, 5000);
        MessageFragment messages = fragment(loader, MessageFragment.class);
        assertTrue(AppHost.idleUntil(() -> messages.mAdapter.getCount() == 2, 10000));
        assertEquals(AccountSteps.str(R.string.reactor_raw_message).replace("%s", "linkage1"),
                text(messages.mAdapter.getView(0, null, messages.mListView), R.id.item_name));
        NHService service = ((BaseApplication) loader.getApplication()).getService();
        assertEquals(2, service.getMessages("GW2001", null).size());
        assertEquals(0, service.getUnReadMessages("GW2001").size());
    }

    /** A rule that joins two comparisons with || (door value 1 or 2) still turns the trip into a message. */
    @Test
    public void ruleJoiningComparisonsMatches() throws Exception {
        JSONObject display = servers.store.home("GW2001").getJSONObject("config").getJSONArray("noticeModel").getJSONObject(0)
                .getJSONArray("watchList").getJSONObject(0).getJSONArray("displayMap").getJSONObject(0);
        display.put("expression", "[Value]=1||[Value]=2");
        try {
            GroupFragment groups = groupsWithAlarm();
            assertEquals("The door was opened", text(groups.mAdapter.getView(0, null, groups.mListView), R.id.item_content));
            ((BaseApplication) groups.getActivity().getApplication()).getService().removeAllMessage("GW2001");
        } finally {
            display.put("expression", "[Value]==1");
        }
    }
}
