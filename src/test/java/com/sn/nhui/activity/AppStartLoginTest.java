package com.sn.nhui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sn.nhui.R;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;
import com.sn.stubs.StoredLogin;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A login stored by an earlier session; the launcher opens Main at once and auto-login
 * fills it: Home shows the gateway the cloud serves, the Room tab its devices.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartLoginTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandInServers.shared();
    }

    @Test
    public void storedLoginOpensMainWithTheGatewayAndItsDevices() throws Exception {
        // The login is written before the launcher is built, so the launcher finds it already
        // stored when it starts.
        StoredLogin.write(RuntimeEnvironment.getApplication(), StandInServers.shared().store, "13800000000", "123456");
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        MainActivity main = AppHost.follow(start, MainActivity.class, 10000);
        assertNotNull(main);
        // The decor view covers the whole window, so each poll of the lambda scans every view on
        // the screen.
        View screen = main.getWindow().getDecorView();
        assertTrue(AppHost.idleUntil(() -> "Home".contentEquals(((TextView) main.findViewById(R.id.page_title)).getText()), 30000));
        main.findViewById(R.id.tab_container2).performClick();
        assertTrue(AppHost.idleUntil(() -> shows(screen, "Ceiling light") && shows(screen, "Living room"), 30000));
    }

    /** Whether view shows text, in a shown TextView or a row of a shown list. */
    private static boolean shows(View view, String text) {
        // A hidden view is skipped together with everything under it, even when a child reports
        // itself visible.
        if (view.getVisibility() != View.VISIBLE) return false;
        // A TextView, including an EditText, matches only on its full text. It never counts as a
        // partial match.
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        // Rows are rebuilt from the adapter with no view to reuse, so rows not currently laid out
        // are checked too. An AdapterView with no adapter falls through to the ViewGroup branch,
        // and its children are walked instead.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (shows(list.getAdapter().getView(i, null, list), text)) return true;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
