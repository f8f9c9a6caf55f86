package com.sn.framework.widgets.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose pages are added as tabs: each addTab creates the page's fragment at once and
 * adds a tab view (the subclass's getItemId layout, whose TextView with id tab_title shows the
 * title) to the PagerSlidingTabStrip. removeAll drops every page and tab, so the pager rebuilds
 * its pages on the next refill.
 */
public abstract class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {

    private final PagerSlidingTabStrip mPagerStrip;
    private final ViewPager mViewPager;
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip pageStrip, ViewPager pager, int width) {
        super(fm);
        mPagerStrip = pageStrip;
        mViewPager = pager;
        mPagerStrip.setSceenWidth(width);
        mViewPager.setAdapter(this);
        mPagerStrip.setViewPager(mViewPager);
    }

    /** Layout of one tab view; it holds a TextView with id tab_title. */
    protected abstract int getItemId();

    /**
     * Adds a page showing a new clss fragment with args, under a tab titled title. tag names the
     * page for the caller; the adapter does not read it.
     */
    public void addTab(String title, String tag, Class<?> clss, Bundle args) {
        Fragment fragment = Fragment.instantiate(mViewPager.getContext(), clss.getName(), args);
        View tab = LayoutInflater.from(mViewPager.getContext()).inflate(getItemId(), null);
        TextView titleView = (TextView) tab.findViewById(R.id.tab_title);
        titleView.setText(title);
        mFragments.add(fragment);
        mTitles.add(title);
        mPagerStrip.addTab(tab);
        notifyDataSetChanged();
    }

    public void removeAll() {
        mFragments.clear();
        mTitles.clear();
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

    /** Pages are rebuilt on every change, because removeAll can replace the page at a position. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
