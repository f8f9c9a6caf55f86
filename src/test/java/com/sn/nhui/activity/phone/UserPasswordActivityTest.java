/*
 * Tests the password editor, reached from the profile of user 13800000001. AccountSteps.checks
 * feeds seven bad triples of old, new and repeated password, and each must show its message. The
 * valid triple is then confirmed, and the store must hold the MD5 form of the new password.
 */
package com.sn.nhui.activity.phone;

import static com.sn.nhui.AccountSteps.checks;
import static com.sn.nhui.AccountSteps.tap;
import static com.sn.nhui.AccountSteps.userInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sn.nh.manager.AccountManagerKt;
import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Profile -> change password: its checks, then a new password that the cloud keeps. */
@RunWith(RobolectricTestRunner.class)
public class UserPasswordActivityTest {
    private static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void changePassword() throws Exception {
        UserInfoActivity info = userInfo("13800000001");
        info.findViewById(R.id.item_modify_pwd).performClick();
        UserPasswordActivity pwd = AppHost.follow(info, UserPasswordActivity.class, 5000);
        // Field order is old, new, repeat; every row below follows it.
        int[] fields = {R.id.edit_pwd_old, R.id.edit_pwd_new, R.id.edit_pwd_new_again};
        // Each row breaks one rule and pairs by index with a message: empty old, empty new, empty
        // repeat, a new "ab" too short, a quote in the old one, a repeat that differs, and finally
        // a wrong old "654321", refused against the stored password.
        checks(pwd, fields,
                new String[][]{{"", "abc1234", "abc1234"}, {"123456", "", "abc1234"}, {"123456", "abc1234", ""},
                        {"123456", "ab", "ab"}, {"12'456", "abc1234", "abc1234"}, {"123456", "abc1234", "abc1235"},
                        {"654321", "abc1234", "abc1234"}},
                new int[]{R.string.password_edit_hint_old, R.string.password_edit_hint_new, R.string.password_edit_hint_new_again,
                        R.string.password_edit_hint_new_format, R.string.illegal_str_toast, R.string.password_edit_hint_new_again_diff,
                        R.string.password_edit_hint_old_error});
        String[] ok = {"123456", "abc1234", "abc1234"};
        // Fills all three fields with a triple that passes every check, old "123456" being the
        // stored password.
        for (int f = 0; f < 3; f++) ((EditText) pwd.findViewById(fields[f])).setText(ok[f]);
        tap(pwd, R.string.confirm);
        assertTrue(AppHost.idleUntil(pwd::isFinishing, 10000));
        // The store keeps the hashed form, so the expected value is built with the same toMD5.
        assertEquals(AccountManagerKt.toMD5("abc1234"), servers.store.user("13800000001").getString("password"));
    }
}
