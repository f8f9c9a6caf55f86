package com.sn.nhui.fragment.phone.reactor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sn.framework.base.rx.RxFragmentLoader;
import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.stubs.AppHost;

import org.robolectric.shadows.ShadowDialog;

/** Steps through the action editor (ReactorActionFragment) that the scene, timer and linkage editors open. */
public final class ActionSteps {
    private ActionSteps() {
    }

    /** Taps the view add on editor and returns the action editor it opens, with its entries listed. */
    public static ReactorActionFragment open(Activity editor, int add) {
        editor.findViewById(add).performClick();
        RxFragmentLoader loader = AppHost.follow(editor, RxFragmentLoader.class, 5000);
        assertNotNull(loader);
        ReactorActionFragment f = null;
        for (Fragment x : loader.getSupportFragmentManager().getFragments())
            if (x instanceof ReactorActionFragment) f = (ReactorActionFragment) x;
        assertNotNull(f);
        return f;
    }

    /** Taps the entry showing text (a device or one of the other entries) and returns the tab it shows. */
    public static BaseActionFragment pick(ReactorActionFragment f, String text) {
        for (int i = 0; i < f.mAdapter.getCount(); i++) {
            View row = f.mAdapter.getView(i, null, f.mListView);
            TextView name = row.findViewById(R.id.item_name), child = row.findViewById(R.id.item_child_name);
            if (name.getVisibility() == View.VISIBLE && text.contentEquals(name.getText())) name.performClick();
            else if (name.getVisibility() != View.VISIBLE && text.contentEquals(child.getText()))
                row.findViewById(R.id.item_child_name_layout).performClick();
            else continue;
            AppHost.idle(500);
            for (Fragment tab : f.getChildFragmentManager().getFragments())
                if (!tab.isHidden()) return (BaseActionFragment) tab;
            return null;
        }
        throw new AssertionError("no entry " + text);
    }

    public static BaseActionFragment pick(ReactorActionFragment f, int text) {
        return pick(f, AccountSteps.str(text));
    }

    /** Taps save; if the action editor closes, hands its result to editor as Android would. Returns whether it closed. */
    public static boolean save(ReactorActionFragment f, Activity editor) {
        Activity loader = f.getActivity();
        AccountSteps.tap(loader, R.string.save);
        if (!loader.isFinishing()) return false;
        shadowOf(editor).receiveResult(loader.getIntent(), shadowOf(loader).getResultCode(), shadowOf(loader).getResultIntent());
        AppHost.idle(300);
        return true;
    }

    /** On a device's tab, checks operation row and types value into its value dialog; returns the dialog. */
    public static android.app.Dialog value(BaseActionFragment tab, int row, String value) {
        ActionListFragment list = (ActionListFragment) tab;
        View r = list.mAdapter.getView(row, null, list.mListView);
        r.findViewById(R.id.radio).performClick();
        list.mAdapter.getView(row, null, list.mListView).findViewById(R.id.item_value).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_content)).setText(value);
        d.findViewById(R.id.dialog_right_btn).performClick();
        return d;
    }

    /** On the wait tab, types the wait time. */
    public static void waitTime(BaseActionFragment tab, String time) {
        ((ActionWaitFragment) tab).mEditText.setText(time);
    }

    /** Waits until a scene or linkage tab's wheel holds the list. */
    public static void wheel(BaseActionFragment tab) {
        assertTrue(AppHost.idleUntil(() -> tab.getView().findViewById(R.id.wheelView).getTag() != null, 10000));
    }

    /** Hands the result of picker (a device screen opened by a tab) back to the action editor as Android would. */
    public static void result(Activity picker, Activity loader) {
        assertTrue(picker.isFinishing());
        shadowOf(loader).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.idle(300);
    }

    /** A saved list of actions as "devId:oid=val" items ("wait=val" for a pause), for checks. */
    public static String actions(org.json.JSONArray linked) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < linked.length(); i++) {
            org.json.JSONObject a = linked.optJSONObject(i);
            b.append(a.optInt("action") == 2 ? "wait=" : a.optString("devId") + ":" + a.optString("oid") + "=").append(a.optString("val")).append(' ');
        }
        return b.toString();
    }
}
