/*
 * Reaches GatewayActivity through the app's own start path and checks the gateway's serial and
 * version, a LAN re-check, and renaming, including the empty-name refusal. openGateway starts
 * AppStartActivity, then logs in if sent to LoginActivity, or else opens the started MainActivity
 * directly. From there it opens Mine and the current gateway row. withText finds a view by its
 * text, and confirm uses it to click the confirm title-bar button. Renames are read back from the
 * gateway JSON the shared servers keep for GW2001.
 */
package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sn.nhui.R;
import com.sn.nhui.activity.AppStartActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From Mine's current gateway, its info, a LAN re-check and a rename. */
@RunWith(RobolectricTestRunner.class)
public class GatewayActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Only makes sure the shared servers exist; the tests reach them through
        // StandInServers.shared() where they need the kept data.
        StandInServers.shared();
    }

    /** Logs in as the admin of GW2001 (after the first test the launcher goes straight to Main) and opens Mine's current gateway. */
    static GatewayActivity openGateway() {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        // Polls for the intent the start screen launches; its target class decides between the
        // login branch and the main branch.
        AppHost.idleUntil(() -> (next[0] = AppHost.nextStarted(start)) != null, 10000);
        MainActivity main;
        if (next[0].getComponent().getClassName().equals(LoginActivity.class.getName())) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
            ((EditText) login.findViewById(R.id.login_account_auto)).setText("13800000000");
            ((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
            login.findViewById(R.id.login_btn).performClick();
            // A successful login starts MainActivity, followed for up to 15 seconds.
            main = AppHost.follow(login, MainActivity.class, 15000);
        } else {
            main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        }
        // tab_container4 opens Mine. The wait then requires a gateway name that is non-empty and
        // not the no-gateway text, so the current gateway is loaded before its row is clicked.
        main.findViewById(R.id.tab_container4).performClick();
        AppHost.idleUntil(() -> main.findViewById(R.id.text_gw_name) != null
                && ((TextView) main.findViewById(R.id.text_gw_name)).getText().length() > 0
                && !main.getString(R.string.no_gateway_text).contentEquals(((TextView) main.findViewById(R.id.text_gw_name)).getText()), 20000);
        main.findViewById(R.id.item_current_gw).performClick();
        return AppHost.follow(main, GatewayActivity.class, 5000);
    }

    /** The view under root showing text (a title-bar button), or null. */
    static View withText(View root, String text) {
        // Depth-first search in child order that checks each node before its children and returns
        // the first TextView whose text equals text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static void confirm(Activity a) {
        // Searches the whole window from the decor view, so the title-bar button is found without
        // knowing its id.
        withText(a.getWindow().getDecorView(), a.getString(R.string.confirm)).performClick();
    }

    @Test
    public void infoShowsSnAndVersion() {
        GatewayActivity gw = openGateway();
        assertEquals("GW2001", ((TextView) gw.findViewById(R.id.text_sn)).getText().toString());
        // The serial is shown at once, but the version arrives later, so only the version is
        // polled.
        assertTrue(AppHost.idleUntil(() -> "1.0.3".equals(((TextView) gw.findViewById(R.id.text_version)).getText().toString()), 15000));
    }

    @Test
    public void localNetworkRecheckFindsTheGateway() {
        GatewayActivity gw = openGateway();
        gw.findViewById(R.id.item_local_network).performClick();
        String ok = gw.getString(R.string.network_local_connect_succcess);
        // The LAN re-check result replaces the text_local_network label, which must become the
        // success string.
        assertTrue(AppHost.idleUntil(() -> ok.equals(((TextView) gw.findViewById(R.id.text_local_network)).getText().toString()), 15000));
    }

    @Test
    public void renameKeepsTheNewNameInTheCloud() throws Exception {
        GatewayActivity gw = openGateway();
        gw.findViewById(R.id.item_name).performClick();
        GatewayNameActivity name = AppHost.follow(gw, GatewayNameActivity.class, 5000);
        ((EditText) name.findViewById(R.id.edit_content)).setText("Cottage");
        // The new name is submitted through the title bar's confirm button.
        confirm(name);
        assertTrue(AppHost.idleUntil(name::isFinishing, 15000));
        // The name is read from the home's gateway object in the kept data, which shows the rename
        // reached the servers.
        assertEquals("Cottage", StandInServers.shared().store.home("GW2001").getJSONObject("gateway").getString("name"));
    }

    @Test
    public void renameRefusesAnEmptyName() {
        GatewayActivity gw = openGateway();
        gw.findViewById(R.id.item_name).performClick();
        GatewayNameActivity name = AppHost.follow(gw, GatewayNameActivity.class, 5000);
        ((EditText) name.findViewById(R.id.edit_content)).setText("");
        confirm(name);
        // An empty name raises a toast with the nick_edit_hint string.
        assertEquals(name.getString(R.string.nick_edit_hint), ShadowToast.getTextOfLatestToast());
    }
}
