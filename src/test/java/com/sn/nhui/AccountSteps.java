package com.sn.nhui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sn.nhui.activity.AppStartActivity;
import com.sn.nhui.activity.phone.LoginActivity;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.nhui.activity.phone.UserInfoActivity;
import com.sn.stubs.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the account tests share: the way in from the launcher, taps on labelled views, toasts. */
public final class AccountSteps {
    private AccountSteps() {
    }

    /** From the launcher: logs in as account (password 123456, unless an earlier test of the class did) and returns the main screen. */
    public static MainActivity main(String account) {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        Intent[] next = new Intent[1];
        AppHost.idleUntil(() -> (next[0] = AppHost.nextStarted(start)) != null, 10000);
        if (next[0].getComponent().getClassName().equals(MainActivity.class.getName()))
            return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        ((EditText) login.findViewById(R.id.login_account_auto)).setText(account);
        ((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        MainActivity main = AppHost.follow(login, MainActivity.class, 15000);
        assertNotNull(main);
        return main;
    }

    /** Opens the Mine tab. */
    public static MainActivity mine(String account) {
        MainActivity main = main(account);
        main.findViewById(R.id.tab_container4).performClick();
        AppHost.idle(500);
        return main;
    }

    /** Mine -> avatar -> the user's profile screen. */
    public static UserInfoActivity userInfo(String account) {
        MainActivity main = mine(account);
        main.findViewById(R.id.image_circle).performClick();
        UserInfoActivity info = AppHost.follow(main, UserInfoActivity.class, 5000);
        assertNotNull(info);
        return info;
    }

    /** How many cloud STOMP sessions the user nid has open. */
    public static int sessions(com.sn.stubs.StandInServers servers, String nid) {
        try {
            return servers.broker.toSessions(nid, -1, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view on a's screen whose text is that of res (e.g. a title-bar button). */
    public static void tap(Activity a, int res) {
        View v = find(a.getWindow().getDecorView(), str(res));
        assertNotNull("no view with " + str(res), v);
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Waits for the toast with the text of res, then clears the toasts. */
    public static void toast(String what, int res) {
        assertTrue(what, AppHost.idleUntil(() -> str(res).equals(ShadowToast.getTextOfLatestToast()), 5000));
        ShadowToast.reset();
    }

    /** On editor a, types each case into fields, taps confirm, and expects each case's toast. */
    public static void checks(Activity a, int[] fields, String[][] cases, int[] toasts) {
        for (int i = 0; i < cases.length; i++) {
            for (int f = 0; f < fields.length; f++) ((EditText) a.findViewById(fields[f])).setText(cases[i][f]);
            tap(a, R.string.confirm);
            toast("case " + i, toasts[i]);
        }
    }
}
