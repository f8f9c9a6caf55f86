/*
 * Shows a tabbed pager with one PageDeviceFragment per DeviceType value, and hands each page its
 * type plus the id string read from the launching intent. initBundle stores that id,
 * initViewsWithoutTitleBar builds the tab titles and the matching type list, and the adapter
 * creates fragments or reuses those cached in an array indexed by page position. When the screen
 * resumes after having been stopped, only the visible page's fragment is asked to reload.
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
import com.sn.framework.titlebar.TitleBarUtils;
import com.sn.framework.widgets.tab.SimplePagerSlidingTabStrip;
import com.sn.nhui.R;
import com.sn.nhui.def.DeviceType;
import com.sn.nhui.fragment.phone.PageDeviceFragment;
import com.sn.nhui.utils.SetUtils;
import com.sn.nhui.utils.UIToUtils;

import java.util.ArrayList;
import java.util.List;

public class ManageDeviceActivity extends BaseRxTitleBarFragmentActivity {

	PagerAdapter mAdapter;
	SimplePagerSlidingTabStrip mTabStrip;
	ViewPager mViewPager;
	TitleBarUtils.TitleBarImageView titleBarImageView;
	private PageDeviceFragment[] pageDeviceFragment;
	List<DeviceType> deviceTypes = new ArrayList<>();
	String mNid;
	@Override
	protected void initViewsWithoutTitleBar() {
		((TextView)findViewById(R.id.page_title)).setText(R.string.manager_device);
		// The add button opens the sub-device screen only if an id was found in the intent; with a
		// null id a tap does nothing.
		titleBarImageView = getTitleBar().addRightImageView(R.drawable.lib_ctrl_title_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mNid != null)
					UIToUtils.toAddSubDevice(ManageDeviceActivity.this, mNid);
			}
		});
		mTabStrip = (SimplePagerSlidingTabStrip) findViewById(R.id.tabStrip);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		List<String> titles = new ArrayList<>();
		// Titles and types are filled in the same loop, so index i in both lists names the same
		// enum constant, which getItem relies on when it maps a position to a type.
		for (DeviceType type : DeviceType.values()) {
			titles.add(getString(type.getName()));
			deviceTypes.add(type);
		}
		// The array is sized to the page count so positions index it directly; each slot stays
		// null until the adapter fills it.
		pageDeviceFragment = new PageDeviceFragment[titles.size()];

		mAdapter = new PagerAdapter(getSupportFragmentManager(), titles);
		// A limit of count minus one keeps every page alive: with four types the limit is three,
		// so no page fragment is torn down while swiping.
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
	public void initBundle(Intent bundle) {
		mNid = bundle.getStringExtra(IntentKey.id.getKey());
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

		private List<String> titles;

		public PagerAdapter(FragmentManager fm, List<String> titles) {
			super(fm);
			this.titles = titles;
		}

		@Override
		public String getPageTitle(int position) {
			return this.titles.get(position);
		}

		@Override
		public int getCount() {
			return this.titles.size();
		}

		@Override
		public Fragment getItem(int position) {
			PageDeviceFragment pageFragment = getPositionFragment(position);

			if (pageFragment == null) {
				Bundle bundle = new Bundle();
				DeviceType type = deviceTypes.get(position);
				bundle.putString(IntentKey.type.getKey(), type.toString());
				bundle.putString(IntentKey.id.getKey(), mNid);
				pageFragment = new PageDeviceFragment();
				pageFragment.setArguments(bundle);
				pageDeviceFragment[position] = pageFragment;
			}
			return pageFragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// When the FragmentManager already holds a fragment for this position, the superclass
			// returns it without calling getItem, so the cache is updated here to point at that
			// existing instance.
			Object item = super.instantiateItem(container, position);
			if (item instanceof PageDeviceFragment) {
				pageDeviceFragment[position] = (PageDeviceFragment) item;
			}
			return item;
		}
	}

	private PageDeviceFragment getCurrentFragment() {
		int position = mViewPager.getCurrentItem();
		return getPositionFragment(position);
	}

	private PageDeviceFragment getPositionFragment(int position) {
		// Out-of-range positions return null instead of throwing, which callers check for.
		return (position >= 0) && (position < pageDeviceFragment.length) ? pageDeviceFragment[position] : null;
	}

	/**
	 * Set once onStop runs and never cleared, so the first resume skips the refresh and every
	 * later resume triggers one.
	 */
	boolean isStop = false;
	@Override
	protected void onStop() {
		super.onStop();
		isStop = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isStop){
			PageDeviceFragment deviceFragment = getCurrentFragment();
			if(deviceFragment != null){
				deviceFragment.requestInfo();
			}
		}
	}
}
