package com.sn.nhui.fragment.phone;

import static com.sn.nhui.fragment.phone.PageAlarmFragmentTest.main;
import static com.sn.nhui.fragment.phone.SmartFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.remote.ShadowDevice;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.HostPeriodsActivity;
import com.sn.nhui.activity.phone.LinkageActivity;
import com.sn.nhui.activity.phone.LinkageEditActivity;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The linkage list, edit and delete from the Smart tab's linkage page (the last one deletes the linkage). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(instrumentedPackages = {"com.ds.remote", "cn.telnevio.remote"}, shadows = ShadowDevice.class)
public class PageLinkageFragmentTest {

    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** The linkage page's list once its first row shows the state the gateway keeps. */
    static ListView linkagePage(MainActivity main) {
        main.findViewById(R.id.tab_container3).performClick();
        AppHost.idle(500);
        ListView list = rows(main, 1);
        assertNotNull(list);
        return list;
    }

    static View row(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    /** The row's switch shows the linkage on (as the gateway keeps it); a tap turns it off on the gateway. */
    @Test
    public void a_rowSwitchTurnsTheLinkageOff() throws Exception {
        MainActivity main = main();
        ListView list = linkagePage(main);
        assertEquals("Door opens, light on", ((TextView) row(list).findViewById(R.id.item_name)).getText().toString());
        assertTrue(AppHost.idleUntil(() -> row(list).findViewById(R.id.item_check).isSelected(), 15000));
        row(list).findViewById(R.id.item_check).performClick();
        assertTrue(AppHost.idleUntil(() -> !row(list).findViewById(R.id.item_check).isSelected(), 15000));
        assertEquals("0", servers.store.home("GW2001").getJSONArray("linkage").getJSONObject(0).getString("enable"));
    }

    /** A row opens the linkage with its trigger, its action and its switch, which turns it back on; its periods open read-only. */
    @Test
    public void b_rowOpensTheLinkage() throws Exception {
        LinkageActivity linkage = SmartSteps.open(main(), 1, LinkageActivity.class);
        assertNotNull(linkage);
        ListView ifs = linkage.findViewById(R.id.listView_if), dos = linkage.findViewById(R.id.listView_do);
        assertTrue(AppHost.idleUntil(() -> ifs.getAdapter().getCount() == 1 && dos.getAdapter().getCount() == 1, 15000));
        assertEquals("Door opens, light on", ((TextView) linkage.findViewById(R.id.page_title)).getText().toString());
        assertEquals(linkage.getString(R.string.reactor_trigger_or), ((TextView) linkage.findViewById(R.id.text_trigger)).getText().toString());
        assertFalse(linkage.findViewById(R.id.btn_do).isSelected());
        linkage.findViewById(R.id.btn_do).performClick();
        assertTrue(AppHost.idleUntil(() -> linkage.findViewById(R.id.btn_do).isSelected(), 15000));
        assertEquals("1", servers.store.home("GW2001").getJSONArray("linkage").getJSONObject(0).getString("enable"));
        linkage.findViewById(R.id.item_repeat).performClick();
        HostPeriodsActivity periods = AppHost.follow(linkage, HostPeriodsActivity.class, 5000);
        assertEquals(View.INVISIBLE, periods.findViewById(R.id.time_add).getVisibility());
    }

    /** Editing from the linkage's menu: the editor opens with the linkage; a new name is kept with its trigger, action and enable state. */
    @Test
    public void c_menuEditsTheLinkage() throws Exception {
        LinkageActivity linkage = SmartSteps.open(main(), 1, LinkageActivity.class);
        JSONObject kept = SmartSteps.renameFromMenu(linkage, LinkageEditActivity.class, "Door opens, light on", "Door opens, lights on", "linkage");
        assertEquals(1, kept.getJSONArray("trigger").length());
        assertEquals(1, kept.getJSONArray("linked").length());
        assertEquals("1", kept.getString("enable"));
    }

    /** The linkage's menu deletes it after the prompt. */
    @Test
    public void d_menuDeletesTheLinkage() throws Exception {
        LinkageActivity linkage = SmartSteps.open(main(), 1, LinkageActivity.class);
        SmartSteps.deleteFromMenu(linkage, "linkage");
    }
}
