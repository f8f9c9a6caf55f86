package com.sn.framework.widgets.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sn.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose pages are added as tabs: each addTab creates the page's fragment at once and
 * adds a tab view (the subclass's getItemId layout) showing the title to the PagerSlidingTabStrip. removeAll drops every page and tab; the dropped fragments
 * are removed from the FragmentManager once the pager lets them go, and every added page gets a
 * new item id, so a refilled position never reuses an old page.
 */
public abstract class ViewPageFragmentAdapter extends FragmentPagerAdapter {

    private final FragmentManager mFragmentManager;
    private final PagerSlidingTabStrip mPagerStrip;
    private final ViewPager mViewPager;
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private final List<Long> mItemIds = new ArrayList<>();
    private final List<Fragment> mDropped = new ArrayList<>();
    private long mNextItemId;

    public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip pageStrip, ViewPager pager, int width) {
        super(fm);
        mFragmentManager = fm;
        mPagerStrip = pageStrip;
        mViewPager = pager;
        mPagerStrip.setSceenWidth(width);
        mViewPager.setAdapter(this);
        mPagerStrip.setViewPager(mViewPager);
    }

    /**
     * Layout of one tab view: the title goes to its root when that is a TextView, otherwise to
     * its TextView with id tab_title.
     */
    protected abstract int getItemId();

    /**
     * Adds a page showing a new clss fragment with args, under a tab titled title. tag names the
     * page for the caller; the adapter does not read it.
     */
    public void addTab(String title, String tag, Class<?> clss, Bundle args) {
        Fragment fragment = Fragment.instantiate(mViewPager.getContext(), clss.getName(), args);
        View tab = LayoutInflater.from(mViewPager.getContext()).inflate(getItemId(), null);
        TextView titleView = tab instanceof TextView ? (TextView) tab : (TextView) tab.findViewById(R.id.tab_title);
        titleView.setText(title);
        mFragments.add(fragment);
        mTitles.add(title);
        mItemIds.add(mNextItemId++);
        mPagerStrip.addTab(tab);
        notifyDataSetChanged();
    }

    public void removeAll() {
        for (Fragment fragment : mFragments) {
            if (fragment.isDetached()) {
                mDropped.add(fragment);
            }
        }
        mFragments.clear();
        mTitles.clear();
        mItemIds.clear();
        mPagerStrip.removeAllTab();
        notifyDataSetChanged();
    }

    /** The pages' fragments in tab order. */
    public List<Fragment> getmFragments() {
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mItemIds.get(position);
    }

    /** A page keeps its place while its fragment is still in the adapter; dropped pages go. */
    @Override
    public int getItemPosition(Object object) {
        int index = mFragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (!mFragments.contains(object)) {
            mDropped.add((Fragment) object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (!mDropped.isEmpty()) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            for (Fragment fragment : mDropped) {
                transaction.remove(fragment);
            }
            mDropped.clear();
            transaction.commitNowAllowingStateLoss();
        }
    }
}
