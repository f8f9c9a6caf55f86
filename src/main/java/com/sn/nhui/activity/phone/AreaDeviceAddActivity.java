/*
 * Assigns a batch of devices to one area. Each DeviceType gets a tab, and each tab holds a
 * PageAreaDeviceAddFragment page. The id, areaId and list extras are read in initBundle, and a
 * copy of the list goes into the arguments of every page. PagerAdapter creates the pages and
 * caches them in pageFragments by tab position. "Select all" acts on the visible page, while Save
 * gathers selections from every cached page, sends them through saveDevsArea and, when that
 * completes, notifies UIObserver and closes.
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
import com.sn.framework.utils.Logger;
import com.sn.framework.widgets.tab.SimplePagerSlidingTabStrip;
import com.sn.nhui.R;
import com.sn.nhui.def.DeviceType;
import com.sn.nhui.fragment.phone.PageAreaDeviceAddFragment;
import com.sn.nhui.obs.UIObserver;
import com.sn.nhui.utils.SetUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class AreaDeviceAddActivity extends BaseRxTitleBarFragmentActivity {

    ViewPager mViewPager;
    String mNid, mAreaId;
    SimplePagerSlidingTabStrip mTabStrip;
    PagerAdapter mAdapter;
    /**
     * String list from the intent; each page gets its own copy in its arguments.
     */
    ArrayList<String> list;
    /**
     * Indexed by tab position, which is also the index into deviceTypes and titles.
     */
    private PageAreaDeviceAddFragment[] pageFragments;
    List<DeviceType> deviceTypes = new ArrayList<>();

    @Override
    protected void initViewsWithoutTitleBar() {
        ((TextView) findViewById(R.id.page_title)).setText(R.string.batch_add);
        // Only the page currently shown is affected.
        getTitleBar().addRightTextView(R.string.all_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageAreaDeviceAddFragment pageFragment = getCurrentFragment();
                if (pageFragment != null) {
                    pageFragment.allSelect();
                }
            }
        });
        getTitleBar().addRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selections from all pages are concatenated in tab order without removing
                // duplicates; a position with no cached page adds nothing.
                ArrayList<String> selected = new ArrayList<String>();
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    PageAreaDeviceAddFragment pageFragment = getPositionFragment(i);
                    if (pageFragment != null) {
                        selected.addAll(pageFragment.getSelected());
                    }
                }
                if (mService != null) {
                    showLoadingDialog();
                    // The request is sent even when nothing is selected.
                    mService.saveDevsArea(mNid, selected, mAreaId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(Unit unit) {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            dismissLoadingDialog();
                            showToastMsg(throwable.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                            UIObserver.getInstance().notifyAreaAddDevice(mNid, mAreaId);
                            finish();
                        }
                    });
                }
            }
        });
        mTabStrip = (SimplePagerSlidingTabStrip) findViewById(R.id.tabStrip);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        List<String> titles = new ArrayList<>();
        for (DeviceType type : DeviceType.values()) {
            titles.add(getString(type.getName()));
            deviceTypes.add(type);
        }
        // This cache is filled by getItem and instantiateItem and is sized to the tab count.
        pageFragments = new PageAreaDeviceAddFragment[titles.size()];
        mAdapter = new PagerAdapter(getSupportFragmentManager(), titles);
        // A limit of count minus one keeps every page attached, so no page is destroyed and every
        // selection is still there when Save runs; with four types, for example, the limit is
        // three and all four pages stay alive.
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

    @Override
    public void initBundle(Intent intent) {
        mNid = intent.getStringExtra(IntentKey.id.getKey());
        mAreaId = intent.getStringExtra(IntentKey.areaId.getKey());
        list = intent.getStringArrayListExtra(IntentKey.list.getKey());
        Logger.d(getLOGTAG(), "list:" + list.toString());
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
        // Pages come from PagerAdapter instead of this array.
        return null;
    }

    private PageAreaDeviceAddFragment getCurrentFragment() {
        int position = mViewPager.getCurrentItem();
        return getPositionFragment(position);
    }

    private PageAreaDeviceAddFragment getPositionFragment(int position) {
        // Returns null for an out-of-range position and for a page that has not been created yet.
        return position >= 0 && position < pageFragments.length ? pageFragments[position] : null;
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
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may hand back a fragment that FragmentManager already holds
            // rather than one from getItem, so caching the returned instance keeps pageFragments
            // pointing at the attached page.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof PageAreaDeviceAddFragment) {
                pageFragments[position] = (PageAreaDeviceAddFragment) fragment;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // A page that is already cached is reused. Otherwise a new one is built with the
            // type's string form, the id and a fresh copy of the device list, and it is stored in
            // the cache.
            PageAreaDeviceAddFragment pageFragment = getPositionFragment(position);
            if (pageFragment == null) {
                Bundle bundle = new Bundle();
                DeviceType type = deviceTypes.get(position);
                bundle.putString(IntentKey.type.getKey(), type.toString());
                bundle.putString(IntentKey.id.getKey(), mNid);
                ArrayList<String> devList = new ArrayList<>();
                devList.addAll(list);
                bundle.putStringArrayList(IntentKey.list.getKey(), devList);
                pageFragment = new PageAreaDeviceAddFragment();
                pageFragment.setArguments(bundle);
                pageFragments[position] = pageFragment;
            }
            return pageFragment;
        }
    }
}
