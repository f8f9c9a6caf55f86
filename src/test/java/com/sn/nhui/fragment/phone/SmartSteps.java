package com.sn.nhui.fragment.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** Steps the scene, linkage and timer tests share on the Smart tab. */
public final class SmartSteps {
    private SmartSteps() {
    }

    /** Opens the Smart tab's page (0 scene, 1 linkage, 2 timer) and taps its first row; returns the screen it opens. */
    public static <T extends Activity> T open(MainActivity main, int page, Class<T> next) {
        main.findViewById(R.id.tab_container3).performClick();
        AppHost.idle(500);
        ListView list = SmartFragmentTest.rows(main, page);
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_layout).performClick();
        return AppHost.follow(main, next, 10000);
    }

    /** Opens the Smart tab's page and taps "+"; returns the editor it opens. */
    public static <T extends Activity> T add(MainActivity main, int page, Class<T> editor) {
        main.findViewById(R.id.tab_container3).performClick();
        AppHost.idle(500);
        SmartFragment smart = (SmartFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SmartFragment).findFirst().get();
        AppHost.idleUntil(() -> smart.mNid != null, 20000);
        ((android.support.v4.view.ViewPager) smart.getView().findViewById(R.id.viewPager)).setCurrentItem(page);
        smart.titleBarImageView.imageView.performClick();
        return AppHost.follow(main, editor, 10000);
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

    /** The detail screen's menu -> edit: the editor opens with the name was, saves name; returns the first entry of GW2001's list, which keeps it. */
    public static JSONObject renameFromMenu(Activity detail, Class<? extends Activity> editor, String was, String name, String list) throws Exception {
        menu(detail, 0);
        Activity edit = AppHost.follow(detail, editor, 5000);
        EditText field = edit.findViewById(R.id.edit_name);
        assertEquals(was, field.getText().toString());
        field.setText(name);
        AccountSteps.tap(edit, R.string.save);
        assertTrue(AppHost.idleUntil(edit::isFinishing, 15000));
        JSONObject kept = StandInServers.shared().store.home("GW2001").getJSONArray(list).getJSONObject(0);
        assertEquals(name, kept.getString("name"));
        return kept;
    }

    /** The detail screen's menu -> delete, confirmed: the screen closes and GW2001's list is empty. */
    public static void deleteFromMenu(Activity detail, String list) throws Exception {
        menu(detail, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
        assertTrue(AppHost.idleUntil(detail::isFinishing, 15000));
        assertEquals(0, StandInServers.shared().store.home("GW2001").getJSONArray(list).length());
    }
}
