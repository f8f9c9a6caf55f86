package com.sn.nhui.fragment.phone;

import static com.sn.nhui.activity.phone.DeviceLightActivityTest.value;
import static com.sn.nhui.fragment.phone.PageAreaSceneTileTest.tile;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.sn.nh.gen.OutDevice;
import com.sn.nhui.AccountSteps;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.DeviceLightActivityTest;
import com.sn.nhui.activity.phone.HomeSceneAddActivity;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 68: on Home, the panel scene button chosen for the scene strip sends Switch Yes and lights up for 1.5 s. */
@RunWith(RobolectricTestRunner.class)
public class HomeSceneTileTest {

    @BeforeClass
    public static void servers() throws Exception {
        DeviceLightActivityTest.servers = StandInServers.shared();
    }

    static RecyclerView strip(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment && f.getView() != null) return f.getView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    static int row(ListView rows, String name) {
        for (int i = 0; i < rows.getCount(); i++) {
            Object o = rows.getAdapter().getItem(i);
            if (o instanceof OutDevice && name.equals(((OutDevice) o).getName())) return i;
        }
        return -1;
    }

    @Test
    public void chosenPanelSceneTileTriggersAndLightsBriefly() {
        MainActivity main = AccountSteps.main("13800000000");
        final RecyclerView[] strip = new RecyclerView[1];
        assertTrue(AppHost.idleUntil(() -> (strip[0] = strip(main)) != null && strip[0].getAdapter().getItemCount() > 0, 20000));
        RecyclerView.Adapter a = strip[0].getAdapter();
        RecyclerView.ViewHolder placeholder = a.createViewHolder(strip[0], a.getItemViewType(0));
        a.onBindViewHolder(placeholder, 0);
        placeholder.itemView.findViewById(R.id.item_add).performClick();
        HomeSceneAddActivity add = AppHost.follow(main, HomeSceneAddActivity.class, 5000);
        assertNotNull(add);
        ListView rows = add.findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(() -> row(rows, "Movie") >= 0, 10000));
        rows.getAdapter().getView(row(rows, "Movie"), null, rows).findViewById(R.id.item_layout).performClick();
        AccountSteps.tap(add, R.string.save);
        assertTrue(AppHost.idleUntil(() -> tile(strip[0], "Movie") != null, 15000));
        tile(strip[0], "Movie").performClick();
        assertTrue(AppHost.idleUntil(() -> "1".equals(value("00124B0000000012/00010005")), 20000));
        assertTrue(AppHost.idleUntil(() -> tile(strip[0], "Movie").isSelected(), 10000));
        assertTrue(AppHost.idleUntil(() -> !tile(strip[0], "Movie").isSelected(), 10000));
    }
}
