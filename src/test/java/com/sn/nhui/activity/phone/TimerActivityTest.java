package com.sn.nhui.activity.phone;

import static com.sn.nhui.fragment.phone.PageAlarmFragmentTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ds.remote.ShadowDevice;
import com.sn.nhui.fragment.phone.SmartSteps;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A timer opened from the Smart tab's timer page is edited, then deleted, through its menu. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(instrumentedPackages = {"com.ds.remote", "cn.telnevio.remote"}, shadows = ShadowDevice.class)
public class TimerActivityTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** Editing from the timer's menu: the editor opens with the timer; a new name is kept. */
    @Test
    public void a_menuEditsTheTimer() throws Exception {
        TimerActivity timer = SmartSteps.open(main(), 2, TimerActivity.class);
        JSONObject kept = SmartSteps.renameFromMenu(timer, TimerEditActivity.class, "Lights off", "Lights out", "timer");
        assertEquals(1, kept.getJSONArray("linked").length());
    }

    @Test
    public void b_menuDeletesTheTimer() throws Exception {
        TimerActivity timer = SmartSteps.open(main(), 2, TimerActivity.class);
        assertNotNull(timer);
        SmartSteps.deleteFromMenu(timer, "timer");
    }
}
