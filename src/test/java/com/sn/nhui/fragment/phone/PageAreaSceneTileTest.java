/*
 * Robolectric test of the scene strip on the Room tab. It finds the strip above the ceiling
 * light's list, taps Movie, and waits for the device attribute to change and for the tile's brief
 * selection. tile is also used by HomeSceneTileTest.
 */
package com.sn.nhui.fragment.phone;

import static com.sn.nhui.activity.phone.DeviceLightActivityTest.value;
import static com.sn.nhui.fragment.phone.PageAreaDeviceFragmentTest.roomListWith;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.nhui.R;
import com.sn.nhui.activity.phone.DeviceLightActivityTest;
import com.sn.stubs.AppHost;
import com.sn.stubs.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On the Room tab, the living room's panel scene tile sends Switch Yes and lights up for 1.5 s. */
@RunWith(RobolectricTestRunner.class)
public class PageAreaSceneTileTest {

    @BeforeClass
    public static void servers() throws Exception {
        DeviceLightActivityTest.servers = StandInServers.shared();
    }

    /** The tile named name in the scene strip r, as the strip binds it now. */
    static View tile(RecyclerView r, String name) {
        // Builds and binds a new view holder for each position, so the result reflects the
        // adapter's current data rather than on-screen views. Returns the item_layout of the first
        // tile whose name matches, or null if none does.
        RecyclerView.Adapter a = r.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(r, a.getItemViewType(i));
            a.onBindViewHolder(h, i);
            TextView t = h.itemView.findViewById(R.id.item_name);
            // Uses contentEquals because getText returns a CharSequence.
            if (t != null && name.contentEquals(t.getText())) return h.itemView.findViewById(R.id.item_layout);
        }
        return null;
    }

    @Test
    public void sceneTileTriggersAndLightsBriefly() {
        // Starting from the list, the loop below climbs parent views until one of them contains
        // the strip.
        View page = roomListWith("Ceiling light");
        while (page.findViewById(R.id.recyclerView) == null) page = (View) page.getParent();
        RecyclerView strip = page.findViewById(R.id.recyclerView);
        assertTrue(AppHost.idleUntil(() -> tile(strip, "Movie") != null, 30000));
        tile(strip, "Movie").performClick();
        assertTrue(AppHost.idleUntil(() -> "1".equals(value("00124B0000000012/00010005")), 40000));
        // Waits for selected, then unselected: the tile lights up and then goes dark.
        assertTrue(AppHost.idleUntil(() -> tile(strip, "Movie").isSelected(), 30000));
        assertTrue(AppHost.idleUntil(() -> !tile(strip, "Movie").isSelected(), 30000));
    }
}
