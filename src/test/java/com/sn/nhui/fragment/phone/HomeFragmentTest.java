package com.sn.nhui.fragment.phone;

import static com.sn.nhui.AccountSteps.main;
import static com.sn.nhui.AccountSteps.sessions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sn.nhui.R;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On Home, the cloud connection drops; the app connects to the broker again. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void reconnectsAfterTheConnectionDrops() throws Exception {
        MainActivity main = main("13800000000");
        assertTrue(AppHost.idleUntil(() -> sessions(servers, "U1001") > 0, 15000));
        // The call must reach at least one session of U1001, or the steps after it would not test
        // anything.
        assertTrue(servers.broker.toSessions("U1001", 0, null) > 0);
        // Read immediately after the call, with no idle, so the hint is expected to update
        // synchronously.
        assertEquals(main.getString(R.string.web_error_no_response), ((TextView) main.findViewById(R.id.offline_hint)).getText().toString());
        // The second wait allows 30 s, twice the first, for the app to open a session again.
        assertTrue(AppHost.idleUntil(() -> sessions(servers, "U1001") > 0, 30000));
    }
}
