/*
 * Drives adding an AI gateway. The host is set up with location allowed and on, one DuerOS_44AA
 * access point found, a configured device and a signed-in Baidu user. wifi() taps grid row 2 in
 * the picker, signs in to Baidu only if that screen is started, and goes on through
 * AddAIGWActivity and the access point list to the Wi-Fi screen. added() waits for the cloud to
 * record U1002 as a member of SN and for the success image. One test checks the field-validation
 * toasts before a successful add. The other continues to the voice panel bind and
 * SiliconAddActivity2.
 */
package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.config.DuerlinkConfigManager;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkDiscoveryManager;
import com.baidu.duer.smartmate.out.BaiduUserInfo;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.sn.framework.interf.IntentKey;
import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.nhui.activity.BaiduLoginActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * AIType(aiDevice) -> Baidu sign-in -> the speaker's DuerOS_ access point -> Wi-Fi
 * -> Duerlink set-up and OAuth pairing (DuerOS stand-in) -> the cloud binds the gateway by its MAC;
 * then its voice panel is bound to the Baidu account ("old version" -> AddAIGWActivity5_2).
 * Baidu's IoT and passport APIs are the stand-in BaiduServer (AppConfig's host setting).
 */
@RunWith(RobolectricTestRunner.class)
public class AITypeActivityBaiduTest {
    @BeforeClass
    public static void servers() throws Exception {
        StandInServers.shared();
    }

    @Before
    public void unbound() throws Exception {
        // Emptying members before each test means the later optInt("U1002") check can only pass
        // through this test's bind.
        StandInServers.shared().store.home(AITypeActivityTest.SN).put("members", new JSONObject());
    }

