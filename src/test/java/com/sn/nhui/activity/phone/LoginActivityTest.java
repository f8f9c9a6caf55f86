/*
 * Opens the app from AppStartActivity, follows it to LoginActivity, and checks a
 * phone-and-password login plus two refusals. Method order is sorted by name, so
 * checkBaiduLoginCancelledToasts and checkEmptyAccountOrPasswordToasts ('c') run before
 * loginWithPhoneAndPasswordOpensMain ('l'). Every test builds a fresh start activity through
 * login().
 */
package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.baidu.duer.smartmate.out.BaiduUserInfo;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.iot.sdk.iam.IAMWebView;
import com.sn.nhui.R;
import com.sn.nhui.activity.AppStartActivity;
import com.sn.nhui.activity.BaiduLoginActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * From the launcher, log in with phone number and password; the login screen's checks
 * (the Baidu sign-in's cancel included). A login stays in the core's statics, so the checks run first (by name).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginActivityTest {
    private static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /**
     * Waits up to 10 s for the start activity to open the login screen; this relies on no kept
     * login, which the method order keeps true.
     */
    private static LoginActivity login() {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        return AppHost.follow(start, LoginActivity.class, 10000);
    }

    @Test
    public void loginWithPhoneAndPasswordOpensMain() {
        LoginActivity login = login();
        ((EditText) login.findViewById(R.id.login_account_auto)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // A successful login must open MainActivity within 15 s.
        assertNotNull(AppHost.follow(login, MainActivity.class, 15000));
    }

    @Test
    public void checkEmptyAccountOrPasswordToasts() {
        LoginActivity login = login();
        ((EditText) login.findViewById(R.id.login_account_auto)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("");
        login.findViewById(R.id.login_btn).performClick();
        // The toast is read straight after the click, with no idle wait.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_input_accout_or_password),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkBaiduLoginCancelledToasts() {
        LoginActivity login = login();
        // logo_baidu opens the sign-in screen for that account type.
        login.findViewById(R.id.logo_baidu).performClick();
        AppHost.follow(login, BaiduLoginActivity.class, 5000);
        // The sign-in screen itself is not driven. Instead a cancelled result with no data goes
        // straight to the login screen, and the intent naming BaiduLoginActivity lets Robolectric
        // match it to the login screen's request.
        shadowOf(login).receiveResult(new Intent(login, BaiduLoginActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.baidu_login_error_fail),
                ShadowToast.getTextOfLatestToast());
    }
}
