/*
 * Robolectric test that logs in, taps log out on the Mine screen and expects LoginActivity to
 * follow.
 */
package com.sn.nhui.fragment.phone;

import static com.sn.nhui.AccountSteps.mine;
import static com.sn.nhui.AccountSteps.sessions;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import com.sn.nhui.R;
import com.sn.nhui.activity.phone.LoginActivity;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mine -> log out: the login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {
    private static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void logoutOpensLogin() throws Exception {
        MainActivity main = mine("13800000000");
        // Waits until the servers hold at least one session for U1001, so that logout happens on a
        // logged-in account.
        assertTrue(AppHost.idleUntil(() -> sessions(servers, "U1001") > 0, 20000));
        main.findViewById(R.id.item_logout).performClick();
        // A null from follow means LoginActivity did not open within 15 s.
        assertNotNull(AppHost.follow(main, LoginActivity.class, 15000));
    }
}
