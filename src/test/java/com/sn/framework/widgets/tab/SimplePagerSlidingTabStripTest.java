/*
 * Builds a three-page ViewPager with a minimal PagerAdapter and attaches a
 * SimplePagerSlidingTabStrip to it. Both are laid out in an activity before the strip's tabs are
 * checked. The adapter is set before setViewPager, which takes the tab texts from the page titles.
 * The tab container is the strip's first child, holding one TextView per page in page order.
 */
package com.sn.framework.widgets.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The floor/room tab strip: one laid-out tab per page, and a tapped tab shows its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimplePagerSlidingTabStripTest {

    private static final String[] TITLES = {"Floor 1", "Floor 2", "Garden"};

    @Test
    public void tabsAreLaidOutFromPageTitlesAndSelectPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            // Pages are plain TextViews added to the container and returned as their own key,
            // which isViewFromObject compares by identity.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(TITLES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        SimplePagerSlidingTabStrip strip = new SimplePagerSlidingTabStrip(activity);
        // Expand mode makes the tabs share the strip's width evenly, as checked after layout.
        strip.setShouldExpand(true);
        // Grey marks unselected tabs and blue the selected one; the colour checks after the tap
        // compare these exact values.
        strip.setTextColor(Color.GRAY);
        strip.setSelectedTextColor(Color.BLUE);
        strip.setViewPager(pager);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The strip gets a fixed 120 px height, and the pager takes the remaining height by
        // weight.
        root.addView(strip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        activity.setContentView(root);
        // Idling runs the pending layout pass, so the strip and tabs have measured widths.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout tabs = (LinearLayout) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        TextView garden = (TextView) tabs.getChildAt(2);
        assertEquals("Garden", garden.getText().toString());
        // Expanded tabs share the strip's width.
        assertTrue(garden.getWidth() > 0);
        // A third of the strip's width, with 1 px tolerance for integer division: a 481 px strip
        // gives 160, and the tab may be 160 or 161.
        assertEquals(strip.getWidth() / 3, garden.getWidth(), 1);

        // Tapping the third tab moves the pager to index 2 and recolours both the selected and
        // unselected tabs.
        garden.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager.getCurrentItem());
        assertEquals(Color.BLUE, garden.getCurrentTextColor());
        assertEquals(Color.GRAY, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
    }
}
