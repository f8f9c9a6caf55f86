package com.sn.nh.service;

import static com.sn.nh.service.ServiceSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sn.nh.utils.Constants;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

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
import java.util.List;

/**
 * Job 102 (service only): the video intercom through NHService and the SIP stack's stand-in: the
 * SIP account added when the cloud connects, a door-station call ringing through, accept, open the
 * door, speaker mute, hang up, the door-bell history address, and the account removed on logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowVapiJNI.class, ShadowAvJNI.class})
public class NHServiceIntercomTest {
    @BeforeClass
    public static void servers() throws Exception {
        StandInServers.shared();
    }

    private static Account account() {
        for (Account a : VsipAccountService.accountMap.values()) if ("U1001".equals(a.username)) return a;
        return null;
    }

    @Test
    public void doorStationCallRingsAndIsAnsweredThenLogoutRemovesTheAccount() {
        NHService s = ServiceSteps.service();
        assertTrue(AppHost.idleUntil(() -> account() != null, 15000));
        assertEquals(Constants.Companion.getVSIP_MEDIA_SERVER_ADDR_ENCRYPT(), account().reg_server);
        ShadowVapiJNI.registered(account().id, "<sip:U1001@127.0.0.1>");

        List<Boolean> rings = new ArrayList<>();
        s.requestGetRingObservable().subscribe(rings::add);
        ShadowVapiJNI.incomingCall(account().id, 7, "<sip:door1@127.0.0.1>");
        assertTrue(AppHost.idleUntil(() -> rings.contains(true), 5000));

        s.requestAcceptCall().subscribe();
        assertTrue(s.requestOpenDoor());
        assertTrue(s.requestSpeakerMute(false));
        assertEquals(Integer.valueOf(1), ShadowAvJNI.mute.get(-1));
        s.requestHangUpCall();
        assertTrue(AppHost.idleUntil(() -> rings.contains(false), 5000));
        assertEquals(Arrays.asList("answer 180", "answer 200", "im {cmd:unlock}", "hangup 0"), ShadowVapiJNI.calls.get(7));

        String history = s.getDoorBellHistoryHostUrl("GW2001");
        assertTrue(history.startsWith(Constants.Companion.getDOOR_BELL_URL()) && history.length() > Constants.Companion.getDOOR_BELL_URL().length());

        await(s.logout());
        assertTrue(AppHost.idleUntil(() -> account() == null, 10000));
    }
}
