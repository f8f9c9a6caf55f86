package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sn.nh.BaseApplication;
import com.sn.nh.service.NHService;
import com.sn.nhui.R;
import com.sn.nhui.fragment.phone.PageAlarmFragmentTest;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * From Mine → About, tap "version" to download the newer app the cloud offers and
 * hand it to the installer; read the user agreement; tap the logo quickly to turn on the debug log.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    static AboutActivity about() {
        MainActivity main = PageAlarmFragmentTest.main();
        // The fourth tab is Mine; the idle lets its page attach before item_about is looked up.
        main.findViewById(R.id.tab_container4).performClick();
        AppHost.idle(500);
        main.findViewById(R.id.item_about).performClick();
        AboutActivity about = AppHost.follow(main, AboutActivity.class, 5000);
        assertNotNull(about);
        return about;
    }

    @Test
    public void userAgreementOpensInTheBrowserScreen() {
        System.setProperty("nh.ua.url", servers.cloudUrl + "/ua.php");
        AboutActivity about = about();
        NHService service = ((BaseApplication) about.getApplication()).getService();
        // Waits up to 20 s for the chain now-gateway → current config → app model to load. Each
        // link is null-checked first, since any of them may still be empty.
        assertTrue(AppHost.idleUntil(() -> service.getNowGateWay().getValue() != null
                && service.getNowGateWay().getValue().getCurrentConfig().getValue() != null
                && service.getNowGateWay().getValue().getCurrentConfig().getValue().getAppModel() != null, 20000));
        about.findViewById(R.id.item_user_agreement).performClick();
        BrowerActivity brower = AppHost.follow(about, BrowerActivity.class, 5000);
        assertNotNull(brower);
        WebView web = brower.findViewById(R.id.webview);
        // The browser screen loads the configured address with type=1 appended.
        assertEquals(servers.cloudUrl + "/ua.php?type=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void elevenQuickLogoTapsTurnOnTheDebugLog() {
        AboutActivity about = about();
        // Eleven taps, each followed by only 100 ms of looper time; the result is confirmed by the
        // toast text.
        for (int i = 0; i < 11; i++) {
            about.findViewById(R.id.log_img).performClick();
            AppHost.idle(100);
        }
        assertTrue(AppHost.idleUntil(() -> "Open Log Switch".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void versionDownloadsTheNewAppAndOpensTheInstaller() {
        AboutActivity about = about();
        NHService service = ((BaseApplication) about.getApplication()).getService();
        about.findViewById(R.id.item_version).performClick();
        // The toast only says the download has started; the file arrives later.
        assertTrue(AppHost.idleUntil(() -> about.getString(R.string.download_the_latest_version).equals(ShadowToast.getTextOfLatestToast()), 15000));
        ShadowApplication app = shadowOf(about.getApplication());
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so earlier non-VIEW starts are
        // used up while polling; install[0] keeps the last one read.
        assertTrue(AppHost.idleUntil(() -> (install[0] = app.getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()), 20000));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The service's file for the offered version must be the one handed to the installer.
        File apk = service.getNewVersionApk(service.getNewVersion());
        assertEquals("1.1.apk", apk.getName());
        // Larger than 64 KiB, so the download produced real content.
        assertTrue(apk.length() > 65536);
        assertTrue(install[0].getData().toString().endsWith("1.1.apk"));
    }
}
