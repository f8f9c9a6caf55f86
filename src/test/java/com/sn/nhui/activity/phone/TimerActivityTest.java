package com.sn.nhui.activity.phone;

import static com.sn.nhui.activity.phone.SceneActivityTest.menu;
import static com.sn.nhui.fragment.phone.PageAlarmFragmentTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ds.remote.ShadowDevice;
import com.sn.nhui.R;
import com.sn.nhui.fragment.phone.SmartSteps;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 84: a timer opened from the Smart tab's timer page is deleted through its menu. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ds.remote", "cn.telnevio.remote"}, shadows = ShadowDevice.class)
public class TimerActivityTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void menuDeletesTheTimer() throws Exception {
        TimerActivity timer = SmartSteps.open(main(), 2, TimerActivity.class);
        assertNotNull(timer);
        menu(timer, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
        assertTrue(AppHost.idleUntil(timer::isFinishing, 15000));
        assertEquals(0, servers.store.home("GW2001").getJSONArray("timer").length());
    }
}
