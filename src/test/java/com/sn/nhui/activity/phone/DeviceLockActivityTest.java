package com.sn.nhui.activity.phone;

import static com.sn.nhui.fragment.phone.PageAreaDeviceFragmentTest.indexOf;
import static com.sn.nhui.fragment.phone.PageAreaDeviceFragmentTest.roomListWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The door lock's row on the Room tab opens its screen, which shows the lock state and battery the gateway keeps. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLockActivityTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** Logs in, taps the row of the device named name on the Room tab and returns the screen it opens. */
    public static <T extends Activity> T openFromRoom(String name, Class<T> screen) {
        ListView list = roomListWith(name);
        list.getAdapter().getView(indexOf(list, name), null, list).findViewById(R.id.item_layout).performClick();
        T a = AppHost.follow((Activity) list.getContext(), screen, 10000);
        assertNotNull(a);
        return a;
    }

    @Test
    public void showsLockStateAndBattery() {
        DeviceLockActivity lock = openFromRoom("Door lock", DeviceLockActivity.class);
        TextView state = lock.findViewById(R.id.text_state);
        String closed = lock.getString(R.string.doorlock_state_1);
        assertTrue(AppHost.idleUntil(() -> closed.equals(state.getText().toString()), 15000));
        ImageView battery = lock.findViewById(R.id.image_state);
        assertEquals(View.VISIBLE, battery.getVisibility());
        assertEquals(R.drawable.lib_ctrl_device_lock_electricity_80, shadowOf(battery.getDrawable()).getCreatedFromResId());
    }
}
