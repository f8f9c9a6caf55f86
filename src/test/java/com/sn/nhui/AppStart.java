package com.sn.nhui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import com.sn.nhui.activity.AppStartActivity;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;
import com.sn.stubs.StoredLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The start (not a test: surefire's default pattern leaves it out): the stand-in servers come up on
 * 127.0.0.1, the manifest's application is created, AppStartActivity is launched and left to go
 * where it goes, and each screen it reaches is printed with what it shows. -Dstart.login=ACCOUNT
 * (and -Dstart.password, default 123456) stores a login first, as an earlier session would have;
 * -Dstart.register=PHONE first registers a new account at the stand-in cloud (vcode, then
 * register, as the register screen does) and stores its login.
 * -Dstart.wait=MS is how long a screen may stay before the run ends (default 20000). On the main
 * screen it then opens the Room tab too and prints it.
 *
 *     mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.login=13800000000
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServers servers = StandInServers.shared();
        System.out.println("[start] stand-in cloud " + servers.cloudUrl + ", broker " + servers.brokerAddress);
        String login = System.getProperty("start.login", "");
        if (!System.getProperty("start.register", "").isEmpty()) {
            login = System.getProperty("start.register");
            StoredLogin.register(servers, login, System.getProperty("start.password", "123456"));
            System.out.println("[start] registered " + login + " at the stand-in cloud");
        }
        if (!login.isEmpty()) {
            StoredLogin.write(RuntimeEnvironment.getApplication(), servers.store, login, System.getProperty("start.password", "123456"));
            System.out.println("[start] stored login " + login);
        }
        List<Activity> opened = new ArrayList<>();
        opened.add(Robolectric.buildActivity(AppStartActivity.class).setup().get());
        print(opened.get(0));
        long wait = Long.getLong("start.wait", 20000);
        String[] toast = {null};
        List<Intent> next = new ArrayList<>();
        while (AppHost.idleUntil(() -> {
            String t = ShadowToast.getTextOfLatestToast();
            if (t != null && !t.equals(toast[0])) System.out.println("[start] toast: " + (toast[0] = t));
            for (Activity a : opened) for (Intent i; (i = AppHost.nextStarted(a)) != null; ) next.add(0, i);
            return !next.isEmpty();
        }, wait)) {
            // the host hands the latest first: open them in the order they were started
            for (Intent intent : next) {
                if (intent.getComponent() == null) {
                    System.out.println("[start] intent for the system: " + intent);
                    continue;
                }
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
                opened.add(screen);
                print(screen);
            }
            next.clear();
        }
        Activity last = opened.get(opened.size() - 1);
        System.out.println("[start] after " + wait + " ms on it:");
        print(last);
        if (last instanceof MainActivity) {
            // Home lists only the devices the user chose for it; the Room tab lists all the gateway's
            last.findViewById(R.id.tab_container2).performClick();
            AppHost.idle(5000);
            System.out.println("[start] Room tab:");
            print(last);
        }
    }

    private static void print(Activity screen) {
        System.out.println("[start] screen " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
        List<String> lines = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), "  ", lines);
        for (String line : lines) System.out.println(line);
    }

    /** Shown texts in view order; an AdapterView's rows one line each, from its adapter. */
    private static void texts(View view, String indent, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) {
            // a field: its id and what it holds
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "field";
            out.add(indent + "[" + id + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(indent + t.toString().trim().replace('\n', ' '));
        } else if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                List<String> row = new ArrayList<>();
                texts(adapter.getView(i, null, (ViewGroup) view), "", row);
                out.add(indent + "- " + String.join(" | ", row));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), indent, out);
        }
    }
}
