package com.sn.nhui.activity.phone;

import static com.sn.nhui.AccountSteps.tap;
import static com.sn.nhui.activity.phone.SceneActivityTest.menu;
import static com.sn.nhui.fragment.phone.PageAlarmFragmentTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ds.remote.ShadowDevice;
import com.sn.nhui.R;
import com.sn.nhui.fragment.phone.SmartSteps;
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
import org.robolectric.shadows.ShadowDialog;

/** Jobs 83 (edit) and 84: a timer opened from the Smart tab's timer page is edited, then deleted, through its menu. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(instrumentedPackages = {"com.ds.remote", "cn.telnevio.remote"}, shadows = ShadowDevice.class)
public class TimerActivityTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** Job 83 from the timer's menu: the editor opens with the timer; a new name is kept. */
    @Test
    public void a_menuEditsTheTimer() throws Exception {
        TimerActivity timer = SmartSteps.open(main(), 2, TimerActivity.class);
        menu(timer, 0);
        TimerEditActivity edit = AppHost.follow(timer, TimerEditActivity.class, 5000);
        EditText name = edit.findViewById(R.id.edit_name);
        assertEquals("Lights off", name.getText().toString());
        name.setText("Lights out");
        tap(edit, R.string.save);
        assertTrue(AppHost.idleUntil(edit::isFinishing, 15000));
        JSONObject kept = servers.store.home("GW2001").getJSONArray("timer").getJSONObject(0);
        assertEquals("Lights out", kept.getString("name"));
        assertEquals(1, kept.getJSONArray("linked").length());
    }

    @Test
    public void b_menuDeletesTheTimer() throws Exception {
        TimerActivity timer = SmartSteps.open(main(), 2, TimerActivity.class);
        assertNotNull(timer);
        menu(timer, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
        assertTrue(AppHost.idleUntil(timer::isFinishing, 15000));
        assertEquals(0, servers.store.home("GW2001").getJSONArray("timer").length());
    }
}
