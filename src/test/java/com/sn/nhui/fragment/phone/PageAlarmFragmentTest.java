/*
 * Robolectric test of the Smart tab's alarm page, with two helpers that other tests reuse. main
 * logs in and opens MainActivity, and alarmPage reaches the alarm page. The test opens the only
 * rule and checks its title, then deletes it through the menu and the confirmation prompt. Finally
 * it reads the servers' store to confirm that the gateway's noticeModel list is empty.
 */
package com.sn.nhui.fragment.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.AlarmActivity;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Smart tab's Alarm page lists the rules; a row opens one; its menu deletes it. */
@RunWith(RobolectricTestRunner.class)
public class PageAlarmFragmentTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** From the launcher, logs in (unless a previous test of the class did) and opens MainActivity. */
    public static MainActivity main() {
        return AccountSteps.main("13800000000");
    }

    /** Opens the Smart tab's Alarm page and waits for its list. */
    static PageAlarmFragment alarmPage(MainActivity main) {
        // tab_container3 is the Smart tab, and the short idle lets its fragment attach.
        main.findViewById(R.id.tab_container3).performClick();
        AppHost.idle(500);
        // get() throws if no SmartFragment is attached yet.
        SmartFragment smart = (SmartFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SmartFragment).findFirst().get();
        // Pages are switched only after SmartFragment has set mNid.
        assertTrue(AppHost.idleUntil(() -> smart.mNid != null, 20000));
        ((ViewPager) smart.getView().findViewById(R.id.viewPager)).setCurrentItem(3);
        // One-slot array, so the lambda below can hand the found fragment out.
        final PageAlarmFragment[] page = new PageAlarmFragment[1];
        // The result of idleUntil is not checked. If no filled list appears within 20 s, this
        // returns whatever was found, possibly null, and callers fail later.
        AppHost.idleUntil(() -> {
            for (Fragment f : smart.getChildFragmentManager().getFragments()) if (f instanceof PageAlarmFragment) page[0] = (PageAlarmFragment) f;
            // Done once the page exists and its adapter has at least one row.
            return page[0] != null && page[0].mAdapter != null && page[0].mAdapter.getCount() > 0;
        }, 20000);
        return page[0];
    }

    @Test
    public void listViewAndDeleteAnAlarmRule() throws Exception {
        MainActivity main = main();
        PageAlarmFragment page = alarmPage(main);
        ListView list = page.mListView;
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_layout).performClick();
        AlarmActivity alarm = AppHost.follow(main, AlarmActivity.class, 5000);
        assertNotNull(alarm);
        TextView title = alarm.findViewById(R.id.page_title);
        assertTrue(AppHost.idleUntil(() -> "Door opened".equals(title.getText().toString()), 15000));
        alarm.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.listView);
        // Menu item 1 is delete, and the prompt's right button confirms it.
        items.getAdapter().getView(1, null, items).findViewById(R.id.item_name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
        assertTrue(AppHost.idleUntil(alarm::isFinishing, 15000));
        // Confirms the rule is gone from the gateway's config, not just from the screen.
        assertEquals(0, servers.store.home("GW2001").getJSONObject("config").getJSONArray("noticeModel").length());
    }
}
