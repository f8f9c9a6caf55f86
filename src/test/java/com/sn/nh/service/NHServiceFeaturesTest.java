package com.sn.nh.service;

import static com.sn.nh.service.ServiceSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiInfo;

import com.sn.nh.gen.BDPanelDevice;
import com.sn.nh.gen.ColorLightType;
import com.sn.nh.gen.LocationInfo;
import com.sn.nh.gen.NHPageModel;
import com.sn.nh.gen.NHRouterLanHost;
import com.sn.nh.gen.NHUpgradeVersionPModel;
import com.sn.nh.gen.NHUpgradeVersionPModelActionP;
import com.sn.nh.gen.ResolutionList;
import com.sn.nh.gen.Socket_api_deviceKt;
import com.sn.nh.gen.UIInfo;
import com.sn.nh.gen.VersionInfo;
import com.sn.nh.gen.Web_api_commonKtKt;
import com.sn.nh.gen.YSToken;
import com.sn.nh.model.AcModel;
import com.sn.nh.model.NHGateway;
import com.sn.nh.service.impl.GatewayIMPLKt;
import com.sn.nh.service.impl.WifiGWConfigST;
import com.sn.nh.web.WebApi;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * NHService features no screen calls, one test per family, each run
 * against the stand-in cloud and gateway as the logged-in admin of GW2001.
 */
@RunWith(RobolectricTestRunner.class)
public class NHServiceFeaturesTest {
    /**
     * Nid of the home every test works on; also the first key into the store's value and kept
     * lookups.
     */
    private static final String GW = "GW2001";
    private static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /**
     * The home's JSON as the cloud store keeps it, used to walk the saved UI tree down to floors,
     * areas and pages.
     */
    private static JSONObject home() {
        return servers.store.home(GW);
    }

    @Test
    public void routerLanHostsAndAcSettingsGoToTheGateway() throws Exception {
        NHService s = ServiceSteps.service();
        NHRouterLanHost host = new NHRouterLanHost();
        host.setMac("AA:BB:CC:DD:EE:01");
        host.setHostName("laptop");
        await(s.requestSetHostDevice(GW, host));
        // The host count is filled in after the set call returns, so it is polled for up to ten
        // seconds rather than read once.
        assertTrue(AppHost.idleUntil(() -> s.requestGetHostDeviceCount(GW) == 1, 10000));
        List<NHRouterLanHost[]> lists = await(s.requestGetHostDevice(GW));
        // The call may emit more than one array; the last one emitted is the one checked.
        assertEquals("laptop", lists.get(lists.size() - 1)[0].getHostName());
        await(s.requestDelHostDevice(GW, "AA:BB:CC:DD:EE:01"));
        // After deletion the gateway holds the deleted host's MAC under this key.
        assertEquals("AA:BB:CC:DD:EE:01", servers.store.value(GW, "000BFFFF/000B0020"));

        AcModel ac = new AcModel();
        ac.setSsid("Flat-5G");
        ac.setWirelessOpen(true);
        // The AC model is written to the gateway: the SSID as text and wireless-open true as "1".
        await(s.setAcInfo(GW, ac));
        assertEquals("Flat-5G", servers.store.value(GW, "000AFFFF/000A0004"));
        assertEquals("1", servers.store.value(GW, "000AFFFF/000A0002"));
    }

    @Test
    public void colourLightPlanIsKeptThenUploaded() throws Exception {
        NHService s = ServiceSteps.service();
        String addr = "00124B0000000003";
        // The plan is first kept on the phone; the JSON string carries its speed and colour list.
        s.requestAddColorLightPlan(addr, ColorLightType.Colorful, "Party", "{\"speed\":\"3\",\"color\":[\"#ff0000\"]}");
        assertEquals("Party", s.requestGetColorDevice(addr).getPlan()[0].getName().getZhCN().getValue());
        // The kept plan counts as waiting for upload until requestSaveColorLightPlan sends it.
        assertTrue(s.isColorLightWaitUpload(addr));
        await(s.requestSaveColorLightPlan(addr));
        assertFalse(s.isColorLightWaitUpload(addr));
        JSONArray devices = (JSONArray) servers.store.kept(GW, "device");
        JSONObject light = null;
        // Finds the light by addr in the kept device array; if it is absent, light stays null and
        // the next line throws.
        for (int i = 0; i < devices.length(); i++) if (addr.equals(devices.getJSONObject(i).optString("addr"))) light = devices.getJSONObject(i);
        assertEquals("Colorful", light.getJSONArray("plan").getJSONObject(0).optString("type"));
    }