    /** From the picker to the Wi-Fi screen for the speaker's access point (signing in to Baidu when asked). */
    static AddAIGWActivity3 wifi() {
        // the host: location on and allowed; the speaker's set-up access point in range; it joins the Wi-Fi it is given
        Context app = RuntimeEnvironment.getApplication();
        // Location permission and enabled location are set on the host before the picker runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // One access point is found, so it becomes row 0 of the list tapped later.
        DuerlinkDiscoveryManager.setFoundDevices(Collections.singletonList(new DuerApDevice("DuerOS_44AA", "00:11:22:33:44:AA")));
        DuerlinkConfigManager.setConfiguredDevice(new DuerDevice("dev-1", "client-1", 2, true));
        DuerSDK.setCurrentUser(new BaiduUserInfo("dumi42"));

        AITypeActivity type = AITypeActivityTest.aiType();
        AITypeActivityTest.tapRow(type, R.id.gridView, 2, R.id.item_layout);
        Intent[] next = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> (next[0] = AppHost.nextStarted(type)) != null, 10000));
        // The picker starts BaiduLoginActivity only when it wants a sign-in. In that case the
        // login screen is built and signed in, and its result is handed back to type. Clearing
        // next[0] then sends the code to follow AddAIGWActivity from type.
        if (next[0].getComponent().getClassName().equals(BaiduLoginActivity.class.getName())) {
            BaiduLoginActivity login = Robolectric.buildActivity(BaiduLoginActivity.class, next[0]).setup().get();
            BaiduLoginActivityTest.signIn(login);
            // receiveResult delivers the login's result code and intent to type as its activity
            // result for that request.
            shadowOf(type).receiveResult(next[0], shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
            next[0] = null;
        }
        AddAIGWActivity start = next[0] != null ? Robolectric.buildActivity(AddAIGWActivity.class, next[0]).setup().get()
                : AppHost.follow(type, AddAIGWActivity.class, 5000);
        start.findViewById(R.id.btn_set).performClick();
        AddAIGWActivity2 aps = AppHost.follow(start, AddAIGWActivity2.class, 5000);
        // The access point list shows only once scrollView turns visible. Tapping before that
        // would find no row.
        assertTrue(AppHost.idleUntil(() -> aps.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE, 5000));
        AITypeActivityTest.tapRow(aps, R.id.listView, 0, R.id.item_layout);
        return AppHost.follow(aps, AddAIGWActivity3.class, 5000);
    }

    /** Types ssid and password and taps next. */
    static void enter(AddAIGWActivity3 wifi, String ssid, String pwd) {
        ((EditText) wifi.findViewById(R.id.edit_ssid)).setText(ssid);
        ((EditText) wifi.findViewById(R.id.edit_pwd)).setText(pwd);
        wifi.findViewById(R.id.btn_next).performClick();
    }

    /** Waits for the cloud bind and the success view. */
    static AddAIGWActivity4 added(AddAIGWActivity3 wifi) throws Exception {
        AddAIGWActivity4 config = AppHost.follow(wifi, AddAIGWActivity4.class, 5000);
        JSONObject members = StandInServers.shared().store.home(AITypeActivityTest.SN).getJSONObject("members");
        // optInt returns 0 while U1002 is absent, so the wait holds until the store lists U1002
        // with value 1.
        assertTrue(AppHost.idleUntil(() -> members.optInt("U1002") == 1, 15000));
        assertTrue(AppHost.idleUntil(() -> config.findViewById(R.id.image_success).getVisibility() == View.VISIBLE, 10000));
        return config;
    }

    @Test
    public void addsTheAiGatewayBySoftAp() throws Exception {
        AddAIGWActivity3 wifi = wifi();
        // Three invalid inputs and their expected toasts, in order: empty SSID, empty password,
        // and the five-letter password "short". AccountSteps.toast resets the toasts after each
        // match, so one case's toast cannot satisfy the next.
        String[][] cases = {{"", "secret_pw1"}, {"HomeNet", ""}, {"HomeNet", "short"}};
        int[] toasts = {R.string.add_aidevice_tag_wifi_ssid_hint, R.string.add_aidevice_tag_wifi_pwd_hint, R.string.add_aidevice_tag_wifi_pwd_error};
        for (int i = 0; i < cases.length; i++) {
            enter(wifi, cases[i][0], cases[i][1]);
            AccountSteps.toast("case " + i, toasts[i]);
        }
        enter(wifi, "HomeNet", "secret_pw1");
        AddAIGWActivity4 config = added(wifi);
        // After a successful add, the rename controls are visible and the screen's result is
        // RESULT_OK.
        assertEquals(View.VISIBLE, config.findViewById(R.id.btn_rename_layout).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
    }

    @Test
    public void bindsItsVoicePanelToTheBaiduAccount() throws Exception {
        AddAIGWActivity3 wifi = wifi();
        enter(wifi, "HomeNet", "secret_pw1");
        AddAIGWActivity4 config = added(wifi);
        // The "old version" link leads to AddAIGWActivity5_2, the voice panel bind.
        config.findViewById(R.id.text_old_version).performClick();
        AddAIGWActivity5_2 panel = AppHost.follow(config, AddAIGWActivity5_2.class, 5000);
        String ok = panel.getString(R.string.add_aidevice_2_success);
        assertTrue(AppHost.idleUntil(() -> ok.contentEquals(((TextView) panel.findViewById(R.id.text)).getText()), 15000));
        // the Baidu stand-in keeps the gateway among the devices of the signed-in user (token tok42)
        String bound = StandInServers.shared().store.baiduUser("tok42").getJSONArray("devices").toString();
        // The whole devices array is the assertion message, so a failure shows what the Baidu
        // store holds.
        assertTrue(bound, bound.contains("\"deviceUuid\":\"" + AITypeActivityTest.SN + "\""));
        panel.findViewById(R.id.btn_finish).performClick();
        // Finish opens SiliconAddActivity2, and its id extra must equal the gateway SN.
        assertEquals(AITypeActivityTest.SN, AppHost.follow(panel, SiliconAddActivity2.class, 5000).getIntent().getStringExtra(IntentKey.id.getKey()));
    }
}
