package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.config.DuerlinkConfigManager;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkDiscoveryManager;
import com.baidu.duer.smartmate.out.BaiduUserInfo;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.WebType;
import com.baidu.duer.smartmate.web.ui.WebViewFragment;
import com.baidu.iot.sdk.IoTSDKManager;
import com.baidu.iot.sdk.iam.AccessToken;
import com.sn.framework.widgets.dialog.MenuCancelDialog;
import com.sn.nh.BaseApplication;
import com.sn.nh.service.NHService;
import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.nhui.activity.BaiduLoginActivity;
import com.sn.nhui.fragment.phone.HomeFragment;
import com.sn.nhui.fragment.phone.PageAlarmFragmentTest;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Home "+" → add a sub-device → Baidu speaker: Baidu sign-in, the speaker's set-up
 * access point, home Wi-Fi (with its checks), Duerlink set-up and DuerOS pairing, then the skill store;
 * The Baidu session check before it, and the DuerOS sign-in when its session expires.
 */
@RunWith(RobolectricTestRunner.class)
public class SubTypeActivityTest {
    @BeforeClass
    public static void servers() throws Exception {
        StandInServers.shared();
    }

    private static void click(ListView list, int row, int id) {
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
        AppHost.idle(300);
    }

    /** From the launcher (logged in as 13800000000): Home "+" → add a sub-device → the type picker. */
    private static SubTypeActivity subType() {
        MainActivity main = PageAlarmFragmentTest.main();
        NHService s = ((BaseApplication) main.getApplication()).getService();
        assertTrue(AppHost.idleUntil(() -> s.getNowGateWay() != null && s.getNowGateWay().getValue() != null, 30000));
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) home = (HomeFragment) f;
        ViewGroup right = home.getView().findViewById(com.sn.framework.R.id.title_right_view);
        assertTrue(AppHost.idleUntil(() -> {
            try {
                Thread.sleep(600); // the title button takes one tap per 500 ms
            } catch (InterruptedException e) {
                return false;
            }
            right.getChildAt(0).findViewById(com.sn.framework.R.id.titlebar_imageview).performClick();
            return ShadowDialog.getLatestDialog() instanceof MenuCancelDialog;
        }, 15000));
        click((ListView) ShadowDialog.getLatestDialog().findViewById(com.sn.framework.R.id.listView), 1, com.sn.framework.R.id.item_name);
        SubTypeActivity sub = AppHost.follow(main, SubTypeActivity.class, 5000);
        assertNotNull(sub);
        return sub;
    }

    /** Taps the Baidu speaker ("AI volume") type. */
    private static void aiVolume(SubTypeActivity sub) {
        GridView grid = sub.findViewById(R.id.gridView);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_layout).performClick();
    }

    @Test
    public void addBaiduSpeakerThenOpenTheSkillStore() {
        SubTypeActivity sub = subType();

        // aivolume: no Baidu session yet, so the Baidu sign-in opens first
        aiVolume(sub);
        BaiduLoginActivity baidu = AppHost.follow(sub, BaiduLoginActivity.class, 5000);
        DuerSDK.setCurrentUser(new BaiduUserInfo("dumi42"));
        BaiduLoginActivityTest.signIn(baidu);
        shadowOf(sub).receiveResult(new Intent(sub, BaiduLoginActivity.class), Activity.RESULT_OK, shadowOf(baidu).getResultIntent());
        AddAIGWActivity intro = AppHost.follow(sub, AddAIGWActivity.class, 5000);
        assertEquals(AccountSteps.str(R.string.add_ai_volume), AccountSteps.text(intro, R.id.page_title));

        // the speaker's set-up access point is found and picked
        DuerlinkDiscoveryManager.setFoundDevices(Collections.singletonList(new DuerApDevice("DuerOS_A1B2", "11:22:33:44:55:66")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        intro.findViewById(R.id.btn_set).performClick();
        AddAIGWActivity2 scan = AppHost.follow(intro, AddAIGWActivity2.class, 5000);
        ListView aps = scan.findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(() -> aps.getAdapter().getCount() == 1, 5000));
        click(aps, 0, R.id.item_layout);
        AddAIGWActivity3 wifi = AppHost.follow(scan, AddAIGWActivity3.class, 5000);

        // home Wi-Fi: the three checks, then a good SSID and password
        String[][] cases = {{"", "12345678"}, {"Home", ""}, {"Home", "1234"}};
        int[] toasts = {R.string.add_aidevice_tag_wifi_ssid_hint, R.string.add_aidevice_tag_wifi_pwd_hint, R.string.add_aidevice_tag_wifi_pwd_error};
        for (int i = 0; i < cases.length; i++) {
            ((EditText) wifi.findViewById(R.id.edit_ssid)).setText(cases[i][0]);
            ((EditText) wifi.findViewById(R.id.edit_pwd)).setText(cases[i][1]);
            wifi.findViewById(R.id.btn_next).performClick();
            AccountSteps.toast("check " + i, toasts[i]);
        }
        ((EditText) wifi.findViewById(R.id.edit_ssid)).setText("Home");
        ((EditText) wifi.findViewById(R.id.edit_pwd)).setText("secret123");
        DuerlinkConfigManager.setConfiguredDevice(new DuerDevice("dev-1", "client-1", 2, true));
        wifi.findViewById(R.id.btn_next).performClick();
        AddAIGWActivity4 config = AppHost.follow(wifi, AddAIGWActivity4.class, 5000);

        // set-up and pairing succeed: a speaker is not bound at the cloud, the next step is offered
        View mail = config.findViewById(R.id.btn_mail_layout);
        assertTrue(AppHost.idleUntil(() -> mail.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, config.findViewById(R.id.btn_rename_layout).getVisibility());
        config.findViewById(R.id.btn_mail).performClick();
        AddAIGWActivity5 done = AppHost.follow(config, AddAIGWActivity5.class, 5000);
        assertTrue(config.isFinishing());

        // The DuerOS skill store
        done.findViewById(R.id.btn1).performClick();
        AddAIGWActivity6 store = AppHost.follow(done, AddAIGWActivity6.class, 5000);
        WebViewFragment page = null;
        for (Fragment f : store.getSupportFragmentManager().getFragments()) if (f instanceof WebViewFragment) page = (WebViewFragment) f;
        assertEquals(WebType.SKILLSTORE.name(), page.getArguments().getString(WebViewFragment.ARG_WEB_TYPE));
    }

    /** With a Baidu session the passport (Baidu stand-in) is asked first; a session it no longer accepts leads to the sign-in. */
    @Test
    public void baiduSessionIsCheckedBeforeAddingASpeaker() throws Exception {
        SubTypeActivity sub = subType();
        IoTSDKManager.getInstance().setAccessToken(token("tok42")); // the passport knows it: the sample's dumi42
        aiVolume(sub);
        assertNotNull(AppHost.follow(sub, AddAIGWActivity.class, 10000));

        IoTSDKManager.getInstance().setAccessToken(token("tok-stale"));
        aiVolume(sub);
        assertNotNull(AppHost.follow(sub, BaiduLoginActivity.class, 10000));
        assertFalse(IoTSDKManager.getInstance().isLogin());
    }

    /** When the DuerOS session (BDUSS) expires, the sign-in is shown over the screen in use. */
    @Test
    public void bdussExpiryShowsTheDuerOsSignIn() {
        SubTypeActivity sub = subType();
        DuerSDK.bdussExpired(1, "BDUSS expired");
        assertTrue(AppHost.idleUntil(() -> DuerSDK.lastLoginActivity() == sub, 5000));
    }

    private static AccessToken token(String value) {
        AccessToken t = new AccessToken();
        t.setAccessToken(value);
        t.setExpiresTime(3600);
        t.setRefreshToken("r");
        return t;
    }
}
