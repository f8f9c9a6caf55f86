/*
 * Logs in 13800000000 and waits for U1001's broker session. The broker then sends code 11 with a
 * path naming Other-Phone to that user's sessions. The test checks that the conflict prompt opens
 * with the conflict title and the phone's name, that back does not close it, and that the right
 * button leads to LoginActivity.
 */
package com.sn.nhui.activity;

import static com.sn.nhui.AccountSteps.main;
import static com.sn.nhui.AccountSteps.sessions;
import static com.sn.nhui.AccountSteps.str;
import static com.sn.nhui.AccountSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sn.nhui.R;
import com.sn.nhui.activity.phone.LoginActivity;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud broker says the account logged in on another phone (ERROR code 11): the conflict prompt, then Login. */
@RunWith(RobolectricTestRunner.class)
public class ConflictActivityTest {
    private static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void loginElsewhereForcesLogout() throws Exception {
        MainActivity main = main("13800000000");
        // The push reaches only open sessions, so the test waits until the broker counts at least
        // one session for U1001.
        assertTrue(AppHost.idleUntil(() -> sessions(servers, "U1001") > 0, 15000));
        // Here toSessions sends code 11 with a path naming the other phone, where sessions()
        // passes -1 and null.
        servers.broker.toSessions("U1001", 11, "phones/Other-Phone");
        ConflictActivity conflict = AppHost.follow(main, ConflictActivity.class, 10000);
        assertNotNull(conflict);
        assertEquals(str(R.string.login_confilit), text(conflict, R.id.prompt_title));
        assertTrue(text(conflict, R.id.prompt_msg).contains("Other-Phone"));
        conflict.onBackPressed();
        // Back is ignored, so the prompt stays open until the user confirms with the right button.
        assertFalse(conflict.isFinishing());
        conflict.findViewById(R.id.prompt_btn_right).performClick();
        assertNotNull(AppHost.follow(conflict, LoginActivity.class, 10000));
    }
}
