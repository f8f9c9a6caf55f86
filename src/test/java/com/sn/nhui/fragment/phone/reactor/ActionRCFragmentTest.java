/*
 * Opens a new scene's editor through SmartSteps and the action editor through ActionSteps, then
 * follows the DVD remote as its own activity. ActionSteps.result passes the remote's result back
 * to the action editor. The failure checks come first, a save with no keys and then a confirm on
 * an empty remote. After that, two keys are picked and the scene's action list is read back from
 * the editor's ListView.
 */
package com.sn.nhui.fragment.phone.reactor;

import static com.sn.nhui.AccountSteps.main;
import static com.sn.nhui.AccountSteps.toast;
import static com.sn.nhui.fragment.phone.reactor.ActionSteps.open;
import static com.sn.nhui.fragment.phone.reactor.ActionSteps.pick;
import static com.sn.nhui.fragment.phone.reactor.ActionSteps.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.sn.nh.gen.NHSceneAction;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.DeviceIRDvDActivity;
import com.sn.nhui.activity.phone.SceneEditActivity;
import com.sn.nhui.def.RCDvDMode;
import com.sn.nhui.fragment.phone.SmartSteps;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Scene editor -> add action -> the DVD remote: its screen opens to pick keys; with no key
 * picked both it and the action editor say reactor_none_rc; two picked keys become the scene's IR actions.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionRCFragmentTest {
    @BeforeClass
    public static void servers() throws Exception {
        // Only makes sure the shared servers exist before the app logs in; the instance is not
        // kept here.
        StandInServers.shared();
    }

    @Test
    public void pickedDvdKeysBecomeSceneActions() throws Exception {
        // main(...) gives the MainActivity for that account; page 0 with "+" opens the editor for
        // a new scene.
        SceneEditActivity edit = SmartSteps.add(main("13800000000"), 0, SceneEditActivity.class);
        ReactorActionFragment a = open(edit, R.id.btn_add);
        BaseActionFragment rc = pick(a, "DVD");
        // save returns false when the action editor stays open, which is the expected outcome
        // while no key is picked.
        assertFalse(save(a, edit));
        toast("no keys in the action editor", R.string.reactor_none_rc);
        // btn_rc on the DVD tab opens the remote screen as a separate activity, which the next
        // line waits for.
        rc.getView().findViewById(R.id.btn_rc).performClick();
        DeviceIRDvDActivity dvd = AppHost.follow(a.getActivity(), DeviceIRDvDActivity.class, 5000);
        dvd.findViewById(R.id.btn_confirm).performClick();
        toast("no keys on the remote", R.string.reactor_none_rc);
        dvd.findViewById(RCDvDMode.up.getId()).performClick();
        Thread.sleep(600); // a key counts once per 500 ms
        dvd.findViewById(RCDvDMode.down.getId()).performClick();
        dvd.findViewById(R.id.btn_confirm).performClick();
        // The remote screen must already be finishing. Its result goes to the action editor's
        // activity, which then adds one child view per key.
        ActionSteps.result(dvd, a.getActivity());
        // Two children, one each for up and down.
        assertEquals(2, ((LinearLayout) rc.getView().findViewById(R.id.scrollView)).getChildCount());
        assertTrue(save(a, edit));
        ListView actions = edit.findViewById(R.id.listView);
        assertEquals(3, actions.getCount()); // up, a pause, down
        NHSceneAction first = (NHSceneAction) actions.getAdapter().getItem(0), last = (NHSceneAction) actions.getAdapter().getItem(2);
        // Both keys share one device id and oid, so the first and last items are enough to
        // compare. The expected text is "irdvd/<IRControlSelf oid>/<up key>,<down key>"; the
        // middle item is the pause.
        assertEquals("irdvd/" + WifiCmdEnum.IRControlSelf.getOid() + "/" + RCDvDMode.up.getKey() + "," + RCDvDMode.down.getKey(),
                first.getDevId() + "/" + first.getOid() + "/" + first.getValue() + "," + last.getValue());
    }
}
