package com.sn.nhui.fragment.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.nhui.R;
import com.sn.nhui.activity.AppStartActivity;
import com.sn.nhui.activity.phone.AreaAddActivity;
import com.sn.nhui.activity.phone.FloorAddActivity;
import com.sn.nhui.activity.phone.LoginActivity;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Room tab's "more" menu, from the launcher, logged in as the admin of GW2001. */
@RunWith(RobolectricTestRunner.class)
public class AreaFragmentTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** Logs in, opens the Room tab and waits until it knows the gateway. */
    static AreaFragment roomTab() {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // The branch below reads the next started intent, so it must wait for one to exist;
        // peekNextStartedActivity stays null until the launcher moves on.
        AppHost.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null, 10000);
        MainActivity main;
        // The launcher may open either the login screen or the main screen; only the login path
        // types the account and password.
        if (shadowOf(start).peekNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity")) {
            LoginActivity login = AppHost.follow(start, LoginActivity.class, 10000);
            ((EditText) login.findViewById(R.id.login_account_auto)).setText("13800000000");
            ((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
            login.findViewById(R.id.login_btn).performClick();
            // The login round trip gets 15 s, against 10 s for going straight from the launcher.
            main = AppHost.follow(login, MainActivity.class, 15000);
        } else main = AppHost.follow(start, MainActivity.class, 10000);
        main.findViewById(R.id.tab_container2).performClick();
        // Gives the tab switch time to attach its fragment before the manager's fragment list is
        // scanned.
        AppHost.idle(500);
        AreaFragment room = null;
        // If several AreaFragments are attached, the last one in the list wins; room stays null if
        // none is.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof AreaFragment) room = (AreaFragment) f;
        // The lambda below needs an effectively final copy, because room is reassigned inside the
        // loop.
        final AreaFragment r = room;
        // Polls for up to 20 s until the fragment has both a gateway id and a non-empty
        // firstModels array.
        assertTrue(AppHost.idleUntil(() -> r.mNid != null && r.firstModels != null && r.firstModels.length > 0, 20000));
        return room;
    }

    /** Taps entry i of the Room tab's "more" menu. */
    static void menu(AreaFragment room, int i) {
        // As the tests use it, entry 0 opens FloorAddActivity, entry 1 opens AreaAddActivity to
        // add a room, and entry 3 opens AreaAddActivity as a room editor.
        room.titleBarImageView.imageView.performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(com.sn.framework.R.id.listView);
        // Builds row i straight from the adapter rather than from the list's laid-out children, so
        // the row is available even before the list has been measured.
        list.getAdapter().getView(i, null, list).findViewById(com.sn.framework.R.id.item_name).performClick();
        AppHost.idle(300);
    }

    /** Clicks the first view under the activity's window that shows text. */
    static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
        AppHost.idle(300);
    }

    static View find(View v, String text) {
        // contentEquals compares character content, so styled text matches too. The search is
        // depth-first, checking a parent before its children and children in index order, so the
        // first match wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Room tab menu -> add floor: names it and adds; the room editor that follows. */
    static AreaAddActivity addFloor(AreaFragment room, String name) {
        menu(room, 0);
        FloorAddActivity add = AppHost.follow(room.getActivity(), FloorAddActivity.class, 5000);
        ((EditText) add.findViewById(R.id.edit)).setText(name);
        // The button is found by its label, so the test follows the string resource rather than a
        // view id.
        click(add, add.getString(R.string.add));
        return AppHost.follow(add, AreaAddActivity.class, 15000);
    }

    /** The floors the stand-in cloud keeps for GW2001. */
    static String savedFloors() throws Exception {
        // Walks config.ui.floor in the stored home JSON and turns the array into a string, so
        // tests can check names by substring.
        return servers.store.home("GW2001").getJSONObject("config").getJSONObject("ui").getJSONArray("floor").toString();
    }

    @Test
    public void addFloorSavesItAndOpensAddRoom() throws Exception {
        AreaFragment room = roomTab();
        assertNotNull(addFloor(room, "2F"));
        String floors = savedFloors();
        assertTrue(floors, floors.contains("2F"));
    }

    @Test
    public void addFloorWithoutNameIsRefused() {
        AreaFragment room = roomTab();
        menu(room, 0);
        FloorAddActivity add = AppHost.follow(room.getActivity(), FloorAddActivity.class, 5000);
        // With the name field left empty, the click must stay on this screen and raise the
        // please_input_name toast.
        click(add, add.getString(R.string.add));
        assertEquals(add.getString(R.string.please_input_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addRoomSavesItOnTheFloor() throws Exception {
        AreaFragment room = roomTab();
        menu(room, 1);
        AreaAddActivity add = AppHost.follow(room.getActivity(), AreaAddActivity.class, 5000);
        ((EditText) add.findViewById(R.id.edit)).setText("Study");
        click(add, add.getString(R.string.add));
        // Waiting for isFinishing shows that the editor closed itself once the room was saved.
        assertTrue(AppHost.idleUntil(add::isFinishing, 15000));
        String floors = savedFloors();
        assertTrue(floors, floors.contains("Study"));
    }

    /** The room editor: another floor brings up its first room with that room's own name, so confirming keeps it. */
    @Test
    public void editRoomOnAnotherFloorKeepsItsName() throws Exception {
        AreaFragment room = roomTab();
        AreaAddActivity add = addFloor(room, "Attic");
        ((EditText) add.findViewById(R.id.edit)).setText("Loft");
        click(add, add.getString(R.string.add));
        assertTrue(AppHost.idleUntil(add::isFinishing, 15000));
        menu(room, 3);
        AreaAddActivity edit = AppHost.follow(room.getActivity(), AreaAddActivity.class, 5000);
        edit.findViewById(R.id.item_floor).performClick();
        ListView floors = ShadowDialog.getLatestDialog().findViewById(com.sn.framework.R.id.listView);
        int at = 0;
        while (!"Attic".equals(floors.getAdapter().getItem(at).toString())) at++;
        AreaFragmentRoomsTest.pickFloor(at);
        // After switching to Attic, the room field shows Loft, the room created on that floor
        // above.
        assertEquals("Loft", ((TextView) edit.findViewById(R.id.text_room)).getText().toString());
        click(edit, edit.getString(R.string.confirm));
        assertTrue(AppHost.idleUntil(edit::isFinishing, 15000));
        String saved = savedFloors();
        assertTrue(saved, saved.contains("Loft"));
    }
}
