/*
 * home logs in through AccountSteps.main and polls until Home is attached with a gateway id and
 * the service reports at least one light. The test opens the device picker from Home's more
 * button, ticks two lights on the picker's second page and saves. It then checks the local
 * favourites table for their ids, and Home's list for their names, their areas and the on/off
 * states the gateway keeps. page, tapRow and names are also used by the sort test.
 */
package com.sn.nhui.fragment.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.sn.nh.BaseApplication;
import com.sn.nh.db.DBFavorite;
import com.sn.nh.db.ExtraDBKt;
import com.sn.nh.db.FetchAble;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.gen.db.DBFavoriteDao;
import com.sn.nh.manager.DevTypeEnum;
import com.sn.nh.model.FavoriteType;
import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.HomeDeviceAddActivity;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Home "more" -> HomeDeviceAddActivity: the devices ticked there are the ones Home lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeDeviceAddTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = StandInServers.shared();
    }

    /** Logs in from the launcher and returns Home once the gateway's devices are in. */
    static HomeFragment home() {
        MainActivity main = AccountSteps.main("13800000000");
        // A one-element array lets the polling lambda hand back the fragment it finds.
        HomeFragment[] home = new HomeFragment[1];
        assertTrue(AppHost.idleUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof HomeFragment) home[0] = (HomeFragment) f;
            // A non-empty list of light devices means the gateway's devices have loaded into the
            // service.
            Object lights = ((BaseApplication) RuntimeEnvironment.getApplication()).getService()
                    .getAllListByDevType(DevTypeEnum.Light, FavoriteType.dev, false);
            return home[0] != null && home[0].mNid != null && lights != null && !((List<?>) lights).isEmpty();
        }, 20000));
        return home[0];
    }

    /** The rows of each page of a pager screen, by page. */
    static ListView page(FragmentActivity a, int page) {
        // A page is taken by its index in the fragment manager's list, which assumes the pager's
        // pages were added in page order.
        return a.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.listView);
    }

    /** Taps the row named name in list (rows of OutDevice or objects with a name). */
    static void tapRow(ListView list, String name) {
        int i = PageAreaDeviceFragmentTest.indexOf(list, name);
        assertTrue(name, i >= 0);
        // The click is taken on item_layout, the row's whole layout.
        list.getAdapter().getView(i, null, list).findViewById(R.id.item_layout).performClick();
    }

    /** Names of the rows a list shows. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Every row must be an OutDevice, or the cast throws.
        for (int i = 0; i < list.getCount(); i++) names.add(((OutDevice) list.getAdapter().getItem(i)).getName());
        return names;
    }

    /** The ids the local database keeps as the gateway's favourites of a type. */
    static List<String> favourites(String type) {
        List<String> ids = new ArrayList<>();
        // Only favourites for gateway GW2001 with the given type are returned.
        for (Object f : ExtraDBKt.fetchModels(FetchAble.DBFavorite, DBFavoriteDao.Properties.Nid.eq("GW2001"),
                DBFavoriteDao.Properties.Type.eq(type))) ids.add(((DBFavorite) f).getId());
        return ids;
    }

    @Test
    public void tickedDevicesAppearOnHome() {
        HomeFragment home = home();
        home.getView().findViewById(R.id.btn_more).performClick();
        HomeDeviceAddActivity add = AppHost.follow(home.getActivity(), HomeDeviceAddActivity.class, 5000);
        assertNotNull(add);
        AppHost.idle(500);
        tapRow(page(add, 1), "Ceiling light");
        tapRow(page(add, 1), "RGB light strip");
        AccountSteps.tap(add, R.string.save);
        // Asserted at once, with no wait: saving must finish the picker synchronously.
        assertTrue(add.isFinishing());
        // containsAll still passes if other favourites were already saved.
        assertTrue(favourites("dev").containsAll(Arrays.asList("dev1", "dev3")));

        ListView list = home.getView().findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(() -> list.getCount() == 2, 10000));
        assertEquals(new HashSet<>(Arrays.asList("Ceiling light", "RGB light strip")), new HashSet<>(names(list)));
        // With exactly two rows, the strip is the other index: if light is 1, strip is 0.
        int light = PageAreaDeviceFragmentTest.indexOf(list, "Ceiling light"), strip = 1 - light;
        assertEquals("Living room", ((OutDevice) list.getAdapter().getItem(light)).getAreaName());
        assertEquals("Bedroom", ((OutDevice) list.getAdapter().getItem(strip)).getAreaName());
        // the states the gateway keeps: the ceiling light off, the strip on
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getView(strip, null, list).findViewById(R.id.item_check).isSelected(), 10000));
        // Read once after the strip's state has arrived, so the light is checked with the
        // gateway's states already shown.
        assertFalse(list.getAdapter().getView(light, null, list).findViewById(R.id.item_check).isSelected());
    }
}
