/*
 * Drives the app under Robolectric from the launcher through login to the Smart tab, waits for a
 * Smart page's list to show rows, and checks that tapping the first scene's button changes two of
 * GW2001's values in the StandInServers store. rows and pageList also serve SmartSteps, so their
 * lookups and waits apply to the other Smart tests. servers is filled once per class before any
 * test, and gwValue depends on it being set.
 */
package com.sn.nhui.fragment.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.remote.ShadowDevice;
import com.sn.nhui.R;
import com.sn.nhui.activity.AppStartActivity;
import com.sn.nhui.activity.phone.LoginActivity;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Smart tab's scene page after logging in as the gateway's admin. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ds.remote", "cn.telnevio.remote"}, shadows = ShadowDevice.class)
public class SmartFragmentTest {

    // Static so that gwValue, a static helper, can reach GW2001's kept values.
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        // Takes shared() rather than the start()/stop() pair that StandInServersTest runs around
        // each test, and nothing in this class stops it.
        servers = StandInServers.shared();
    }

    /** Logs in from the launcher and opens the Smart tab. */
    static MainActivity smartTab() {
        // setup() runs the launcher through create, start and resume; follow then waits up to 10 s
        // for it to hand over to the login screen.
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        LoginActivity login = AppHost.follow(start, LoginActivity.class, 10000);
        ((EditText) login.findViewById(R.id.login_account_auto)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
        // The login round trip gets a longer wait (15 s) for MainActivity than the launcher hop
        // does.
        login.findViewById(R.id.login_btn).performClick();
        MainActivity main = AppHost.follow(login, MainActivity.class, 15000);
        // Fails here, not with a NullPointerException later, if MainActivity never shows within
        // the wait.
        assertNotNull(main);
        // The 500 ms idle lets the Smart tab's fragment and its child pages attach before pageList
        // looks for them.
        main.findViewById(R.id.tab_container3).performClick();
        AppHost.idle(500);
        return main;
    }

    /** The first list of a Smart page (in page order) once it shows rows. */
    static ListView rows(MainActivity main, int page) {
        // A one-slot array lets the lambda, which can only capture effectively final locals, pass
        // the list it found back out.
        final ListView[] found = new ListView[1];
        // Looks the list up again on every poll because the page may not have a view yet. The poll
        // only stops once an adapter exists with at least one row, or after 20 s.
        AppHost.idleUntil(() -> (found[0] = pageList(main, page)) != null && found[0].getAdapter() != null
                && found[0].getAdapter().getCount() > 0, 20000);
        // The result of idleUntil is not checked. On a timeout this is whatever the last poll saw:
        // null, or a list with no adapter or no rows.
        return found[0];
    }

    // Searches the activity's fragments for SmartFragment and then its child fragments for the
    // class that page selects. A page whose view is not built yet is skipped, and null comes back
    // when nothing matches.
    static ListView pageList(MainActivity main, int page) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof SmartFragment)) continue;
            for (android.support.v4.app.Fragment p : f.getChildFragmentManager().getFragments()) {
                // Only 0 and 1 are tested explicitly, so page 2, and equally page 7, both map to
                // PageTimerFragment.
                Class<?> want = page == 0 ? PageSceneFragment.class : page == 1 ? PageLinkageFragment.class : PageTimerFragment.class;
                if (want.isInstance(p) && p.getView() != null) return (ListView) p.getView().findViewById(R.id.listView);
            }
        }
        return null;
    }

    // optString reads a missing key as empty text, so a value that is absent never equals "1" in
    // the poll below.
    static String gwValue(String key) throws Exception {
        return ((JSONObject) servers.store.kept("GW2001", "values")).optString(key);
    }

    @Test
    public void sceneListShowsAndRunsScene() throws Exception {
        MainActivity main = smartTab();
        // Page 0 is the scene list, and its first row must be the scene named Home.
        ListView list = rows(main, 0);
        assertNotNull(list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Home", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        // item_btn runs the scene from the row; SmartSteps taps item_layout instead to open the
        // detail screen.
        row.findViewById(R.id.item_btn).performClick();
        // The run reaches the servers asynchronously, so the test polls for up to 15 s until both
        // points hold "1". A read that throws counts as "not yet" rather than ending the poll.
        assertTrue(AppHost.idleUntil(() -> {
            try {
                return "1".equals(gwValue("00124B0000000001/00010005")) && "1".equals(gwValue("00124B0000000004/00010005"));
            } catch (Exception e) {
                return false;
            }
        }, 15000));
    }

}
