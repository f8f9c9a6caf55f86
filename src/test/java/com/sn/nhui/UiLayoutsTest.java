/*
 * Inflates app layouts under a plain Application, with no parent view, and checks what screens
 * rely on when they look up views inside other looked-up views. Each of the four main tabs has its
 * own icon and dot. Each of the six AC panel keys has an image and a name as direct children.
 * List-row ids sit on the row's root. Some views have a FrameLayout parent. The day and month
 * buttons exclude each other in one RadioGroup. Each test inflates fresh trees through inflate, so
 * the tests share no view state.
 */
package com.sn.nhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Layouts whose views the code finds inside other found views, inflated as the screens do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UiLayoutsTest {

    private View inflate(int layout) {
        Context context = RuntimeEnvironment.getApplication();
        return LayoutInflater.from(context).inflate(layout, null);
    }

    /** MainActivity finds tab_img and tab_rednot inside each of its four tab containers. */
    @Test
    public void mainTabsEachHoldTheirOwnIconAndDot() {
        View root = inflate(R.layout.activity_main);
        int[] tabs = {R.id.tab_container1, R.id.tab_container2, R.id.tab_container3, R.id.tab_container4};
        ImageView previous = null;
        for (int tab : tabs) {
            FrameLayout container = (FrameLayout) root.findViewById(tab);
            // The tab containers repeat the ids tab_img and tab_rednot, so the lookup starts from
            // the container. Searching from root would return the first tab's icon every time.
            ImageView image = (ImageView) container.findViewById(R.id.tab_img);
            assertTrue(container.findViewById(R.id.tab_rednot) != null);
            // Comparing the parent shows the icon is a direct child of its own container, not a
            // view nested deeper or in another tab.
            assertEquals(container, image.getParent());
            // This proves each container yields a distinct ImageView. On the first tab, previous
            // is null, so the check passes trivially.
            assertNotSame(previous, image);
            previous = image;
        }
        // main_fragment must be a FrameLayout, the host the screen's fragments are placed in.
        assertTrue(root.findViewById(R.id.main_fragment) instanceof FrameLayout);
    }

    /** DeviceStarACPannelActivity reads item_image and item_name from each of six key layouts. */
    @Test
    public void starAcPanelKeysEachHoldImageAndName() {
        View root = inflate(R.layout.layout_device_star_ac_pannel);
        int[] keys = {R.id.item_layout0, R.id.item_layout1, R.id.item_layout2, R.id.item_layout3,
                R.id.item_layout4, R.id.item_layout5};
        for (int key : keys) {
            View layout = root.findViewById(key);
            // Here too the lookups start from each key layout, and equal parents show the image
            // and the name sit directly under that key.
            assertEquals(layout, ((ImageView) layout.findViewById(R.id.item_image)).getParent());
            assertEquals(layout, ((TextView) layout.findViewById(R.id.item_name)).getParent());
        }
    }

    /**
     * Adapters cast the row root's params to AbsListView.LayoutParams, the sort lists cast the
     * name's to FrameLayout.LayoutParams and the panel casts the grid's to FrameLayout's.
     */
    @Test
    public void viewsWhoseParamsAreCastSitInTheParentTheCastNeeds() {
        // Comparing the inflated root's id shows the row id is on the root view itself, not on a
        // child. The page and home device rows share item_outLayout, while the panel row uses
        // item_out_layout.
        assertEquals(R.id.item_outLayout, inflate(R.layout.item_adapter_page_device).getId());
        assertEquals(R.id.item_outLayout, inflate(R.layout.item_adapter_home_device).getId());
        assertEquals(R.id.item_out_layout, inflate(R.layout.item_adapter_device_pannel).getId());
        assertEquals(R.id.item_layout, inflate(R.layout.item_adapter_scene_icon).getId());
        View sort = inflate(R.layout.item_adapter_page_home_sort_list);
        // The name's direct parent must be a FrameLayout for a cast to FrameLayout.LayoutParams to
        // hold.
        assertTrue(sort.findViewById(R.id.item_name).getParent() instanceof FrameLayout);
        View panel = inflate(R.layout.layout_device_pannel);
        assertTrue(panel.findViewById(R.id.gridView).getParent() instanceof FrameLayout);
    }

    /** DeviceValueLineActivity switches day/month/year through one RadioGroup. */
    @Test
    public void valueLineRangeButtonsShareOneGroup() {
        View root = inflate(R.layout.layout_device_value_line);
        RadioGroup group = (RadioGroup) root.findViewById(R.id.radiogroup);
        RadioButton month = (RadioButton) root.findViewById(R.id.rb_month);
        // Day is checked first, then month through the button itself. If the two buttons sat in
        // different groups, day would stay checked and the group id would not move to rb_month.
        group.check(R.id.rb_day);
        month.setChecked(true);
        assertEquals(R.id.rb_month, group.getCheckedRadioButtonId());
        assertTrue(!((RadioButton) root.findViewById(R.id.rb_day)).isChecked());
    }
}
