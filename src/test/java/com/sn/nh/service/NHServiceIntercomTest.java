/*
 * Tests the intercom and camera features of NHService with ShadowVapiJNI and ShadowAvJNI in place
 * of the native SIP and audio layers. The SIP account appears in VsipAccountService.accountMap
 * some time after login, so each test first polls for it and then tells the shadow it has
 * registered. The door-station test drives the shadow's incoming call through ring, accept,
 * unlock, mute and hang-up, then checks the commands recorded for that call id. The camera test
 * plays the home's IPC and sends a megaphone request over the call that play started.
 */
package com.sn.nh.service;

import static com.sn.nh.service.ServiceSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.DhcpInfo;
import android.view.SurfaceView;

import com.sn.nh.gen.NHIPCPlayerModel;
import com.sn.nh.gen.NHSpeakButtonModel;
import com.sn.nh.gen.NHViewType;
import com.sn.nh.model.NHBaseViewModel;
import com.sn.nh.model.NiPlayUrlState;
import com.sn.nh.utils.Constants;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import kotlin.Pair;

import org.almenex.host.ShadowAvJNI;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.telnevio.host.ShadowVapiJNI;
import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.service.impl.VsipAccountService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The video intercom through NHService and the SIP stack's stand-in: the
 * SIP account added when the cloud connects, a door-station call ringing through, accept, open the
 * door, speaker mute, hang up, the door-bell history address, and the account removed on logout;
 * the live view of the home's camera (its media-server address read from the gateway) and its megaphone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowVapiJNI.class, ShadowAvJNI.class})
public class NHServiceIntercomTest {
    // Starts the shared servers; the result is not kept because no test here reads the store.
    @BeforeClass
    public static void servers() throws Exception {
        StandInServers.shared();
    }

    // Finds the account by user name; returns null until it is added and again after logout
    // removes it.
    private static Account account() {
        for (Account a : VsipAccountService.accountMap.values()) if ("U1001".equals(a.username)) return a;
        return null;
    }

    @Test
    public void doorStationCallRingsAndIsAnsweredThenLogoutRemovesTheAccount() {
        NHService s = ServiceSteps.service();
        assertTrue(AppHost.idleUntil(() -> account() != null, 15000));
        // The account registers with the encrypted media-server address constant.
        assertEquals(Constants.Companion.getVSIP_MEDIA_SERVER_ADDR_ENCRYPT(), account().reg_server);
        ShadowVapiJNI.registered(account().id, "<sip:U1001@127.0.0.1>");

        List<Boolean> rings = new ArrayList<>();
        s.requestGetRingObservable().subscribe(rings::add);
        // Call id 7 becomes the key of the commands the shadow records for this call.
        ShadowVapiJNI.incomingCall(account().id, 7, "<sip:door1@127.0.0.1>");
        assertTrue(AppHost.idleUntil(() -> rings.contains(true), 5000));

        s.requestAcceptCall().subscribe();
        assertTrue(s.requestOpenDoor());
        assertTrue(s.requestSpeakerMute(false));
        assertEquals(Integer.valueOf(1), ShadowAvJNI.mute.get(-1));
        s.requestHangUpCall();
        assertTrue(AppHost.idleUntil(() -> rings.contains(false), 5000));
        // Commands recorded for call 7, in order: ringing, answer, the unlock message, then
        // hang-up.
        assertEquals(Arrays.asList("answer 180", "answer 200", "im {cmd:unlock}", "hangup 0"), ShadowVapiJNI.calls.get(7));

        String history = s.getDoorBellHistoryHostUrl("GW2001");
        // The history URL must start with the base URL and add something after it.
        assertTrue(history.startsWith(Constants.Companion.getDOOR_BELL_URL()) && history.length() > Constants.Companion.getDOOR_BELL_URL().length());

        await(s.logout());
        assertTrue(AppHost.idleUntil(() -> account() == null, 10000));
    }

    @Test
    public void cameraLiveViewShowsTheVideoThenTheMegaphoneTakesTheMic() throws Exception {
        NHService s = ServiceSteps.service();
        assertTrue(AppHost.idleUntil(() -> account() != null, 15000));
        ShadowVapiJNI.registered(account().id, "<sip:U1001@127.0.0.1>");
        // An empty DhcpInfo is set on the WifiManager the app kept before the camera is played.
        shadowOf(ServiceSteps.wifi(s)).setDhcpInfo(new DhcpInfo());
        NHIPCPlayerModel player = null;
        for (NHBaseViewModel c : s.getNowGateWay().getValue().getCurrentConfig().getValue().getAppModel().getControls())
            if (c instanceof NHIPCPlayerModel) player = (NHIPCPlayerModel) c;

        // playIpc emits the surface showing the video together with the URL state it used.
        List<Pair<SurfaceView, NiPlayUrlState>> shown = await(s.playIpc(player, Collections.emptyMap()));
        assertTrue(shown.get(0).getFirst() != null);
        assertEquals(NiPlayUrlState.MSLUrl, shown.get(0).getSecond());
        Integer call = null;
        // Picks the call whose first command dials the gateway nid; if several match, the last one
        // found wins.
        for (Integer id : ShadowVapiJNI.calls.keySet()) if (ShadowVapiJNI.calls.get(id).get(0).startsWith("call sip:GW2001@")) call = id;

        s.requestMegaphone(new NHSpeakButtonModel(null, null, null, "IPC0001", null, null, NHViewType.speakButton, null), true);
        // The megaphone request is the second command sent on the camera's call.
        assertEquals("INFO a=U1001", ShadowVapiJNI.calls.get(call).get(1));
        s.stopPlayIPC(player);
    }
}
