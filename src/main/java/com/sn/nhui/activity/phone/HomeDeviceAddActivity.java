/*
 * Lets the user pick, on one tab per DeviceType, which devices are favorites of the given nid,
 * then saves all tabs at once. One PageHomeDeviceAddFragment per type is created on demand and
 * cached by position in pageFragments. Save walks every cached fragment, adds the selected devices
 * to the favorites, removes the unselected ones, notifies observers and closes the screen.
 * Select-all affects only the page currently shown.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarFragmentActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.widgets.tab.SimplePagerSlidingTabStrip;
import com.sn.nh.model.FavoriteType;
import com.sn.nhui.R;
import com.sn.nhui.def.DeviceType;
import com.sn.nhui.fragment.phone.PageHomeDeviceAddFragment;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.SetUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeDeviceAddActivity extends BaseRxTitleBarFragmentActivity {

    SimplePagerSlidingTabStrip mTabStrip;
    ViewPager mViewPager;
    PagerAdapter mAdapter;
    List<DeviceType> deviceTypes = new ArrayList<>();

    @Override
    protected void initViewsWithoutTitleBar() {
        TextView tv = (TextView) findViewById(R.id.page_title);
        tv.setText(R.string.batch_add);

        // Applies only to the page currently shown; nothing happens if its fragment is not cached.
        getTitleBar().addRightTextView(R.string.all_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageHomeDeviceAddFragment pageHomeDeviceAddFragment = getCurrentFragment();
                if (pageHomeDeviceAddFragment != null) {
                    pageHomeDeviceAddFragment.allSelect();
                }
            }
        });

        getTitleBar().addRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selections are collected across all pages; a page with no cached fragment is
                // skipped, so its devices are neither added nor removed.
                List<String> list = new ArrayList<String>();
                List<String> unlist = new ArrayList<String>();
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    PageHomeDeviceAddFragment fragment = getPositionFragment(i);

                    if (fragment != null) {

                        list.addAll(fragment.getSelected());
                        unlist.addAll(fragment.getUnSelected());
                    }
                }

                // Both the add and the delete are issued before observers are notified; without a
                // service nothing is saved, but the screen still closes.
                if (mService != null) {
                    mService.addFavoriteList(mNid, list, FavoriteType.dev);
                    mService.delFavoriteList(mNid, unlist, FavoriteType.dev);
                    UIObserver.getInstance().notifyFavorite(mNid, FavoriteType.dev);

                }

                finish();
            }
        });

        mTabStrip = (SimplePagerSlidingTabStrip) findViewById(R.id.tabStrip);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        List<String> titles = new ArrayList<String>();

        // Titles and deviceTypes are filled in the same enum order, so tab position i maps to
        // deviceTypes.get(i).
        for (DeviceType type : DeviceType.values()) {
            titles.add(getString(type.getName()));
            deviceTypes.add(type);
        }

        // Sized to the tab count so that positions index directly into the cache.
        pageFragments = new PageHomeDeviceAddFragment[titles.size()];

        mAdapter = new PagerAdapter(getSupportFragmentManager(), titles);
        // ViewPager keeps pages within this distance of the current one. With 4 types the limit is
        // 3, so from position 0 all pages are created and kept, which lets Save read every tab.
        mViewPager.setOffscreenPageLimit(deviceTypes.size() - 1);
        mViewPager.setAdapter(mAdapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        SetUtils.setSecondtabStrip(this, mTabStrip);

    }


    private PageHomeDeviceAddFragment getCurrentFragment() {
        int position = mViewPager.getCurrentItem();
        return getPositionFragment(position);
    }

    /**
     * Out-of-range positions return null instead of throwing.
     */
    private PageHomeDeviceAddFragment getPositionFragment(int position) {
        if (position < 0 || position >= pageFragments.length)
            return null;
        return pageFragments[position];
    }

    private PageHomeDeviceAddFragment[] pageFragments;

    String mNid;

    @Override
    public void initBundle(Intent intent) {
        // Passed to every page and used as the owner when favorites are saved.
        mNid = intent.getStringExtra(IntentKey.id.getKey());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_simple_pager;
    }

    @Override
    public void initUIData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    protected Fragment[] getFragments() {
        return null;
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        private List<String> titles;

        @Override
        public String getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses the cached fragment when one exists; otherwise it builds one with the type's
            // toString() and the nid as arguments.
            PageHomeDeviceAddFragment pageFragment = getPositionFragment(position);
            if (pageFragment == null) {
                Bundle data = new Bundle();

                DeviceType type = deviceTypes.get(position);
                data.putString(IntentKey.type.getKey(), type.toString());
                data.putString(IntentKey.id.getKey(), mNid);


                pageFragment = new PageHomeDeviceAddFragment();
                pageFragment.setArguments(data);
                pageFragments[position] = pageFragment;

            }
            return pageFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentManager can hand back a restored fragment without calling getItem; storing
            // it keeps the cache pointing at the fragment actually shown.
            Object item = super.instantiateItem(container, position);
            if (item instanceof PageHomeDeviceAddFragment) {
                pageFragments[position] = (PageHomeDeviceAddFragment) item;
            }
            return item;
        }

    }
}
