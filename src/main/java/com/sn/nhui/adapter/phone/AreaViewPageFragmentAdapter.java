/*
 * Fragment pager adapter for area tabs. It passes the fragment manager, tab strip, pager and width
 * to the base class, and it supplies tab_area as the layout returned by getItemId.
 */
package com.sn.nhui.adapter.phone;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.sn.framework.widgets.tab.PagerSlidingTabStrip;
import com.sn.framework.widgets.tab.ViewPageFragmentAdapter;
import com.sn.nhui.R;

public class AreaViewPageFragmentAdapter extends ViewPageFragmentAdapter {
    public AreaViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip pageStrip, ViewPager pager, int width) {
        super(fm, pageStrip, pager, width);
    }

    @Override
    protected int getItemId() {
        return R.layout.tab_area;
    }
}
