/*
 * A tab pager adapter that only supplies R.layout.tab_room as the item layout for each tab;
 * everything else is inherited from ViewPageFragmentAdapter.
 */
package com.sn.nhui.adapter.phone;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.sn.framework.widgets.tab.PagerSlidingTabStrip;
import com.sn.framework.widgets.tab.ViewPageFragmentAdapter;
import com.sn.nhui.R;

@Deprecated
public class RoomViewPageFragmentAdapter extends ViewPageFragmentAdapter {

    public RoomViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip pageStrip, ViewPager pager, int len) {
        super(fm, pageStrip, pager, len);
    }

    @Override
    protected int getItemId() {
        return R.layout.tab_room;
    }

}