    @Test
    public void uiLayoutEditingSavesPagesBackgroundsAndResolutions() throws Exception {
        NHService s = ServiceSteps.service();
        UIInfo ui = await(s.getUi4App("1")).get(0);
        assertEquals("floor1", ui.getFloor()[0].getId());
        ResolutionList res = await(s.getResolutionInfo4App("720", "1280", "5")).get(0);
        // For a 720x1280 screen the cloud answers with two resolution entries.
        assertEquals(2, res.getLibResolutionList().length);
        await(s.addResolution("2"));
        assertEquals(2, ((JSONArray) servers.store.kept(GW, "resolution")).length());

        // The page is sent with only a name; the save returns it with an id. That id must match
        // the last page now under area1 of floor1.
        NHPageModel page = await(s.savePageInfo("floor1", "area1", null, null, "1", new NHPageModel(null, "Second page", null, null))).get(0);
        JSONArray pages = home().getJSONObject("config").getJSONObject("ui").getJSONArray("floor").getJSONObject(0)
                .getJSONArray("area").getJSONObject(0).getJSONArray("page");
        assertEquals(page.getId(), pages.getJSONObject(pages.length() - 1).getString("id"));
        File bg = File.createTempFile("area", ".png");
        // Only a few bytes are written; the check is on the background name, which is derived from
        // the area id: area1 gives bg_area1.png.
        Files.write(bg.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        assertEquals("bg_area1.png", await(s.saveAreaBackground("floor1", "area1", bg.getPath())).get(0).getBackground());
    }

    @Test
    public void ezvizCameraTokenAndDevices() throws Exception {
        NHService s = ServiceSteps.service();
        await(s.addYSToken("ys-user", GW, "ys-token-1"));
        YSToken token = await(s.getYSToken(GW)).get(0);
        assertEquals("ys-token-1", token.getAccessToken());
        await(s.addYSDevice(GW, "C123456", "ABCDEF"));
        // Each add, delete and token removal is checked against the cloud's kept arrays, ending
        // with both arrays empty.
        assertEquals("C123456", ((JSONArray) servers.store.kept(GW, "ysDevice")).getJSONObject(0).getString("deviceSerial"));
        await(s.deleteYSDevice(GW, "C123456"));
        assertEquals(0, ((JSONArray) servers.store.kept(GW, "ysDevice")).length());
        await(s.delYSToken(GW));
        assertEquals(0, ((JSONArray) servers.store.kept(GW, "ysToken")).length());
    }

    @Test
    public void resetPinAndBaiduPanelBySn() throws Exception {
        NHService s = ServiceSteps.service();
        // A control point with only its address set is enough to target the PIN reset.
        com.sn.nh.gen.NHControlPointModel point = new com.sn.nh.gen.NHControlPointModel(null, "00124B0000000006",
                null, null, null, null, null, null, null, null, null, null, null, null);
        await(s.requestResetViewPin(GW, new com.sn.nh.gen.NHControlPointModel[]{point}, "4321"));
        // The new PIN lands under the control point's address on the gateway.
        assertEquals("4321", servers.store.value(GW, "00124B0000000006/0000000A"));
        BDPanelDevice dev = await(s.requestGetBaiduDeviceBySn(GW)).get(0);
        assertEquals("Home", dev.getDevName());
        assertEquals("00124B0000000006", dev.getPanels()[0].getPSN());
    }

    @Test
    public void firmwareUpgradeThenConfigUpdateIsAnnounced() throws Exception {
        NHService s = ServiceSteps.service();
        NHGateway gw = s.getGatewayByNid(GW);
        // Runs the upgrade through the generated socket call with the set action; afterwards the
        // gateway reports 1.0.4 as current.
        await(Socket_api_deviceKt.upgradeVersion(gw, new NHUpgradeVersionPModel(GW, NHUpgradeVersionPModelActionP.set)));
        VersionInfo v = await(s.getDeviceVersion(GW)).get(0);
        assertEquals("1.0.4", v.getCurrentVersion());

        List<Pair<String, String>> updates = new ArrayList<>();
        // Subscribed before applyCfg so the listener is in place when the update is announced.
        s.subscribeConfigUpdateListener().subscribe(updates::add);
        await(s.applyCfg(GW));
        assertTrue(AppHost.idleUntil(() -> !updates.isEmpty(), 10000));
        assertEquals(GW, updates.get(0).getFirst());
        // The announcement pairs the nid with the config text, which contains the home name.
        assertTrue(updates.get(0).getSecond().contains("Home"));
        // Called last with no assertion: it only has to run without throwing.
        s.updateConfigInfo(GW);
    }

    /** /api/common/location has no caller in the service: run through its generated call with the service's session. */
    @Test
    public void locationIsKeptAtTheCloud() {
        // Called only for its login, so that WebApi holds the session's access token read next.
        ServiceSteps.service();
        String token = WebApi.Companion.getInstance().getAccessToken();
        // Sets the location at the cloud, then reads it back by the same nid and token.
        await(Web_api_commonKtKt.setLocationInfo(WebApi.Companion, GW, new LocationInfo("120.15", "30.28", "Hangzhou"), token));
        assertEquals("Hangzhou", await(Web_api_commonKtKt.getLocationInfo(WebApi.Companion, GW, token)).get(0).getLocationStr());
    }

    /** The phone is on the NR500's AP (SSID ends in its nid's last 6); the gateway found by NSDP takes the run to its end. */
    @Test
    public void wifiGatewayProvisioningFindsTheGatewayBySsid() throws Exception {
        NHService s = ServiceSteps.service();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("NR500_3344aa");
        // The shadow of the WifiManager the app kept is used, since a WifiManager taken from the
        // new Application would not be the one the app reads.
        shadowOf(ServiceSteps.wifi(s)).setConnectionInfo(wifi);
        // Synchronized because the polling lambda reads the list while the subscription appends to
        // it.
        List<WifiGWConfigST> states = java.util.Collections.synchronizedList(new ArrayList<>());
        GatewayIMPLKt.getWifiConfigSt().subscribe(states::add);
        s.configWifiGW("NR500_3344aa", "Flat", "secret88");
        s.requestNsdpSearch();
        assertTrue(AppHost.idleUntil(() -> states.contains(WifiGWConfigST.Success), 15000));
        assertFalse(states.contains(WifiGWConfigST.FailureByWifiNotSwitch));
        // The run's first published state is Searching.
        assertEquals(WifiGWConfigST.Searching, states.get(0));
    }

    /** The phone stays on the home network: the run stops at the failed switch; once on the NR500's AP a new run succeeds. */
    @Test
    public void wifiGatewayProvisioningStopsWhenThePhoneIsNotOnTheGatewayAp() throws Exception {
        NHService s = ServiceSteps.service();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf(ServiceSteps.wifi(s)).setConnectionInfo(wifi);
        List<WifiGWConfigST> states = java.util.Collections.synchronizedList(new ArrayList<>());
        GatewayIMPLKt.getWifiConfigSt().subscribe(states::add);
        s.configWifiGW("NR500_3344aa", "Flat", "secret88");
        s.requestNsdpSearch();
        // The result is ignored: the wait only gives the run three seconds, and Success is not
        // expected.
        AppHost.idleUntil(() -> states.contains(WifiGWConfigST.Success), 3000);
        // Exactly one state, the failure to switch networks, and nothing after it.
        assertEquals(java.util.Collections.singletonList(WifiGWConfigST.FailureByWifiNotSwitch), states);

        // The same WifiInfo object is changed, so the app sees the new SSID without setting the
        // connection info again.
        shadowOf(wifi).setSSID("NR500_3344aa");
        s.configWifiGW("NR500_3344aa", "Flat", "secret88");
        s.requestNsdpSearch();
        assertTrue(AppHost.idleUntil(() -> states.contains(WifiGWConfigST.Success), 15000));
    }
}
