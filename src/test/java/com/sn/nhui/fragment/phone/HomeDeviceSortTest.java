/*
 * Ticks Ceiling light on the picker's second page and Curtain on its third as Home favourites,
 * then opens the sort screen from entry 1 of Home's more menu. It drags the first row onto the
 * second with synthetic touch events and saves. It then checks the rank rows in the local database
 * and the order of Home's list, which must match the order on screen. The row helpers come from
 * HomeDeviceAddTest.
 */
package com.sn.nhui.fragment.phone;

import static com.sn.nhui.fragment.phone.HomeDeviceAddTest.home;
import static com.sn.nhui.fragment.phone.HomeDeviceAddTest.names;
import static com.sn.nhui.fragment.phone.HomeDeviceAddTest.page;
import static com.sn.nhui.fragment.phone.HomeDeviceAddTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.sn.nh.db.DBSort;
import com.sn.nh.db.ExtraDBKt;
import com.sn.nh.db.FetchAble;
import com.sn.nh.gen.db.DBSortDao;
import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.HomeDeviceAddActivity;
import com.sn.nhui.activity.phone.HomeDeviceSortActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Home "more" -> Sort: dragging a Home device below another keeps that order. */
@RunWith(RobolectricTestRunner.class)
public class HomeDeviceSortTest {
    @BeforeClass
    public static void servers() throws Exception {
        StandInServers.shared();
    }

    /** Taps entry i of the menu dialog showing now. */
    static void menuItem(int i) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(com.sn.framework.R.id.listView);
        list.getAdapter().getView(i, null, list).findViewById(com.sn.framework.R.id.item_name).performClick();
    }

    /** Drags row from by its handle (item_check) onto row to, as a finger would. */
    static void drag(ListView list, int from, int to) {
        // getChildAt only sees rows that have been laid out, so the test first waits for two
        // children.
        View handle = list.getChildAt(from).findViewById(R.id.item_check);
        Rect r = new Rect();
        handle.getDrawingRect(r);
        // Moves the handle's drawing rect into the list's coordinates, so the touch down lands on
        // the handle.
        list.offsetDescendantRectToMyCoords(handle, r);
        View target = list.getChildAt(to);
        // The finger keeps the handle's x and moves to the vertical centre of the target row.
        float x = r.centerX(), y = target.getTop() + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, r.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        // The down, move and up events are 0, 50 and 100 ms apart, all dispatched to the list
        // itself.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The ids of a rank list the local database keeps for the gateway, in rank order. */
    static List<String> ranks(String type) {
        List<DBSort> rows = ExtraDBKt.fetchModels(FetchAble.DBSort, DBSortDao.Properties.Nid.eq("GW2001"), DBSortDao.Properties.Type.eq(type));
        // Sorts by ascending rank, so the first id is the device ranked first.
        rows.sort((a, b) -> a.getRank() - b.getRank());
        List<String> ids = new ArrayList<>();
        for (DBSort s : rows) ids.add(s.getDevId());
        return ids;
    }

    @Test
    public void draggedOrderIsKeptAndShownOnHome() {
        HomeFragment home = home();
        home.getView().findViewById(R.id.btn_more).performClick();
        HomeDeviceAddActivity add = AppHost.follow(home.getActivity(), HomeDeviceAddActivity.class, 5000);
        AppHost.idle(500);
        tapRow(page(add, 1), "Ceiling light");
        tapRow(page(add, 2), "Curtain");
        AccountSteps.tap(add, R.string.save);
        ListView homeList = home.getView().findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(() -> homeList.getCount() == 2, 10000));

        home.getView().findViewById(R.id.btn_more).performClick();
        // Entry 1 of the more menu opens HomeDeviceSortActivity.
        menuItem(1);
        HomeDeviceSortActivity sort = AppHost.follow(home.getActivity(), HomeDeviceSortActivity.class, 5000);
        assertNotNull(sort);
        ListView list = sort.findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 2, 5000));
        List<String> before = names(list);
        drag(list, 0, 1);
        List<String> after = new ArrayList<>(before);
        // With two rows, dropping row 0 onto row 1 swaps them, so the expected order is the
        // reverse of before.
        Collections.reverse(after);
        assertEquals(after, names(list));
        AccountSteps.tap(sort, R.string.save);
        assertTrue(AppHost.idleUntil(sort::isFinishing, 5000));
        // The ids follow the new order: if Curtain is now first, the ranks read dev4 then dev1,
        // otherwise dev1 then dev4.
        assertEquals(after.get(0).equals("Curtain") ? Arrays.asList("dev4", "dev1") : Arrays.asList("dev1", "dev4"), ranks("Device"));
        // Home must show the same order as the sort screen once its list reloads.
        assertTrue(AppHost.idleUntil(() -> names(homeList).equals(after), 10000));
    }
}
