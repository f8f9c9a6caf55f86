package com.sn.nhui.activity.phone;

import static com.sn.nhui.AccountSteps.str;
import static com.sn.nhui.AccountSteps.tap;
import static com.sn.nhui.AccountSteps.toast;
import static com.sn.nhui.fragment.phone.PageAlarmFragmentTest.main;
import static com.sn.nhui.fragment.phone.reactor.ActionSteps.actions;
import static com.sn.nhui.fragment.phone.reactor.ActionSteps.open;
import static com.sn.nhui.fragment.phone.reactor.ActionSteps.pick;
import static com.sn.nhui.fragment.phone.reactor.ActionSteps.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.remote.ShadowDevice;
import com.sn.nh.gen.NHCPActionType;
import com.sn.nh.gen.NHSceneAction;
import com.sn.nhui.R;
import com.sn.nhui.fragment.phone.SmartSteps;
import com.sn.nhui.fragment.phone.reactor.ActionSteps;
import com.sn.nhui.fragment.phone.reactor.BaseActionFragment;
import com.sn.nhui.fragment.phone.reactor.ReactorActionFragment;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A scene added from Smart "+" on the scene page: a new scene with a device value, an AC setting, a linkage, a wait and all lights from the action editor (IR keys: ReactorActionIRKeysTest; the scene tab is offered to timers and linkages); the checks of both screens. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ds.remote", "cn.telnevio.remote"}, shadows = ShadowDevice.class)
public class SceneEditActivityTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** Taps entry i of the list dialog on top. */
    public static void choose(int i) {
        // Assumes the latest dialog is a list dialog; any other dialog has no R.id.listView, and
        // the next line then throws.
        ListView l = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // getView with a null convertView builds a fresh row, so the tap reaches only a listener
        // that the adapter set on item_text, not the ListView's item-click listener.
        l.getAdapter().getView(i, null, l).findViewById(R.id.item_text).performClick();
    }

    /** Sets the two wheels of the time dialog on top and taps its right button. */
    public static void roll(int first, int second) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((com.sn.nhui.widget.timeselection.WheelView) d.findViewById(R.id.dialog_time1)).setCurrentItem(first);
        ((com.sn.nhui.widget.timeselection.WheelView) d.findViewById(R.id.dialog_time2)).setCurrentItem(second);
        d.findViewById(R.id.dialog_right_btn).performClick();
    }

    @Test
    public void newSceneKeepsAnActionOfEachTab() throws Exception {
        // Page 0 is the scene page, the same index SceneActivityTest uses to open a scene.
        SceneEditActivity edit = SmartSteps.add(main(), 0, SceneEditActivity.class);
        assertNotNull(edit);
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Evening");
        // The floor is picked first; sceneEditorRefusesMissingInput shows that tapping the room
        // with no floor only gives a toast.
        edit.findViewById(R.id.item_floor).performClick();
        choose(0);
        edit.findViewById(R.id.item_room).performClick();
        choose(0);
        // Entry 0 of floor 0 is "Living room", which the saved scene stores as area "area1".
        assertEquals("Living room", ((TextView) edit.findViewById(R.id.text_room)).getText().toString());

        // Every action gets its own editor from btn_add; save returns true only when the editor
        // accepted the action and closed.
        ReactorActionFragment a = open(edit, R.id.btn_add);
        // Sets value 0 to 40, which appears below as "dev2:00010007=40".
        ActionSteps.value(pick(a, "Dimmable light"), 0, "40");
        assertTrue(save(a, edit));

        a = open(edit, R.id.btn_add);
        pick(a, "LON air conditioner").getView().findViewById(R.id.btn_rc).performClick();
        // follow waits up to 5000 ms for the AC screen that btn_rc started.
        DeviceLonACActivity ac = AppHost.follow(a.getActivity(), DeviceLonACActivity.class, 5000);
        tap(ac, R.string.confirm);
        // Hands the AC screen's result back to the action editor's activity; without it the AC
        // pick has no setting to save.
        ActionSteps.result(ac, a.getActivity());
        assertTrue(save(a, edit));

        a = open(edit, R.id.btn_add);
        ActionSteps.wheel(pick(a, R.string.reactor_title));
        assertTrue(save(a, edit));

        a = open(edit, R.id.btn_add);
        ActionSteps.waitTime(pick(a, R.string.reactor_wait), "3");
        assertTrue(save(a, edit));

        a = open(edit, R.id.btn_add);
        pick(a, R.string.reactor_all_light);
        assertTrue(save(a, edit));

        // Saving is asynchronous, so the scene is read only after the editor finishes, waiting up
        // to 15 s.
        tap(edit, R.string.save);
        assertTrue(AppHost.idleUntil(edit::isFinishing, 15000));
        JSONArray scenes = servers.store.home("GW2001").getJSONArray("scene");
        // A new scene is appended, so the last entry of "scene" is the one just saved.
        JSONObject scene = scenes.getJSONObject(scenes.length() - 1);
        assertEquals("Evening", scene.getString("name"));
        assertEquals("area1", scene.getString("area"));
        // actions flattens the linked list into one string; contains checks make the order of
        // actions irrelevant. The AC entry is matched only up to "=".
        String s = actions(scene.getJSONArray("linked"));
        for (String want : new String[]{"dev2:00010007=40", "dev7:00010005=", "linkage1:", "wait=3", "dev1:00010005=1"})
            assertTrue(want + " in " + s, s.contains(want));
    }

    /** The scene editor's checks: no name, no action, a room before a floor. */
    @Test
    public void sceneEditorRefusesMissingInput() {
        SceneEditActivity edit = SmartSteps.add(main(), 0, SceneEditActivity.class);
        // With no name and no action, the name check comes first; the action check is reached only
        // once a name is set.
        tap(edit, R.string.save);
        toast("no name", R.string.please_input_name);
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Evening");
        tap(edit, R.string.save);
        toast("no action", R.string.reactor_none_linkage);
        edit.findViewById(R.id.item_room).performClick();
        toast("no floor", R.string.toast_select_floor);
        assertFalse(edit.isFinishing());
    }

    /** The action editor's checks: nothing chosen, an empty or out-of-range value, no wait time. */
    @Test
    public void actionEditorRefusesMissingInput() {
        SceneEditActivity edit = SmartSteps.add(main(), 0, SceneEditActivity.class);
        ReactorActionFragment a = open(edit, R.id.btn_add);
        assertFalse(save(a, edit));
        toast("nothing chosen", R.string.action_none_device);
        BaseActionFragment dimmer = pick(a, "Dimmable light");
        ActionSteps.value(dimmer, 0, "150");
        assertEquals(str(R.string.action_none_edit_range).replace("%1$s", "0").replace("%2$s", "100"), ShadowToast.getTextOfLatestToast());
        // The value dialog stays open after the range refusal, so it is closed before save; the
        // empty value then gives action_none_edit.
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(save(a, edit));
        toast("no value", R.string.action_none_edit);
        // An empty wait time is refused with toast_input_wait_time.
        ActionSteps.waitTime(pick(a, R.string.reactor_wait), "");
        assertFalse(save(a, edit));
        toast("no wait time", R.string.toast_input_wait_time);
    }

    /** An AC setting reopened and saved as it is still targets its device. */
    @Test
    public void reopenedAcSettingKeepsItsDevice() {
        SceneEditActivity edit = SmartSteps.add(main(), 0, SceneEditActivity.class);
        ReactorActionFragment a = open(edit, R.id.btn_add);
        pick(a, "LON air conditioner").getView().findViewById(R.id.btn_rc).performClick();
        DeviceLonACActivity ac = AppHost.follow(a.getActivity(), DeviceLonACActivity.class, 5000);
        tap(ac, R.string.confirm);
        ActionSteps.result(ac, a.getActivity());
        assertTrue(save(a, edit));
        // The scene's action list; n is its size after the one AC action.
        ListView list = edit.findViewById(R.id.listView);
        int n = list.getCount();
        // item_layout reopens the existing action; saving it unchanged must replace the row, not
        // add one, so the count stays n.
        assertTrue(save(open(edit, R.id.item_layout), edit));
        assertEquals(n, list.getCount());
        for (int i = 0; i < n; i++) {
            NHSceneAction x = (NHSceneAction) list.getAdapter().getItem(i);
            // Pause entries carry no device and are skipped; each other row must still target
            // dev7, the AC picked above.
            if (x.getAction() != NHCPActionType.pause) assertEquals("dev7", x.getDevId());
        }
    }
}
