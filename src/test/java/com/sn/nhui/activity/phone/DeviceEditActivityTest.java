package com.sn.nhui.activity.phone;

import static com.sn.nhui.AccountSteps.tap;
import static com.sn.nhui.AccountSteps.text;
import static com.sn.nhui.AccountSteps.toast;
import static com.sn.nhui.activity.phone.ManageDeviceActivityTest.indexOf;
import static com.sn.nhui.activity.phone.ManageDeviceActivityTest.manageDevice;
import static com.sn.nhui.activity.phone.ManageDeviceActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Device management, long-press the button panel -> edit. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEditActivityTest {
    static StandInServers servers;

    /** The home gets a second floor that has no rooms yet. */
    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
        // Appends floor2 with an empty area list. It becomes floor choice 1, which
        // floorWithNoRoomsSaysSo uses.
        servers.store.home("GW2001").getJSONObject("config").getJSONObject("ui").getJSONArray("floor")
                .put(new JSONObject("{'id':'floor2','name':'2F','nameIntl':{'cn':'二楼','en':'2F'},'area':[]}"));
    }

    /** Long-presses the button panel in device management, picks "edit" and waits for the editor's lookups. */
    static DeviceEditActivity editor() {
        ManageDeviceActivity manage = manageDevice();
        GridView grid = tab(manage, "Panel", "dev6");
        grid.getAdapter().getView(indexOf(grid, "dev6"), null, grid).findViewById(R.id.item_layout).performLongClick();
        // Row 0 of the long-press menu is edit.
        pick(ShadowDialog.getLatestDialog(), 0, R.id.item_name);
        DeviceEditActivity edit = AppHost.follow(manage, DeviceEditActivity.class, 5000);
        assertNotNull(edit);
        // The tests touch the form only once all three lookup flags are true, waiting up to 15 s.
        assertTrue(AppHost.idleUntil(() -> edit.isDeviceType && edit.isFunType && edit.isTemp, 15000));
        return edit;
    }

    /** Taps row i of a list dialog (item is the row's clickable view). */
    static void pick(Dialog dialog, int i, int item) {
        // List dialogs come from the framework module, so its R ids are used rather than the
        // app's.
        ListView list = dialog.findViewById(com.sn.framework.R.id.listView);
        // A fresh row from getView carries the adapter's click listener; the 200 ms idle lets the
        // choice take effect.
        list.getAdapter().getView(i, null, list).findViewById(item).performClick();
        AppHost.idle(200);
    }

    /** Taps the editor's row, picks entry i of its list dialog. */
    static void choose(DeviceEditActivity edit, int row, int i) {
        edit.findViewById(row).performClick();
        // Entries of these dialogs are clicked on item_text, unlike the long-press menu's
        // item_name.
        pick(ShadowDialog.getLatestDialog(), i, com.sn.framework.R.id.item_text);
    }

    /** Opens parameter row (item_temp0/1) and returns its editor. */
    static DeviceConfSelectedActivity parameter(DeviceEditActivity edit, int row) {
        edit.findViewById(row).performClick();
        DeviceConfSelectedActivity conf = AppHost.follow(edit, DeviceConfSelectedActivity.class, 5000);
        assertNotNull(conf);
        return conf;
    }

    @Test
    public void editSavesNamesRoomAndParameters() throws Exception {
        DeviceEditActivity edit = editor();
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Hall panel");
        edit.findViewById(R.id.btn_language).performClick();
        Dialog language = ShadowDialog.getLatestDialog();
        ((EditText) language.findViewById(R.id.edit_zh)).setText("门厅面板");
        language.findViewById(com.sn.framework.R.id.dialog_right_btn).performClick();
        choose(edit, R.id.item_floor, 0);
        // Floor 0, room 1 is shown as Bedroom and saved as area id area2.
        choose(edit, R.id.item_room, 1);
        assertEquals("Bedroom", text(edit, R.id.text_room));
        DeviceConfSelectedActivity conf = parameter(edit, R.id.item_temp1);
        ((EditText) conf.findViewById(R.id.edit)).setText("40");
        tap(conf, R.string.confirm);
        assertTrue(conf.isFinishing());
        // Robolectric does not deliver the parameter screen's result by itself, so it is forwarded
        // with that screen's own starting intent as the request.
        shadowOf(edit).receiveResult(conf.getIntent(), shadowOf(conf).getResultCode(), shadowOf(conf).getResultIntent());
        tap(edit, R.string.confirm);
        assertTrue(AppHost.idleUntil(edit::isFinishing, 15000));
        JSONObject dev = DeviceSettingsActivityTest.find(servers, "dev6");
        assertEquals("Hall panel", dev.getJSONObject("nameIntl").getString("en"));
        assertEquals("门厅面板", dev.getJSONObject("nameIntl").getString("cn"));
        assertEquals("area2", dev.getString("area"));
        // conf may be stored as a JSON string or as an object; converting to a string and parsing
        // reads both. item_temp1's value is stored under DLL.
        assertEquals("40", new JSONObject(dev.get("conf").toString()).getString("DLL"));
    }

    @Test
    public void emptyNameIsRefused() {
        DeviceEditActivity edit = editor();
        ((EditText) edit.findViewById(R.id.edit_name)).setText("");
        tap(edit, R.string.confirm);
        toast("empty name", R.string.please_input);
    }

    @Test
    public void floorWithoutRoomIsRefused() {
        DeviceEditActivity edit = editor();
        // Choosing a floor leaves no room selected, so confirm is refused.
        choose(edit, R.id.item_floor, 0);
        tap(edit, R.string.confirm);
        toast("no room", R.string.toast_select_room);
    }

    @Test
    public void floorWithNoRoomsSaysSo() {
        DeviceEditActivity edit = editor();
        // Floor 1 is floor2 from setup, whose area list is empty.
        choose(edit, R.id.item_floor, 1);
        edit.findViewById(R.id.item_room).performClick();
        toast("no rooms", R.string.error_none_room);
    }

    @Test
    public void parameterMustBeGivenAndInRange() {
        DeviceConfSelectedActivity conf = parameter(editor(), R.id.item_temp1);
        ((EditText) conf.findViewById(R.id.edit)).setText("");
        tap(conf, R.string.confirm);
        toast("empty", R.string.action_none_edit);
        ((EditText) conf.findViewById(R.id.edit)).setText("300");
        tap(conf, R.string.confirm);
        // 300 lies above the 0.0 to 255.0 range the toast names, and the screen stays open.
        assertEquals(conf.getString(R.string.input_range, "0.0", "255.0"), ShadowToast.getTextOfLatestToast());
        assertTrue(!conf.isFinishing());
    }
}
