package com.sn.nhui.activity.phone;

import static com.sn.nhui.AccountSteps.tap;
import static com.sn.nhui.fragment.phone.PageAlarmFragmentTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ds.remote.ShadowDevice;
import com.sn.nhui.R;
import com.sn.nhui.fragment.phone.SmartSteps;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 80 (edit) and 81: a scene opened from the Smart tab's scene page is edited, then deleted, through its menu. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(instrumentedPackages = {"com.ds.remote", "cn.telnevio.remote"}, shadows = ShadowDevice.class)
public class SceneActivityTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** Taps entry i of a detail screen's "more" menu once the menu shows (0 edit, 1 delete). */
    public static void menu(Activity a, int i) {
        View more = a.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview);
        assertTrue(AppHost.idleUntil(() -> more.getVisibility() == View.VISIBLE, 15000));
        more.performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        items.getAdapter().getView(i, null, items).findViewById(R.id.item_name).performClick();
        AppHost.idle(300);
    }

    /** Job 80 from the scene's menu: the editor opens with the scene; a new name is kept. */
    @Test
    public void a_menuEditsTheScene() throws Exception {
        SceneActivity scene = SmartSteps.open(main(), 0, SceneActivity.class);
        menu(scene, 0);
        SceneEditActivity edit = AppHost.follow(scene, SceneEditActivity.class, 5000);
        EditText name = edit.findViewById(R.id.edit_name);
        assertEquals("Home", name.getText().toString());
        name.setText("Back home");
        tap(edit, R.string.save);
        assertTrue(AppHost.idleUntil(edit::isFinishing, 15000));
        JSONObject kept = servers.store.home("GW2001").getJSONArray("scene").getJSONObject(0);
        assertEquals("Back home", kept.getString("name"));
        assertEquals(2, kept.getJSONArray("linked").length());
    }

    @Test
    public void b_menuDeletesTheScene() throws Exception {
        SceneActivity scene = SmartSteps.open(main(), 0, SceneActivity.class);
        assertNotNull(scene);
        menu(scene, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
        assertTrue(AppHost.idleUntil(scene::isFinishing, 15000));
        assertEquals(0, servers.store.home("GW2001").getJSONArray("scene").length());
    }
}
