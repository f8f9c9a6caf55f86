package com.sn.nhui.activity.phone;

import static com.sn.nhui.fragment.phone.PageAlarmFragmentTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ds.remote.ShadowDevice;
import com.sn.nhui.fragment.phone.SmartSteps;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A scene opened from the Smart tab's scene page is edited, then deleted, through its menu. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(instrumentedPackages = {"com.ds.remote", "cn.telnevio.remote"}, shadows = ShadowDevice.class)
public class SceneActivityTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** Editing from the scene's menu: the editor opens with the scene; a new name is kept. */
    @Test
    public void a_menuEditsTheScene() throws Exception {
        SceneActivity scene = SmartSteps.open(main(), 0, SceneActivity.class);
        JSONObject kept = SmartSteps.renameFromMenu(scene, SceneEditActivity.class, "Home", "Back home", "scene");
        assertEquals(2, kept.getJSONArray("linked").length());
    }

    @Test
    public void b_menuDeletesTheScene() throws Exception {
        SceneActivity scene = SmartSteps.open(main(), 0, SceneActivity.class);
        assertNotNull(scene);
        SmartSteps.deleteFromMenu(scene, "scene");
    }
}
