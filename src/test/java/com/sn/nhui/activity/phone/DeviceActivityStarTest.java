/*
 * Stars the ceiling light from its screen, reached through device management, then unstars it.
 * Each step is checked both in the service's favorite record and in the Home tab's list. That list
 * is read from the HomeFragment held by MainActivity, while the light's screen stays on top.
 */
package com.sn.nhui.activity.phone;

import static com.sn.nhui.activity.phone.DeviceSettingsActivityTest.open;
import static com.sn.nhui.activity.phone.ManageDeviceActivityTest.indexOf;
import static com.sn.nhui.activity.phone.DeviceLightActivityTest.main;
import static com.sn.nhui.activity.phone.ManageDeviceActivityTest.manageDevice;
import static com.sn.nhui.activity.phone.ManageDeviceActivityTest.tab;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.sn.nh.model.FavoriteType;
import com.sn.nhui.R;
import com.sn.nhui.fragment.phone.HomeFragment;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ceiling light's screen (from device management), star it for Home, then unstar it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivityStarTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandInServers.shared();
    }

    @Test
    public void starListsTheLightOnHomeAndUnstarDropsIt() {
        MainActivity main = main();
        ManageDeviceActivity manage = manageDevice(main);
        DeviceLightActivity light = open(manage, tab(manage, "Light", "Ceiling light"), "Ceiling light", DeviceLightActivity.class);
        ListView home = null;
        // Finds the Home tab's list among the main screen's fragments; if none is a HomeFragment,
        // home stays null.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) home = f.getView().findViewById(R.id.listView);
        // An effectively final copy, because the lambdas below cannot capture home, which the loop
        // reassigns.
        ListView list = home;
        assertTrue(indexOf(list, "Ceiling light") < 0);

        light.mFavImageCheckView.imageView.performClick();
        // The service records the favorite for GW2001 and dev1 straight after the click. The Home
        // list may update later, hence the 10 s wait.
        assertTrue(((com.sn.nh.BaseApplication) light.getApplication()).getService().isFavorite("GW2001", "dev1", FavoriteType.dev));
        assertTrue(AppHost.idleUntil(() -> indexOf(list, "Ceiling light") >= 0, 10000));

        light.mFavImageCheckView.imageView.performClick();
        assertTrue(!((com.sn.nh.BaseApplication) light.getApplication()).getService().isFavorite("GW2001", "dev1", FavoriteType.dev));
        assertTrue(AppHost.idleUntil(() -> indexOf(list, "Ceiling light") < 0, 10000));
    }
}
