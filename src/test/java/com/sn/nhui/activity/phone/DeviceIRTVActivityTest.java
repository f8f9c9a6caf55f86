/*
 * Checks that, once logged in, a TV remote screen opened directly with a hand-built device tells
 * the user it has no custom keys when its custom button is tapped.
 */
package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.manager.IntentManager;
import com.sn.nh.gen.OutDevice;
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

/**
 * After logging in, the TV remote of an IR blaster, opened as the blaster's
 * child list opens it, tells that it has no custom keys.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIRTVActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // The returned servers are not kept, but the call must run before the launcher so the app
        // has servers to log in against.
        StandInServers.shared();
    }

    @Test
    public void customKeyButtonWithNoKeysSaysNone() throws Exception {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // This test expects the launcher to lead to LoginActivity, so it types the credentials and
        // waits up to 15 s for Main.
        LoginActivity login = AppHost.follow(start, LoginActivity.class, 10000);
        ((EditText) login.findViewById(R.id.login_account_auto)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        AppHost.follow(login, MainActivity.class, 15000);

        OutDevice tv = new OutDevice();
        tv.setId("irtv1");
        tv.setAddr("00124B00000000A1");
        tv.setName("TV");
        tv.setDevTypeId("00010025");
        tv.setFunctionType("2");
        Intent intent = new Intent();
        // The device travels under the data key through IntentManager; the gateway id and a true
        // state go in as plain extras.
        IntentManager.putValue(intent, IntentKey.data.getKey(), tv);
        intent.putExtra(IntentKey.id.getKey(), "GW2001");
        intent.putExtra(IntentKey.state.getKey(), true);
        DeviceIRTVActivity screen = Robolectric.buildActivity(DeviceIRTVActivity.class, intent).setup().get();
        // Gives the screen a second to load the device before the custom button is tapped.
        AppHost.idle(1000);

        screen.findViewById(R.id.rc_custom).performClick();
        assertEquals(screen.getString(R.string.toast_custom_key_none), ShadowToast.getTextOfLatestToast());
    }
}
