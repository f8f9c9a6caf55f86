package com.sn.nh.service;

import static com.sn.nh.service.ServiceSteps.await;
import static com.sn.nh.service.ServiceSteps.awaitError;
import static com.sn.nh.service.ServiceSteps.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sn.nh.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * IR code search through the service alone, the end that needs no IR engine: the code set a one-key AC search found is
 * set on the blaster's address and reported to the cloud (setIRCodeData); an upload for an address
 * with no pending study result is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class NHServiceIRCodeTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void foundAcCodeIsReportedToTheCloud() throws Exception {
        NHService s = service();
        await(s.setIRCode("GW2001", "00124B000000000F", "ac-202"));
        assertTrue(AppHost.idleUntil(() -> {
            try {
                JSONArray all = (JSONArray) servers.store.kept("GW2001", "device");
                for (int i = 0; i < all.length(); i++)
                    if ("ac-202".equals(all.getJSONObject(i).optString("irGroupCode"))) return "00124B000000000F".equals(all.getJSONObject(i).optString("addr"));
                return false;
            } catch (Exception e) {
                return false;
            }
        }, 15000));
        Throwable none = awaitError(s.uploadIRStudyResult("GW2001", "00124B000000000F"));
        assertEquals(s.getString(R.string.error_ir_change_not_found), none.getMessage());
    }
}
