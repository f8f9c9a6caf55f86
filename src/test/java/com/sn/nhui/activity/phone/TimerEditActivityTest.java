/*
 * Robolectric tests for the timer editor, opened through the Smart page's add button and checked
 * against the shared StandInServers store. The first test sets a name, a time and six days in the
 * time screen. It hands that screen's result back to the editor by hand, checks which icons the
 * icon picker offers, picks a floor, a room and a scene action, and saves. It then reads the
 * newest timer of home "GW2001". The second test walks the refusals in order: no name, no action,
 * an AC action with nothing set, no time and no day. It ends by checking that neither screen has
 * closed.
 */
package com.sn.nhui.activity.phone;

import static com.sn.nhui.AccountSteps.tap;
import static com.sn.nhui.AccountSteps.toast;
import static com.sn.nhui.activity.phone.SceneEditActivityTest.choose;
import static com.sn.nhui.activity.phone.SceneEditActivityTest.roll;
import static com.sn.nhui.fragment.phone.PageAlarmFragmentTest.main;
import static com.sn.nhui.fragment.phone.reactor.ActionSteps.actions;
import static com.sn.nhui.fragment.phone.reactor.ActionSteps.open;
import static com.sn.nhui.fragment.phone.reactor.ActionSteps.pick;
import static com.sn.nhui.fragment.phone.reactor.ActionSteps.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.ds.remote.ShadowDevice;
import com.sn.nhui.R;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.fragment.phone.SmartSteps;
import com.sn.nhui.fragment.phone.reactor.ActionSteps;
import com.sn.nhui.fragment.phone.reactor.ReactorActionFragment;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A timer added from Smart "+" on the timer page: a new timer with a time, its days and a scene action; the checks of the editor and its time screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ds.remote", "cn.telnevio.remote"}, shadows = ShadowDevice.class)
public class TimerEditActivityTest {
    // Set once for the class; the tests read it to see what the app saved.
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    // Opens the time screen from the repeat row and waits up to 5000 ms for it; the test fails at
    // once if the screen never starts.
    static TimePointActivity times(TimerEditActivity edit) {
        edit.findViewById(R.id.item_repeat).performClick();
        TimePointActivity times = AppHost.follow(edit, TimePointActivity.class, 5000);
        assertNotNull(times);
        return times;
    }

    @Test
    public void newTimerKeepsTimeDaysAndAction() throws Exception {
        // The argument 2 selects the Smart page whose add button starts TimerEditActivity.
        TimerEditActivity edit = SmartSteps.add(main(), 2, TimerEditActivity.class);
        assertNotNull(edit);
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Wake up");
        // Fills the name first, so the later save passes the name check.
        TimePointActivity times = times(edit);
        times.findViewById(R.id.time_add).performClick();
        // Sets the added time to 07:30, stored later as "07:30"; unchecking week_7 next leaves six
        // days, which are stored as "1,2,3,4,5,6".
        roll(7, 30);
        ((CheckBox) times.findViewById(R.id.week_7)).setChecked(false);
        tap(times, R.string.confirm);
        // Confirm must close the time screen; otherwise it has no result to hand back.
        assertTrue(times.isFinishing());
        // Robolectric does not deliver results between activities, so the time screen's intent,
        // code and data are passed to the editor, which then holds the chosen time and days.
        shadowOf(edit).receiveResult(times.getIntent(), shadowOf(times).getResultCode(), shadowOf(times).getResultIntent());
        edit.findViewById(R.id.image_icon).performClick();
        SceneIconActivity icons = AppHost.follow(edit, SceneIconActivity.class, 5000);
        // Gathers every icon the adapter offers, so the checks below see the whole set: the timer
        // icon must be offered and the link icon must not.
        List<SceneIcon> offered = new ArrayList<>();
        for (int i = 0; i < icons.mAdapter.getCount(); i++) offered.add(icons.mAdapter.getItem(i));
        assertTrue(offered.contains(SceneIcon.lib_ctrl_time_default));
        assertFalse(offered.contains(SceneIcon.lib_ctrl_link_default));
        // Finishing without a result leaves the editor's icon unchanged.
        icons.finish();
        edit.findViewById(R.id.item_floor).performClick();
        // Picks the first listed floor, and after the room row the first room; the saved timer
        // must carry "floor1" and "area1".
        choose(0);
        edit.findViewById(R.id.item_room).performClick();
        choose(0);

        // Opens the action editor from the add button, picks the scene entry, turns its wheel and
        // saves; save returns true only when the editor accepts the action.
        ReactorActionFragment a = open(edit, R.id.btn_add);
        ActionSteps.wheel(pick(a, R.string.scene_title));
        assertTrue(save(a, edit));
        tap(edit, R.string.save);
        // The save goes to the cloud first, so the test polls for up to 15 s until the editor
        // finishes.
        assertTrue(AppHost.idleUntil(edit::isFinishing, 15000));

        JSONArray timers = servers.store.home("GW2001").getJSONArray("timer");
        // A new timer is appended, so it is the last element of the home's "timer" array.
        JSONObject timer = timers.getJSONObject(timers.length() - 1);
        assertEquals("Wake up", timer.getString("name"));
        JSONObject when = timer.getJSONArray("trigger").getJSONObject(0);
        assertEquals("07:30", when.getString("time"));
        assertEquals("1,2,3,4,5,6", when.getString("day"));
        // The linked actions must include the first scene, rendered by actions as a "scene1:"
        // entry.
        assertTrue(actions(timer.getJSONArray("linked")).contains("scene1:"));
        assertEquals("floor1", timer.optString("floor"));
        assertEquals("area1", timer.optString("area"));
    }

    /** The timer editor's checks (no name, no action), the action editor's for an AC with nothing set, and the time screen's (no time, no day). */
    @Test
    public void timerEditorRefusesMissingInput() {
        TimerEditActivity edit = SmartSteps.add(main(), 2, TimerEditActivity.class);
        tap(edit, R.string.save);
        // Each toast check names the case it expects, so a failure reports which check was
        // skipped.
        toast("no name", R.string.please_input_name);
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Wake up");
        tap(edit, R.string.save);
        toast("no action", R.string.reactor_none_linkage);
        ReactorActionFragment a = open(edit, R.id.btn_add);
        pick(a, "LON air conditioner");
        // An AC action with no setting is refused, so save returns false and the AC toast follows.
        assertFalse(save(a, edit));
        toast("no AC setting", R.string.reactor_none_ac);
        // Closes the action screen so the next taps go back to the editor.
        a.getActivity().finish();
        TimePointActivity times = times(edit);
        // Confirm with no time added yet must be refused before the days are looked at.
        tap(times, R.string.confirm);
        toast("no time", R.string.reactor_none_time);
        times.findViewById(R.id.time_add).performClick();
        roll(7, 30);
        // With a time set, clearing all seven days makes the day check the next and only failing
        // rule.
        for (int id : new int[]{R.id.week_1, R.id.week_2, R.id.week_3, R.id.week_4, R.id.week_5, R.id.week_6, R.id.week_7})
            ((CheckBox) times.findViewById(id)).setChecked(false);
        tap(times, R.string.confirm);
        toast("no day", R.string.reactor_none_week);
        // None of the refusals may close the time screen or the editor.
        assertFalse(times.isFinishing() || edit.isFinishing());
    }
}
