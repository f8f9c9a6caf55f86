package com.sn.nh.service;

import static com.sn.nh.service.ServiceSteps.await;
import static com.sn.nh.service.ServiceSteps.awaitError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sn.nh.db.DBEngineer;
import com.sn.nh.gen.RequestEngineerTemplateListP;
import com.sn.nh.model.EngineerZigbee;
import com.sn.nh.utils.Constants;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Engineer mode, engineer login, a template, a project made from it, logout. */
@RunWith(RobolectricTestRunner.class)
public class NHServiceEngineerTest {
    private static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void engineerLogsInAndCreatesAProjectFromATemplate() throws Exception {
        NHService s = ServiceSteps.service();
        // A wrong password returns false and leaves the mode off, which is checked before the
        // right one is tried.
        assertFalse(s.setEngineering(true, "wrong"));
        assertFalse(s.isEnginnerMode());
        assertTrue(s.setEngineering(true, Constants.Companion.getENGINEERING_PWD()));
        assertTrue(s.isEnginnerMode());

        // The wrong engineer password must end the call with an error rather than completing.
        awaitError(s.engineerLogin("engineer", "654321"));
        await(s.engineerLogin("engineer", "123456"));
        RequestEngineerTemplateListP[] list = await(s.engineerRequestTemplateList()).get(0);
        assertEquals("t1", list[0].getTemplateId());
        EngineerZigbee[] devs = await(s.engineerRequestTemplateInfo("t1")).get(0);
        assertEquals("00124B0000000001", devs[0].getAddr());
        // A null first argument saves a new row and returns its id, which is passed back below to
        // edit that same row.
        long id = s.localSaveTemplateInfo(null, "Villa", "t1", "Flat 3", "aa:bb:cc:00:00:03", "draft", devs);
        await(s.engineerRequestCreateProject("t1", "Flat 3", "aa:bb:cc:00:00:03", devs));
        // The store keys the home by the MAC with colons removed and upper-cased, so
        // aa:bb:cc:00:00:03 is read as AABBCC000003.
        assertEquals("Flat 3", servers.store.home("AABBCC000003").getJSONObject("gateway").getString("name"));
        // the draft kept on the phone, edited after the project is made (which clears the kept rows), is listed again
        s.localSaveTemplateInfo(id, "Villa", "t1", "Flat 3", "aa:bb:cc:00:00:03", "checked", devs);
        DBEngineer[] saved = s.getEngineerOldData();
        // Exactly one row must remain: the draft saved after the project was made.
        assertEquals(1, saved.length);
        assertEquals("checked", saved[0].getExtra2());
        await(s.engineerLogout());
        assertTrue(s.setEngineering(false, null));
        assertFalse(s.isEnginnerMode());
    }
}
