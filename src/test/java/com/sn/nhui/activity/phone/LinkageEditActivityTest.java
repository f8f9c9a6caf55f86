/*
 * Drives the linkage editor opened from the Smart page and checks both the linkage saved to
 * GW2001's store and the toasts each screen shows for missing input. Child screens are reached
 * with next(). Their results are handed back with back(), because under Robolectric a finished
 * activity's result is not delivered to its parent by itself. Floors, rooms, actions, time wheels
 * and buttons are chosen through helpers from SceneEditActivityTest, ActionSteps and AccountSteps.
 * The config instruments two remote packages and installs ShadowDevice for them.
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

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.remote.ShadowDevice;
import com.sn.nhui.R;
import com.sn.nhui.fragment.phone.SmartSteps;
import com.sn.nhui.fragment.phone.reactor.ActionSteps;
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

/** A linkage added from Smart "+" on the linkage page: a new linkage with its trigger, OR, action, interval, period and push message; the checks of the editor and its period and message screens. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ds.remote", "cn.telnevio.remote"}, shadows = ShadowDevice.class)
public class LinkageEditActivityTest {
    // Set once per class; used to read GW2001's linkage array after saving.
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    // Opens the editor through SmartSteps.add from the main screen and fails at once if it does
    // not appear.
    static LinkageEditActivity editor() {
        LinkageEditActivity edit = SmartSteps.add(main(), 1, LinkageEditActivity.class);
        assertNotNull(edit);
        return edit;
    }

    /** Taps item on edit and returns the screen it opens. */
    static <T extends Activity> T next(LinkageEditActivity edit, int item, Class<T> screen) {
        edit.findViewById(item).performClick();
        T s = AppHost.follow(edit, screen, 5000);
        assertNotNull(s);
        return s;
    }

    // Copies a finished child's result code and data into the parent through its shadow. The child
    // must already be finishing, so call this only after the child's save or confirm tap. The
    // child's own intent is passed as the request.
    static void back(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    // Opens the interval dialog, types the text and presses its right button; passing an empty
    // string is how the refusal toast is reached.
    static void interval(LinkageEditActivity edit, String ms) {
        edit.findViewById(R.id.item_time).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_content)).setText(ms);
        d.findViewById(R.id.dialog_right_btn).performClick();
    }

    // Sets each listed weekday checkbox to on; the remaining boxes are left as they are.
    static void days(Activity periods, boolean on, int... ids) {
        for (int id : ids) ((CheckBox) periods.findViewById(id)).setChecked(on);
    }

    @Test
    public void newLinkageKeepsEachPart() throws Exception {
        LinkageEditActivity edit = editor();
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Night door");
        // choose(0) picks the first entry each time; the saved linkage must then carry floor1 and
        // area1.
        edit.findViewById(R.id.item_floor).performClick();
        choose(0);
        edit.findViewById(R.id.item_room).performClick();
        choose(0);
        ReactorActionFragment a = open(edit, R.id.btn_add_if);
        // Sets the first value of the Door sensor action to 1, which ends up in the trigger text
        // checked below.
        ActionSteps.value(pick(a, "Door sensor"), 0, "1");
        assertTrue(save(a, edit));
        // Picks the second option of the trigger setting before the action is added.
        edit.findViewById(R.id.item_trigger).performClick();
        choose(1);
        a = open(edit, R.id.btn_add);
        ActionSteps.wheel(pick(a, R.string.scene_title));
        assertTrue(save(a, edit));
        // The label must read the number back with the ms unit, and the store keeps it as the
        // string 500.
        interval(edit, "500");
        assertEquals("500 " + edit.getString(R.string.ms), ((TextView) edit.findViewById(R.id.text_time)).getText().toString());
        HostPeriodsActivity periods = next(edit, R.id.item_repeat, HostPeriodsActivity.class);
        periods.findViewById(R.id.time_add).performClick();
        // Adds one period from 18 to 23, which must appear in the store as 18:00 and 23:00.
        roll(18, 23);
        days(periods, false, R.id.week_6, R.id.week_7);
        tap(periods, R.string.confirm);
        // Without this hand-back the editor never receives the chosen periods.
        back(periods, edit);
        LinkageMessageActivity message = next(edit, R.id.item_message, LinkageMessageActivity.class);
        // Turning push on makes title and text required, and makes the saved notify value 1.
        message.findViewById(R.id.reactor_message_open_1).performClick();
        ((EditText) message.findViewById(R.id.reactor_message_tag_edittext)).setText("Door");
        ((EditText) message.findViewById(R.id.reactor_message_content_edittext)).setText("Opened at night");
        tap(message, R.string.save);
        back(message, edit);
        tap(edit, R.string.save);
        assertTrue(AppHost.idleUntil(edit::isFinishing, 15000));

        // Takes the last element of the array, so this assumes nothing else was appended after the
        // save.
        JSONArray linkages = servers.store.home("GW2001").getJSONArray("linkage");
        JSONObject l = linkages.getJSONObject(linkages.length() - 1);
        assertEquals("Night door", l.getString("name"));
        // Compared exactly as actions() renders the trigger array, trailing space included.
        assertEquals("dev11:00010001=1 ", actions(l.getJSONArray("trigger")));
        assertTrue(actions(l.getJSONArray("linked")).contains("scene1:"));
        assertEquals("500", l.getString("interval"));
        assertEquals("1", l.getString("notify"));
        // Period times and message text are searched in the whole JSON, so their keys and nesting
        // are not pinned down.
        String rest = l.toString();
        for (String want : new String[]{"18:00", "23:00", "Opened at night"}) assertTrue(want + " in " + rest, rest.contains(want));
        assertEquals("floor1", l.optString("floor"));
        assertEquals("area1", l.optString("area"));
    }

    /** The linkage editor's checks: no name, no trigger, no action, an interval that is not a number. */
    @Test
    public void linkageEditorRefusesMissingInput() {
        // Each save must toast the next missing part in turn: name, then trigger, then action.
        LinkageEditActivity edit = editor();
        tap(edit, R.string.save);
        toast("no name", R.string.please_input_name);
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Night door");
        tap(edit, R.string.save);
        toast("no trigger", R.string.reactor_none_trigger);
        ReactorActionFragment a = open(edit, R.id.btn_add_if);
        ActionSteps.value(pick(a, "Door sensor"), 0, "1");
        assertTrue(save(a, edit));
        tap(edit, R.string.save);
        toast("no action", R.string.reactor_none_linkage);
        // The interval is refused inside its dialog, not on save.
        interval(edit, "");
        toast("no interval", R.string.please_input_reactor_time);
        // No refused input may close the editor.
        assertFalse(edit.isFinishing());
    }

    /** The period screen's checks: a start not before the end, no day. */
    @Test
    public void periodsRefuseBadInput() {
        // roll(20, 8) puts the start after the end and must toast at once. Unchecking all seven
        // days and confirming must then toast the no-day message.
        HostPeriodsActivity periods = next(editor(), R.id.item_repeat, HostPeriodsActivity.class);
        periods.findViewById(R.id.time_add).performClick();
        roll(20, 8);
        toast("start after end", R.string.host_period_error);
        days(periods, false, R.id.week_1, R.id.week_2, R.id.week_3, R.id.week_4, R.id.week_5, R.id.week_6, R.id.week_7);
        tap(periods, R.string.confirm);
        toast("no day", R.string.reactor_none_week);
        assertFalse(periods.isFinishing());
    }

    /** The push message screen's checks with notifications on: no title, no text. */
    @Test
    public void messageRefusesEmptyText() {
        LinkageMessageActivity message = next(editor(), R.id.item_message, LinkageMessageActivity.class);
        // Turning push on first makes both fields required; the title is checked before the text.
        message.findViewById(R.id.reactor_message_open_1).performClick();
        tap(message, R.string.save);
        toast("no title", R.string.reactor_message_null_tag);
        ((EditText) message.findViewById(R.id.reactor_message_tag_edittext)).setText("Door");
        tap(message, R.string.save);
        toast("no text", R.string.reactor_message_null_content);
        assertFalse(message.isFinishing());
    }
}
