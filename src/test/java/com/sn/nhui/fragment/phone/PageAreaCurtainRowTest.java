/*
 * Robolectric test that finds the Curtain row on the Room tab and taps its right button. It then
 * waits up to 20 s for the servers' store to hold 1 for that curtain attribute on GW2001.
 */
package com.sn.nhui.fragment.phone;

import static com.sn.nhui.fragment.phone.PageAreaDeviceFragmentTest.indexOf;
import static com.sn.nhui.fragment.phone.PageAreaDeviceFragmentTest.roomListWith;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On the Room tab, the curtain row's open button sends SwitchStop 1 to the gateway. */
@RunWith(RobolectricTestRunner.class)
public class PageAreaCurtainRowTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void curtainRowCloses() {
        ListView list = roomListWith("Curtain");
        // The row view is built fresh by the adapter at Curtain's index.
        list.getAdapter().getView(indexOf(list, "Curtain"), null, list).findViewById(R.id.item_right).performClick();
        assertTrue(AppHost.idleUntil(() -> "1".equals(servers.store.value("GW2001", "00124B0000000004/00011413")), 20000));
    }
}
