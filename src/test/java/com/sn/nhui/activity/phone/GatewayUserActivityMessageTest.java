/*
 * After the admin clears GW2001, the message centre must show the system message about the
 * dissolved gateway. The test first waits until the store's members map is empty. It then builds
 * an RxFragmentLoader activity from the intent UIHelper creates for GroupFragment. Finally it
 * polls the fragment's list for the system row.
 */
package com.sn.nhui.activity.phone;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.rx.RxFragmentLoader;
import com.sn.framework.manager.UIHelper;
import com.sn.nhui.R;
import com.sn.nhui.fragment.phone.GroupFragment;
import com.sn.nhui.fragment.phone.GroupFragmentTest;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A system message: once the admin clears the gateway, the gateway's dissolve push
 * leaves the smart assistant's message in the message centre (opened as Mine's "messages" opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayUserActivityMessageTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandInServers.shared();
    }

    /**
     * Reads a row's TextView text by id; the cast fails if the view is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void dissolvedGatewayLeavesSystemMessage() throws Exception {
        GatewayUserActivity users = GatewayUserActivityTest.openUsers();
        AppHost.idleUntil(() -> users.findViewById(R.id.item_clear_all).getVisibility() == View.VISIBLE, 15000);
        users.findViewById(R.id.item_clear_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
        JSONObject members = StandInServers.shared().store.home("GW2001").getJSONObject("members");
        assertTrue(AppHost.idleUntil(() -> members.length() == 0, 15000));
        // The loader is started from the same intent helper the app uses, so GroupFragment is
        // hosted as it is in the app.
        RxFragmentLoader loader = Robolectric.buildActivity(RxFragmentLoader.class,
                UIHelper.getRxFragmentLoader(users, GroupFragment.class.getCanonicalName())).setup().get();
        ListView list = GroupFragmentTest.fragment(loader, GroupFragment.class).getView().findViewById(R.id.listView);
        // The expected text is the dissolve message formatted with the gateway name Home.
        String dissolved = users.getString(R.string.msg_dissolve_device, "Home");
        assertTrue(AppHost.idleUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                // Only the first row titled with the system name is judged. Its content must equal
                // the dissolve message and its count must read 1. Other rows are skipped, and a
                // false result makes the wait retry for up to 20 s.
                if (users.getString(R.string.system_name).equals(text(row, R.id.item_name)))
                    return dissolved.equals(text(row, R.id.item_content)) && "1".equals(text(row, R.id.item_cnt));
            }
            return false;
        }, 20000));
    }
}
