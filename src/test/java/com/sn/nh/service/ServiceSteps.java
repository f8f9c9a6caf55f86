package com.sn.nh.service;

import static org.junit.Assert.assertTrue;

import android.net.wifi.WifiManager;

import com.sn.nh.BaseApplication;
import com.sn.nh.utils.service.WifiUtils;
import com.sn.nhui.fragment.phone.PageAlarmFragmentTest;
import com.sn.stubs.AppHost;

import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Steps the service-only tests share: the service of a logged-in app, and waiting for a call's end. */
public final class ServiceSteps {
    private ServiceSteps() {
    }

    /** From the launcher, logs in as 13800000000 (unless logged in) and returns NHService once the gateway is loaded. */
    public static NHService service() {
        BaseApplication app = (BaseApplication) PageAlarmFragmentTest.main().getApplication();
        NHService s = app.getService();
        assertTrue(AppHost.idleUntil(() -> s.getNowGateWay() != null && s.getNowGateWay().getValue() != null
                && s.getNowGateWay().getValue().getCurrentConfig().getValue() != null, 30000));
        return s;
    }

    /** Subscribes, lets the app work until the call ends, and returns its items; fails on its error. */
    public static <T> List<T> await(Observable<T> call) {
        List<T> items = new ArrayList<>();
        Throwable[] error = new Throwable[1];
        boolean[] done = new boolean[1];
        call.subscribe(items::add, e -> error[0] = e, () -> done[0] = true);
        assertTrue("no end", AppHost.idleUntil(() -> done[0] || error[0] != null, 20000));
        if (error[0] != null) throw new AssertionError("failed: " + error[0], error[0]);
        return items;
    }

    /** Subscribes and returns the error the call ends with (fails if it completes). */
    public static Throwable awaitError(Observable<?> call) {
        Throwable[] error = new Throwable[1];
        boolean[] done = new boolean[1];
        call.subscribe(i -> { }, e -> error[0] = e, () -> done[0] = true);
        assertTrue("no end", AppHost.idleUntil(() -> done[0] || error[0] != null, 20000));
        if (error[0] == null) throw new AssertionError("completed");
        return error[0];
    }

    /**
     * The WifiManager the app's WifiUtils keeps from its first use: the test host makes a new
     * Application (with its own WifiManager) per test while the app's statics live on.
     */
    public static WifiManager wifi(NHService s) throws Exception {
        WifiUtils.getWifiUtils(s);
        Field f = WifiUtils.class.getDeclaredField("mWifiManager");
        f.setAccessible(true);
        return (WifiManager) f.get(null);
    }
}
