/*
 * Tests the profile's nickname editor for user 13800000000. AccountSteps.checks feeds each bad
 * input and expects its message. A valid name is then confirmed, and the stored user's "name" must
 * hold it. The editor's result code is passed back to the profile, which must then show the new
 * nickname.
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

/** Profile -> nickname: its checks, then a new nickname that the cloud keeps and the profile shows. */
@RunWith(RobolectricTestRunner.class)
public class UserNickActivityTest {
    private static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void changeNickname() throws Exception {
        UserInfoActivity info = userInfo("13800000000");
        info.findViewById(R.id.item_nick).performClick();
        UserNickActivity nick = AppHost.follow(info, UserNickActivity.class, 5000);
        // Rows pair by index with the messages: empty gives the hint, "<" is an illegal character,
        // and the 13 letters of "abcdefghijklm" are refused for length.
        checks(nick, new int[]{R.id.edit_content}, new String[][]{{""}, {"a<b"}, {"abcdefghijklm"}},
                new int[]{R.string.nick_edit_hint, R.string.illegal_str_toast, R.string.toast_nick_edit_length});
        ((EditText) nick.findViewById(R.id.edit_content)).setText("Homer");
        // Confirm saves to the cloud; the polled finish marks the end of that save before the
        // store is read.
        tap(nick, R.string.confirm);
        assertTrue(AppHost.idleUntil(nick::isFinishing, 10000));
        assertEquals("Homer", servers.store.user("13800000000").getString("name"));
        // A fresh intent to UserNickActivity carries the editor's result code back, so the profile
        // reloads and shows "Homer".
        shadowOf(info).receiveResult(new Intent(info, UserNickActivity.class), shadowOf(nick).getResultCode(), null);
        assertTrue(AppHost.idleUntil(() -> "Homer".equals(text(info, R.id.text_nick)), 10000));
    }
}
