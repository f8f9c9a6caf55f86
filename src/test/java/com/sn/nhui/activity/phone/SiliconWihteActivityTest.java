package com.sn.nhui.activity.phone;

import static com.sn.nhui.AccountSteps.toast;
import static com.sn.nhui.activity.phone.DeviceLightActivityTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sn.framework.interf.IntentKey;
import com.sn.nh.service.NHService;
import com.sn.nh.service.ServiceSteps;
import com.sn.nh.service.impl.GwConfigSwitchState;
import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The Zigbee whitelist of GW2001, which the Zigbee add screen
 * offers after a failure; opened here with the intent that screen builds.
 */
@RunWith(RobolectricTestRunner.class)
public class SiliconWihteActivityTest {
    static StandInServers servers;

    /** The gateway still runs an older config. */
    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
        // Put on the shared store, so the change stays for the rest of this class; the upload test
        // expects "1" afterwards.
        servers.store.home("GW2001").getJSONObject("gateway").put("confVer", "0");
    }

    /** Logs in (the phone's Wi-Fi on 127.0.0.1) and opens the whitelist once it has loaded. */
    static SiliconWihteActivity whitelist() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        // The screen reads the Wi-Fi connection info; it is given one whose address is 127.0.0.1.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        MainActivity main = main();
        // The gateway id goes in the IntentKey.id extra.
        Intent intent = new Intent(main, SiliconWihteActivity.class).putExtra(IntentKey.id.getKey(), "GW2001");
        SiliconWihteActivity white = Robolectric.buildActivity(SiliconWihteActivity.class, intent).setup().get();
        // Waits up to 15 s until the list has at least one entry.
        assertTrue(AppHost.idleUntil(() -> white.mAdapter.getCount() > 0, 15000));
        return white;
    }

    /** The title-bar scan button; the scanner hands back code. */
    static void scan(SiliconWihteActivity white, String code) {
        white.titleBarRightView.imageView.performClick();
        // The scan button must start CaputreActivity; any other screen fails here.
        Intent scanner = shadowOf(white).getNextStartedActivity();
        assertEquals(CaputreActivity.class.getName(), scanner.getComponent().getClassName());
        // Sends RESULT_OK back with the code in IntentKey.data, as the scanner would.
        shadowOf(white).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(IntentKey.data.getKey(), code));
    }

    @Test
    public void addedCodeIsUploadedAndTheGatewayGetsItsNewConfig() throws Exception {
        SiliconWihteActivity white = whitelist();
        scan(white, "00124B00000000B1");
        // The loaded list holds one code, 00124B0000000001, so the scan makes it 2.
        assertEquals(2, white.mAdapter.getCount());
        white.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.sn.framework.R.id.prompt_btn_right).performClick();
        // The upload and config push can take up to 60 s before the screen finishes.
        assertTrue(AppHost.idleUntil(white::isFinishing, 60000));
        String list = servers.store.kept("GW2001", "zigbeeWhiteList").toString();
        assertTrue(list, list.contains("00124B00000000B1") && list.contains("00124B0000000001"));
        // The push moves the gateway's confVer from "0" to "1".
        assertEquals("1", servers.store.home("GW2001").getJSONObject("gateway").getString("confVer"));
    }

    /** Takes the stand-in gateways off the network (no answer to a search); returns how to bring them back. */
    static Runnable offTheNetwork() throws Exception {
        // nsdp is a private field of StandInServers, read through reflection.
        Field list = StandInServers.class.getDeclaredField("nsdp");
        list.setAccessible(true);
        // The snapshot fixes which responders are muted and later restored.
        List<Object> responders = new ArrayList<>((List<?>) list.get(servers));
        // The field is looked up on the first responder's class only, so every responder must
        // share that class.
        Field lan = responders.get(0).getClass().getDeclaredField("lan");
        lan.setAccessible(true);
        // The first responder's value is written back to each responder on restore.
        Object was = lan.get(responders.get(0));
        for (Object r : responders) lan.set(r, Collections.emptyList());
        return () -> {
            try {
                for (Object r : responders) lan.set(r, was);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    /** Whether a thread still searches the network for the gateway. */
    static boolean searchingForGateway() {
        // Scans each live thread's stack for a frame whose text contains "searchGw"; the first
        // match returns true.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement e : stack) if (e.toString().contains("searchGw")) return true;
        return false;
    }

    @Test
    public void gatewayThatNeverAppearsEndsInTimeOut() throws Exception {
        SiliconWihteActivity white = whitelist();
        TestScheduler clock = new TestScheduler();
        // Computation-scheduler timeouts now follow the test clock, which moves only when advanced
        // below.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Runnable back = offTheNetwork();
        try {
            white.findViewById(R.id.btn_next).performClick();
            ShadowDialog.getLatestDialog().findViewById(com.sn.framework.R.id.prompt_btn_right).performClick();
            assertTrue(AppHost.idleUntil(() -> {
                // Each poll moves the test clock 60 s, so a timeout fires without real waiting.
                clock.advanceTimeBy(60, TimeUnit.SECONDS);
                return white.isFinishing();
            }, 20000));
            toast("time out", R.string.error_time_out);
        } finally {
            // Resetting the handler restores the default scheduler; it and the responders are
            // restored even when the test fails.
            RxJavaPlugins.setComputationSchedulerHandler(null);
            back.run();
        }
    }

    @Test
    public void disposedUpdateStopsSearchingForTheGateway() throws Exception {
        NHService s = ServiceSteps.service();
        Runnable back = offTheNetwork();
        try {
            // States arrive on another thread while idleUntil reads the list, hence the
            // copy-on-write list.
            List<GwConfigSwitchState> states = new CopyOnWriteArrayList<>();
            // The empty error handler keeps a failed update from raising an error.
            Disposable update = s.startUpdateGwConf("GW2001").subscribe(states::add, e -> { });
            // The update must have reached DownConfig and be searching before it is disposed.
            assertTrue(AppHost.idleUntil(() -> states.contains(GwConfigSwitchState.DownConfig) && searchingForGateway(), 15000));
            update.dispose();
            // After dispose, every searchGw frame must be gone within 10 s.
            assertTrue(AppHost.idleUntil(() -> !searchingForGateway(), 10000));
        } finally {
            back.run();
        }
    }

    @Test
    public void codeAlreadyListedIsRefused() throws Exception {
        SiliconWihteActivity white = whitelist();
        int count = white.mAdapter.getCount();
        scan(white, "00124B0000000001");
        toast("duplicate", R.string.has_in_list);
        // A refused duplicate leaves the count unchanged.
        assertEquals(count, white.mAdapter.getCount());
    }
}
