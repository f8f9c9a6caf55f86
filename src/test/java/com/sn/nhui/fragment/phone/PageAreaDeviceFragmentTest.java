/*
 * Robolectric test of the Room tab's device rows, plus two helpers that the other Room tab tests
 * share. roomListWith logs in from the launcher, opens the Room tab and searches the area pages
 * for one whose list holds the named device. indexOf finds a device row by name. The test toggles
 * the ceiling light's row, then checks the gateway value and the row's selected state.
 */
package com.sn.nhui.fragment.phone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.sn.nh.gen.OutDevice;
import com.sn.nhui.R;
import com.sn.nhui.activity.AppStartActivity;
import com.sn.nhui.activity.phone.LoginActivity;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** On the Room tab, switch the living room's ceiling light on from its row. */
@RunWith(RobolectricTestRunner.class)
public class PageAreaDeviceFragmentTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void rowToggleSwitchesDevice() {
        ListView list = roomListWith("Ceiling light");
        list.getAdapter().getView(indexOf(list, "Ceiling light"), null, list).findViewById(R.id.item_check).performClick();
        assertTrue(AppHost.idleUntil(() -> "1".equals(servers.store.value("GW2001", "00124B0000000001/00010005")), 20000));
        // Rebinding the row through getView reads the adapter's current state rather than an old
        // view.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getView(indexOf(list, "Ceiling light"), null, list)
                .findViewById(R.id.item_check).isSelected(), 10000));
    }

    /** Logs in from the launcher as the gateway's admin, opens the Room tab and returns the list of the room that holds name. */
    public static ListView roomListWith(String name) {
        // Each call starts from the launcher and logs in again, so it does not rely on a session
        // left by earlier tests.
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        LoginActivity login = AppHost.follow(start, LoginActivity.class, 10000);
        ((EditText) login.findViewById(R.id.login_account_auto)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        MainActivity main = AppHost.follow(login, MainActivity.class, 15000);
        // tab_container2 opens the Room tab.
        main.findViewById(R.id.tab_container2).performClick();
        final PageAreaDeviceFragment[] page = new PageAreaDeviceFragment[1];
        AppHost.idleUntil(() -> {
            // Scans every AreaFragment child page, since the named device may be in any room; if
            // several pages match, the last one wins.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof AreaFragment) {
                    for (Fragment c : f.getChildFragmentManager().getFragments()) {
                        if (c instanceof PageAreaDeviceFragment && c.getView() != null
                                && indexOf(c.getView().findViewById(R.id.listView), name) >= 0) {
                            page[0] = (PageAreaDeviceFragment) c;
                        }
                    }
                }
            }
            return page[0] != null;
        }, 20000);
        // The result of idleUntil is ignored, so this assertion is what fails when no page holds
        // name after 20 s.
        assertNotNull(page[0]);
        return page[0].getView().findViewById(R.id.listView);
    }

    /**
     * A linear scan that returns the first row whose OutDevice name equals name, or -1 if none
     * does. Every adapter item must be an OutDevice.
     */
    public static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            // Calling name.equals keeps a null device name from throwing; name itself must not be
            // null.
            if (name.equals(((OutDevice) list.getAdapter().getItem(i)).getName())) return i;
        }
        return -1;
    }
}
