package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.config.DuerlinkConfigManager;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkDiscoveryManager;
import com.baidu.duer.smartmate.out.BaiduUserInfo;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.iot.sdk.iam.IAMWebView;
import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.nhui.activity.BaiduLoginActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Job 15: AIType(aiDevice) -> Baidu sign-in -> the speaker's DuerOS_ access point -> Wi-Fi ->
 * Duerlink set-up and OAuth pairing (DuerOS stand-in) -> the cloud binds the gateway by its MAC.
 * One test per JVM: once signed in to Baidu, the picker would ask Baidu's servers for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class AITypeActivityBaiduTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandInServers.shared().store.home(AITypeActivityTest.SN).put("members", new JSONObject());
    }

    @Test
    public void addsTheAiGatewayBySoftAp() throws Exception {
        // the host: location on and allowed; the speaker's set-up access point in range; it joins the Wi-Fi it is given
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        DuerlinkDiscoveryManager.setFoundDevices(Collections.singletonList(new DuerApDevice("DuerOS_44AA", "00:11:22:33:44:AA")));
        DuerlinkConfigManager.setConfiguredDevice(new DuerDevice("dev-1", "client-1", 2, true));
        DuerSDK.setCurrentUser(new BaiduUserInfo("dumi42"));

        AITypeActivity type = AITypeActivityTest.aiType();
        AITypeActivityTest.tapRow(type, R.id.gridView, 2, R.id.item_layout);
        BaiduLoginActivity baidu = AppHost.follow(type, BaiduLoginActivity.class, 5000);
        IAMWebView web = baidu.findViewById(R.id.iamwebview);
        String redirect = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("redirect_uri");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect + "#access_token=tok42&expires_in=3600");
        assertTrue(AppHost.idleUntil(baidu::isFinishing, 5000));
        shadowOf(type).receiveResult(new Intent(type, BaiduLoginActivity.class), shadowOf(baidu).getResultCode(), shadowOf(baidu).getResultIntent());
        AddAIGWActivity start = AppHost.follow(type, AddAIGWActivity.class, 5000);

        start.findViewById(R.id.btn_set).performClick();
        AddAIGWActivity2 aps = AppHost.follow(start, AddAIGWActivity2.class, 5000);
        assertTrue(AppHost.idleUntil(() -> aps.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE, 5000));
        AITypeActivityTest.tapRow(aps, R.id.listView, 0, R.id.item_layout);
        AddAIGWActivity3 wifi = AppHost.follow(aps, AddAIGWActivity3.class, 5000);
        String[][] cases = {{"", "secret_pw1"}, {"HomeNet", ""}, {"HomeNet", "short"}, {"HomeNet", "secret_pw1"}};
        int[] toasts = {R.string.add_aidevice_tag_wifi_ssid_hint, R.string.add_aidevice_tag_wifi_pwd_hint, R.string.add_aidevice_tag_wifi_pwd_error};
        for (int i = 0; i < cases.length; i++) {
            ((EditText) wifi.findViewById(R.id.edit_ssid)).setText(cases[i][0]);
            ((EditText) wifi.findViewById(R.id.edit_pwd)).setText(cases[i][1]);
            wifi.findViewById(R.id.btn_next).performClick();
            if (i < toasts.length) AccountSteps.toast("case " + i, toasts[i]);
        }
        AddAIGWActivity4 config = AppHost.follow(wifi, AddAIGWActivity4.class, 5000);

        JSONObject members = StandInServers.shared().store.home(AITypeActivityTest.SN).getJSONObject("members");
        assertTrue(AppHost.idleUntil(() -> members.optInt("U1002") == 1, 15000));
        assertTrue(AppHost.idleUntil(() -> config.findViewById(R.id.image_success).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.VISIBLE, config.findViewById(R.id.btn_rename_layout).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
    }
}
