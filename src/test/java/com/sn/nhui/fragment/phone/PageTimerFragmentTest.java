/*
 * Robolectric test, with ShadowDevice and the remote packages instrumented, of the Smart tab's
 * timer list. It opens the Smart tab, takes the rows list at index 2 from SmartFragmentTest.rows
 * and checks that the first row is Lights off. Its tap must open TimerActivity, whose actions
 * list, title and repeat text are then checked.
 */
package com.sn.nhui.fragment.phone;

import static com.sn.nhui.fragment.phone.SmartFragmentTest.rows;
import static com.sn.nhui.fragment.phone.SmartFragmentTest.smartTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.remote.ShadowDevice;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.nhui.activity.phone.TimerActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Smart tab's timer page. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ds.remote", "cn.telnevio.remote"}, shadows = ShadowDevice.class)
public class PageTimerFragmentTest {

    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** The timer page lists the gateway's timer; its row opens TimerActivity with the timer's actions and repeat. */
    @Test
    public void timerListOpensTimer() {
        MainActivity main = smartTab();
        ListView list = rows(main, 2);
        assertNotNull(list);
        // Row 0 is built fresh by the adapter, both for reading its name and for clicking.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lights off", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        row.findViewById(R.id.item_layout).performClick();
        TimerActivity timer = AppHost.follow(main, TimerActivity.class, 10000);
        assertNotNull(timer);
        ListView actions = timer.findViewById(R.id.listView);
        // The adapter may not be set yet when TimerActivity opens, so the wait checks it for null
        // first.
        assertTrue(AppHost.idleUntil(() -> actions.getAdapter() != null && actions.getAdapter().getCount() == 1, 15000));
        assertEquals("Lights off", ((TextView) timer.findViewById(R.id.page_title)).getText().toString());
        // Only checks that some repeat text is shown, not its wording.
        assertTrue(((TextView) timer.findViewById(R.id.text_repeat)).getText().length() > 0);
    }

}
