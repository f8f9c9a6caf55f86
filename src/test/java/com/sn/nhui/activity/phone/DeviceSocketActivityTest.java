/*
 * Opens the socket's screen directly, then switches the socket off by tapping its icon. The test
 * checks both the gateway's kept point and the icon's selection. roomListWith supplies the Room
 * tab list, whose socket item is put into the intent just as a device row would pass it.
 */
package com.sn.nhui.activity.phone;

import static com.sn.nhui.fragment.phone.PageAreaDeviceFragmentTest.indexOf;
import static com.sn.nhui.fragment.phone.PageAreaDeviceFragmentTest.roomListWith;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.manager.IntentManager;
import com.sn.nhui.R;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** After the Room tab, open the socket's screen and switch it off with a tap on its icon. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSocketActivityTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    @Test
    public void tapIconSwitchesSocketOff() {
        ListView list = roomListWith("Socket");
        // a switch row in the list only toggles: the screen opens with the intent a device row builds
        Intent intent = new Intent(list.getContext(), DeviceSocketActivity.class);
        // The row's own item object goes in under the data key through IntentManager. The id extra
        // carries the gateway serial and flag is set to true.
        IntentManager.putValue(intent, IntentKey.data.getKey(), list.getAdapter().getItem(indexOf(list, "Socket")));
        intent.putExtra(IntentKey.id.getKey(), "GW2001");
        intent.putExtra(IntentKey.flag.getKey(), true);
        // The screen is built and brought through its lifecycle directly with Robolectric, instead
        // of being followed from a click.
        DeviceSocketActivity socket = Robolectric.buildActivity(DeviceSocketActivity.class, intent).setup().get();
        // The icon starts selected, meaning on. The tap must write 0 to the socket's switch point,
        // and the selection must clear after that.
        assertTrue(AppHost.idleUntil(() -> socket.findViewById(R.id.image_icon).isSelected(), 10000));
        socket.findViewById(R.id.image_icon).performClick();
        assertTrue(AppHost.idleUntil(() -> "0".equals(servers.store.value("GW2001", "00124B0000000005/00010005")), 20000));
        assertTrue(AppHost.idleUntil(() -> !socket.findViewById(R.id.image_icon).isSelected(), 10000));
    }
}
