/*
 * Tests the profile screen for user 13800000000 against the shared StandInServers store. It polls
 * until the nickname appears, then compares the phone, id and mail fields with fixed values.
 * Avatar changes run through the shadow activity: each started intent is read back and a result is
 * fed in by hand. An album pick followed by a crop result with no "data" bitmap must give the crop
 * error toast. A camera shot followed by a crop with a 16x16 bitmap must make the cloud's user
 * record gain a non-empty "binval". The second test feeds a cancelled camera result and expects no
 * crop to start.
 */
package com.sn.nhui.activity.phone;

import static com.sn.nhui.AccountSteps.str;
import static com.sn.nhui.AccountSteps.text;
import static com.sn.nhui.AccountSteps.toast;
import static com.sn.nhui.AccountSteps.userInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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


/**
 * From Mine's avatar: the profile shows the cloud's data; then a new avatar
 * from the album (the crop app fails) and from the camera (cropped), which the cloud keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** Taps the avatar row, then menu item (0 camera, 1 album); returns the host app's intent. */
    private static Intent menu(UserInfoActivity info, int item) {
        // The avatar row opens a list dialog; getView builds the chosen row, and clicking its text
        // runs that row's handler.
        info.findViewById(R.id.item_avatar).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        list.getAdapter().getView(item, null, list).findViewById(R.id.item_text).performClick();
        // Returns the intent the handler started for a result; if none was started the call below
        // fails on null.
        return shadowOf(info).getNextStartedActivityForResult().intent;
    }

    @Test
    public void viewProfileThenChangeAvatar() throws Exception {
        // The live store record, so the later poll sees the upload as soon as it is written.
        JSONObject me = servers.store.user("13800000000");
        UserInfoActivity info = userInfo("13800000000");
        // The fields fill after a cloud reply, so the nickname is polled for up to 10 s and the
        // other fields are read once it shows.
        assertTrue(AppHost.idleUntil(() -> "Demo".equals(text(info, R.id.text_nick)), 10000));
        assertEquals("13800000000", text(info, R.id.text_phone));
        assertEquals("U1001", text(info, R.id.text_nid));
        assertEquals("demo@home.test", text(info, R.id.text_mail));

        Intent pick = menu(info, 1);
        // Menu item 1 must launch the system picker action.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned data URI is what the album hands back; the screen must answer by starting a
        // crop on it.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries only an "x" extra and no "data" bitmap, which must end in the
        // crop error toast.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("x", 1));
        toast("crop failure", R.string.crop_error);

        Intent camera = menu(info, 0);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // RESULT_OK with no data intent is enough for the screen to start the crop after a camera
        // shot.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The cropped bitmap under "data" is uploaded; the store's "binval" turning non-empty
        // within 15 s shows the cloud kept it.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
        assertTrue(AppHost.idleUntil(() -> !me.optString("binval").isEmpty(), 15000));
    }

    /** Backing out of the camera takes no photo, so no crop is started. */
    @Test
    public void cancelledCameraStartsNoCrop() {
        UserInfoActivity info = userInfo("13800000000");
        Intent camera = menu(info, 0);
        // Drops the camera intent already recorded, so the null check below sees only what the
        // cancel starts.
        shadowOf(info).clearNextStartedActivities();
        shadowOf(info).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(info).getNextStartedActivityForResult());
    }
}
