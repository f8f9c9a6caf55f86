/*
 * Builds a PagerSlidingTabStrip and a ViewPager in a FragmentActivity and fills them through a
 * ViewPageFragmentAdapter with PageFragment tabs. It then clears the adapter and refills it. After
 * each idle of the main looper, fragment instances are compared across the refill. The old first
 * page must be detached, and the new first page must be a freshly added fragment showing its own
 * argument.
 */
package com.sn.framework.widgets.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Floor tabs reloaded: removeAll and new tabs replace the old pages instead of reusing them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewPageFragmentAdapterTest {

    /**
     * Public and static with an implicit no-argument constructor, so it can be created from the
     * class passed to addTab; it shows the name from its arguments.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText(getArguments().getString("name"));
            return view;
        }
    }

    /**
     * Builds the bundle with the single "name" entry that PageFragment reads.
     */
    private static Bundle args(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        return bundle;
    }

    @Test
    public void refilledTabsShowNewPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(strip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        activity.setContentView(root);

        ViewPageFragmentAdapter adapter = new ViewPageFragmentAdapter(
                activity.getSupportFragmentManager(), strip, pager, 480) {
            @Override
            protected int getItemId() {
                return android.R.layout.simple_list_item_1;
            }
        };
        adapter.addTab("Floor 1", "1", PageFragment.class, args("Floor 1"));
        adapter.addTab("Floor 2", "2", PageFragment.class, args("Floor 2"));
        // Fragment transactions are committed asynchronously; idling the looper applies them, so
        // isAdded reflects the real state.
        shadowOf(Looper.getMainLooper()).idle();
        // Kept so the refill can be shown to remove this fragment rather than reuse it.
        Fragment oldFirst = adapter.getmFragments().get(0);
        assertTrue(oldFirst.isAdded());

        adapter.removeAll();
        adapter.addTab("Garden", "3", PageFragment.class, args("Garden"));
        shadowOf(Looper.getMainLooper()).idle();

        // Only the new tab remains on the strip, not three.
        assertEquals(1, strip.getTabCount());
        assertEquals("Garden", ((TextView) strip.getTab(0)).getText().toString());
        Fragment first = adapter.getmFragments().get(0);
        assertTrue(first.isAdded());
        assertEquals("Garden", ((TextView) first.getView()).getText().toString());
        assertFalse(oldFirst.isAdded());
    }
}
