/*
 * Tests the alarm rule editors against home "GW2001" in the shared StandInServers store. newAlarm
 * opens the editor from the alarm page. pick taps a named row of the latest list dialog, and
 * prompt checks the latest prompt's message. Rules are built through three screens: the rule
 * editor, the watched-attribute editor (AlarmEditCmdActivity) and the value-to-message map
 * (AlarmEditMapActivity). Their results must be handed back one level at a time with returnResult,
 * since Robolectric does not deliver them. Saved rules are read from the home's config
 * "noticeModel" array, and existing rules are edited through the alarm page's first row.
 */
package com.sn.nhui.fragment.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.AlarmActivity;
import com.sn.nhui.activity.phone.AlarmEditActivity;
import com.sn.nhui.activity.phone.AlarmEditCmdActivity;
import com.sn.nhui.activity.phone.AlarmEditMapActivity;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Smart → Alarm page → "+": a new alarm rule for the door sensor (name, device, watched
 * attribute, value → message map), saved to the cloud; a rule's "edit" renames it, keeping its
 * floor and room; the editors' checks.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmEditTest {
    /**
     * Set once for the class and read to check what the app saved.
     */
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** Smart → Alarm page → "+". */
    static AlarmEditActivity newAlarm() {
        MainActivity main = PageAlarmFragmentTest.main();
        PageAlarmFragmentTest.alarmPage(main);
        // get() throws if no SmartFragment is attached, so a missing page fails here; its
        // title-bar image is the "+".
        SmartFragment smart = (SmartFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SmartFragment).findFirst().get();
        smart.titleBarImageView.imageView.performClick();
        AlarmEditActivity edit = AppHost.follow(main, AlarmEditActivity.class, 5000);
        assertNotNull(edit);
        return edit;
    }

    /** Taps the row showing text in the list dialog shown last. */
    static void pick(String text) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Builds every row through getView and compares its text, so only an exact match is
        // tapped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.item_text);
            if (text.equals(row.getText().toString())) {
                row.performClick();
                return;
            }
        }
        // No row matched; the error names the text that was missing.
        throw new AssertionError("no " + text);
    }

    /** Hands the result the finished activity set back to the one that started it, as the system does. */
    static void returnResult(Activity from, Activity to) {
        // Precondition: the source must already have called finish, or its result is not final.
        assertTrue(from.isFinishing());
        // Passes the source's own request intent, result code and data, as the system would on
        // finish.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The prompt shown last, after checking it shows the text of res. */
    static android.app.Dialog prompt(int res) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog must be showing and its message must equal the resource text.
        assertEquals(AccountSteps.str(res), ((TextView) d.findViewById(R.id.prompt_msg)).getText().toString());
        return d;
    }

    @Test
    public void editorChecks() {
        AlarmEditActivity edit = newAlarm();
        AccountSteps.tap(edit, R.string.save);
        AccountSteps.toast("no name", R.string.please_input_name);
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Door alarm");
        AccountSteps.tap(edit, R.string.save);
        AccountSteps.toast("no device", R.string.toast_select_device);
        edit.findViewById(R.id.btn_add).performClick();
        // Adding a watch before a device is chosen is refused with the same toast as saving.
        AccountSteps.toast("no device to watch", R.string.toast_select_device);
        edit.findViewById(R.id.item_device).performClick();
        pick("Door sensor");
        AccountSteps.tap(edit, R.string.save);
        AccountSteps.toast("nothing watched", R.string.alarm_none_watch);
        // Back after changes asks add_cancle_prompt; the right button confirms leaving, so the
        // editor finishes.
        edit.onBackPressed();
        prompt(R.string.add_cancle_prompt).findViewById(R.id.prompt_btn_right).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void watchAndMapChecks() {
        AlarmEditActivity edit = newAlarm();
        edit.findViewById(R.id.item_device).performClick();
        pick("Door sensor");
        edit.findViewById(R.id.btn_add).performClick();
        AlarmEditCmdActivity cmd = AppHost.follow(edit, AlarmEditCmdActivity.class, 5000);
        AccountSteps.tap(cmd, R.string.save);
        // Saving the watch editor needs an attribute first, then at least one map entry.
        AccountSteps.toast("no attribute", R.string.toast_select_watch);
        cmd.findViewById(R.id.item_cmd).performClick();
        pick("Open or closed");
        AccountSteps.tap(cmd, R.string.save);
        AccountSteps.toast("no map", R.string.toast_select_map);
        cmd.findViewById(R.id.btn_add).performClick();
        AlarmEditMapActivity map = AppHost.follow(cmd, AlarmEditMapActivity.class, 5000);
        AccountSteps.tap(map, R.string.confirm);
        AccountSteps.toast("no content", R.string.reactor_message_null_content);
        ((EditText) map.findViewById(R.id.reactor_message_content_edittext)).setText("Door open");
        // With content but an empty expression the map is still refused.
        AccountSteps.tap(map, R.string.confirm);
        AccountSteps.toast("no expression", R.string.toast_no_expression);
    }

    @Test
    public void createsAlarmRuleForDoorSensor() throws Exception {
        AlarmEditActivity edit = newAlarm();
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Door alarm");
        edit.findViewById(R.id.item_device).performClick();
        pick("Door sensor");
        edit.findViewById(R.id.btn_add).performClick();
        AlarmEditCmdActivity cmd = AppHost.follow(edit, AlarmEditCmdActivity.class, 5000);
        cmd.findViewById(R.id.item_cmd).performClick();
        pick("Open or closed");
        cmd.findViewById(R.id.btn_add).performClick();
        // The map needs both message text and the expression "[Value]==1", which the saved rule
        // must carry.
        AlarmEditMapActivity map = AppHost.follow(cmd, AlarmEditMapActivity.class, 5000);
        ((EditText) map.findViewById(R.id.reactor_message_content_edittext)).setText("Door open");
        ((EditText) map.findViewById(R.id.edit)).setText("[Value]==1");
        AccountSteps.tap(map, R.string.confirm);
        // Results go back innermost first: map to watch editor, then watch editor to rule editor.
        returnResult(map, cmd);
        AccountSteps.tap(cmd, R.string.save);
        returnResult(cmd, edit);
        // another device would drop the watched item: the screen asks first, and "cancel" keeps it
        edit.findViewById(R.id.item_device).performClick();
        pick("Motion sensor");
        prompt(R.string.alarm_change_device_prompt).findViewById(R.id.prompt_btn_left).performClick();
        assertEquals("Door sensor", ((TextView) edit.findViewById(R.id.text_device)).getText().toString());
        AccountSteps.tap(edit, R.string.save);
        assertTrue(AppHost.idleUntil(edit::isFinishing, 15000));
        JSONArray rules = servers.store.home("GW2001").getJSONObject("config").getJSONArray("noticeModel");
        // One rule already exists, so the new one is the second, at index 1.
        assertEquals(2, rules.length());
        JSONObject rule = rules.getJSONObject(1);
        assertEquals("Door alarm", rule.getJSONObject("nameIntl").getString("en"));
        // The device id, the watched oid and the address come from the door sensor's record in the
        // store.
        assertEquals("dev11", rule.getString("devId"));
        JSONObject watch = rule.getJSONArray("watchList").getJSONObject(0);
        assertEquals("00010001", watch.getString("oid"));
        JSONObject display = watch.getJSONArray("displayMap").getJSONObject(0);
        assertEquals("[Value]==1", display.getString("expression"));
        assertEquals("Door open", display.getJSONObject("displayText").getString("en"));
        assertEquals("00124B000000000B", rule.getString("address"));
    }

    @Test
    public void editRenamesRule() throws Exception {
        MainActivity main = PageAlarmFragmentTest.main();
        ListView list = PageAlarmFragmentTest.alarmPage(main).mListView;
        // Opens the first listed rule; its title fills after a cloud reply, hence the 15 s poll.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_layout).performClick();
        AlarmActivity alarm = AppHost.follow(main, AlarmActivity.class, 5000);
        TextView title = alarm.findViewById(R.id.page_title);
        assertTrue(AppHost.idleUntil(() -> "Door opened".equals(title.getText().toString()), 15000));
        // The title-bar image opens a menu whose item 0 leads to the editor filled with the rule.
        alarm.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview).performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        items.getAdapter().getView(0, null, items).findViewById(R.id.item_name).performClick();
        AlarmEditActivity edit = AppHost.follow(alarm, AlarmEditActivity.class, 5000);
        EditText name = edit.findViewById(R.id.edit_name);
        assertEquals("Door opened", name.getText().toString());
        assertEquals("Door sensor", ((TextView) edit.findViewById(R.id.text_device)).getText().toString());
        name.setText("Front door opened");
        AccountSteps.tap(edit, R.string.save);
        assertTrue(AppHost.idleUntil(edit::isFinishing, 15000));
        // The edited rule stays at index 0 with id "notice1", so it was updated in place rather
        // than appended.
        JSONObject rule = servers.store.home("GW2001").getJSONObject("config").getJSONArray("noticeModel").getJSONObject(0);
        assertEquals("notice1", rule.getString("id"));
        assertEquals("Front door opened", rule.getJSONObject("nameIntl").getString("en"));
        assertEquals("[Value]==1", rule.getJSONArray("watchList").getJSONObject(0).getJSONArray("displayMap").getJSONObject(0).getString("expression"));
        assertEquals("00124B000000000B", rule.getString("address"));
        // Renaming must keep the rule's watch, address, floor and room.
        assertEquals("floor1/area1", rule.getString("floor") + "/" + rule.getString("area"));
    }

    /** Deleting a saved rule's watched item is a change: back asks before dropping it. */
    @Test
    public void backAfterDeletingWatchAsks() {
        MainActivity main = PageAlarmFragmentTest.main();
        ListView list = PageAlarmFragmentTest.alarmPage(main).mListView;
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_layout).performClick();
        AlarmActivity alarm = AppHost.follow(main, AlarmActivity.class, 5000);
        ListView watched = alarm.findViewById(R.id.listView);
        // Waits for the watched rows to load before opening the editor, so it opens with the
        // rule's watch list.
        assertTrue(AppHost.idleUntil(() -> watched.getCount() > 0, 15000));
        alarm.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview).performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        items.getAdapter().getView(0, null, items).findViewById(R.id.item_name).performClick();
        AlarmEditActivity edit = AppHost.follow(alarm, AlarmEditActivity.class, 5000);
        ListView watches = edit.findViewById(R.id.listView);
        // Deletes the first watched item, the change that makes back ask.
        watches.getAdapter().getView(0, null, watches).findViewById(R.id.item_delete).performClick();
        edit.onBackPressed();
        prompt(R.string.add_cancle_prompt);
        // The prompt is shown and nothing is confirmed, so the editor must still be open.
        assertFalse(edit.isFinishing());
    }
}
