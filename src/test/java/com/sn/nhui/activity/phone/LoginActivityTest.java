package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.sn.nhui.R;
import com.sn.nhui.activity.AppStartActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 2: from the launcher, log in with phone number and password against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandInServers.shared();
    }

    @Test
    public void loginWithPhoneAndPasswordOpensMain() {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        LoginActivity login = AppHost.follow(start, LoginActivity.class, 10000);
        ((EditText) login.findViewById(R.id.login_account_auto)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        assertNotNull(AppHost.follow(login, MainActivity.class, 15000));
    }
}
