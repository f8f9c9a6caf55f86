/*
 * Opens RegisterActivity from the login screen's register or forgot-password link and checks both
 * flows with an SMS code, plus the input checks. submit() asks for a code, waits for the sent
 * toast, and reads the issued code from the store by phone. It then submits and waits for the
 * login screen. The stored password is compared with AccountManagerKt.toMD5 of the typed text.
 */
package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.sn.nh.manager.AccountManagerKt;
import com.sn.nhui.R;
import com.sn.nhui.activity.AppStartActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** From the login screen, register an account or reset a password with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /**
     * link is the login screen entry to tap; both the register and forget links lead to
     * RegisterActivity.
     */
    private static RegisterActivity open(int link) {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        LoginActivity login = AppHost.follow(start, LoginActivity.class, 10000);
        login.findViewById(link).performClick();
        return AppHost.follow(login, RegisterActivity.class, 5000);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Overwrites all three fields, so no value is left over from an earlier step or case.
     */
    private static void set(RegisterActivity a, String phone, String code, String pwd) {
        ((EditText) a.findViewById(R.id.regbymobilereg_mobile_et)).setText(phone);
        ((EditText) a.findViewById(R.id.reg_by_mobile_verify_num)).setText(code);
        ((EditText) a.findViewById(R.id.reg_by_mobile_pwd)).setText(pwd);
    }

    /** Asks for a code, types it with the password and submits; returns the login screen that follows. */
    private static LoginActivity submit(RegisterActivity reg, String phone, String pwd) throws Exception {
        set(reg, phone, "", pwd);
        // The code must be issued, as the sent toast shows, before it can be read from the store.
        reg.findViewById(R.id.reg_by_mobile_get_identify_code).performClick();
        assertTrue(AppHost.idleUntil(() -> str(R.string.verification_code_sended).equals(ShadowToast.getTextOfLatestToast()), 15000));
        ((EditText) reg.findViewById(R.id.reg_by_mobile_verify_num)).setText(servers.store.vcode(phone));
        reg.findViewById(R.id.reg_by_mobile_next).performClick();
        // A successful submit returns to a login screen within 15 s.
        LoginActivity login = AppHost.follow(reg, LoginActivity.class, 15000);
        assertNotNull(login);
        return login;
    }

    @Test
    public void registerWithSmsCodeReturnsToLoginWithThePhone() throws Exception {
        RegisterActivity reg = open(R.id.login_register);
        assertEquals(str(R.string.register), ((TextView) reg.findViewById(R.id.page_title)).getText().toString());
        LoginActivity login = submit(reg, "13900000009", "abc123");
        assertEquals(str(R.string.register_success), ShadowToast.getTextOfLatestToast());
        // The login screen comes back with the registered phone filled in.
        assertEquals("13900000009", ((EditText) login.findViewById(R.id.login_account_auto)).getText().toString());
        // The store keeps toMD5 of the password, so the expected value is computed with the same
        // helper.
        assertEquals(AccountManagerKt.toMD5("abc123"), servers.store.user("13900000009").getString("password"));
    }

    @Test
    public void resetForgottenPasswordWithSmsCode() throws Exception {
        // The forget link reuses submit() on an account that already exists.
        submit(open(R.id.login_forget), "13800000001", "newpw1");
        assertEquals(str(R.string.reset_password_success_and_login), ShadowToast.getTextOfLatestToast());
        assertEquals(AccountManagerKt.toMD5("newpw1"), servers.store.user("13800000001").getString("password"));
    }

    @Test
    public void inputChecks() {
        RegisterActivity reg = open(R.id.login_register);
        // cases[i] pairs the expected toast with the button to tap, and inputs[i] gives phone,
        // code and password for the same case. For example, case 1 types 138abc and taps get-code,
        // expecting enter_correct_phone. Case 5 gives the two-letter password ab and expects
        // password_format_is_wrong.
        int[][] cases = {
                {R.string.mobile_num_can_be_empty, R.id.reg_by_mobile_get_identify_code},
                {R.string.enter_correct_phone, R.id.reg_by_mobile_get_identify_code},
                {R.string.mobile_num_can_be_empty, R.id.reg_by_mobile_next},
                {R.string.verification_code_can_be_empty, R.id.reg_by_mobile_next},
                {R.string.password_can_be_empty, R.id.reg_by_mobile_next},
                {R.string.password_format_is_wrong, R.id.reg_by_mobile_next}};
        String[][] inputs = {{"", "", ""}, {"138abc", "", ""}, {"", "1", "abc123"}, {"13900000008", "", "abc123"},
                {"13900000008", "123456", ""}, {"13900000008", "123456", "ab"}};
        for (int i = 0; i < cases.length; i++) {
            set(reg, inputs[i][0], inputs[i][1], inputs[i][2]);
            reg.findViewById(cases[i][1]).performClick();
            // A 100 ms idle lets the toast post before it is read.
            AppHost.idle(100);
            assertEquals("case " + i, str(cases[i][0]), ShadowToast.getTextOfLatestToast());
        }
    }
}
