/*
 * Tests the profile's e-mail editor for user 13800000000. AccountSteps.checks feeds each bad input
 * and expects its message. A valid address is then confirmed, and the stored user record must hold
 * it. The editor's result code is passed back to the profile, which must then show the new
 * address.
 */
package com.sn.nhui.activity.phone;

import static com.sn.nhui.AccountSteps.checks;
import static com.sn.nhui.AccountSteps.tap;
import static com.sn.nhui.AccountSteps.text;
import static com.sn.nhui.AccountSteps.userInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Profile -> e-mail: its checks, then a new address that the cloud keeps and the profile shows. */
@RunWith(RobolectricTestRunner.class)
public class UserMailActivityTest {
    private static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void changeEmail() throws Exception {
        UserInfoActivity info = userInfo("13800000000");
        info.findViewById(R.id.item_mail).performClick();
        UserMailActivity mail = AppHost.follow(info, UserMailActivity.class, 5000);
        // One field and three rows, paired by index with the messages: empty gives the hint, "<"
        // is an illegal character, and text without "@" fails the e-mail format check.
        checks(mail, new int[]{R.id.edit_content}, new String[][]{{""}, {"a<b@x.test"}, {"not-an-email"}},
                new int[]{R.string.mail_edit_hint, R.string.illegal_str_toast, R.string.email_valid});
        ((EditText) mail.findViewById(R.id.edit_content)).setText("homer@home.test");
        // Confirm saves to the cloud; the editor finishes only after that succeeds, so the store
        // is read after the finish.
        tap(mail, R.string.confirm);
        assertTrue(AppHost.idleUntil(mail::isFinishing, 10000));
        assertEquals("homer@home.test", servers.store.user("13800000000").getString("email"));
        // A new intent to UserMailActivity serves as the request; the editor's result code goes
        // with it and no data, and the profile must then reload and show the address.
        shadowOf(info).receiveResult(new Intent(info, UserMailActivity.class), shadowOf(mail).getResultCode(), null);
        assertTrue(AppHost.idleUntil(() -> "homer@home.test".equals(text(info, R.id.text_mail)), 10000));
    }
}
