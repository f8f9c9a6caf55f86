/*
 * Hosts a titled screen with four swipeable tabs (device, scene, linkage and timer) for the node
 * given by the id extra, scoped either to a device type or to a floor and area. initBundle picks
 * the scope from the intent: a type extra takes precedence, otherwise floor and area ids are read.
 * The pager adapter builds each page fragment once with the id and that scope, and keeps a handle
 * on the device page so onResume can refresh it after the activity has been stopped. A title-bar
 * add button, hidden on the device tab, opens the scene, linkage or timer editor that matches the
 * current tab.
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
import com.sn.framework.utils.Logger;
import com.sn.framework.widgets.tab.SimplePagerSlidingTabStrip;
import com.sn.nhui.R;
import com.sn.nhui.def.DeviceType;
import com.sn.nhui.def.PageType;
import com.sn.nhui.fragment.phone.DevicePageFragment;
import com.sn.nhui.fragment.phone.LinkagePageFragment;
import com.sn.nhui.fragment.phone.ScenePageFragment;
import com.sn.nhui.fragment.phone.TimerPageFragment;
import com.sn.nhui.utils.SetUtils;

@Deprecated
public class SecondActivity extends BaseRxTitleBarFragmentActivity {
    /**
     * Tab positions. The device page sits at 0 and has no add action. These values must follow the
     * order of the second_tab title array.
     */
    private static final int PAGE_INDEX_DEVICE = 0;
    private static final int PAGE_INDEX_SCENE = 1;
    private static final int PAGE_INDEX_LINKAGE = 2;
    private static final int PAGE_INDEX_TIMING = 3;

    TextView mPageTitleTextView;
    SimplePagerSlidingTabStrip mTabStrip;
    ViewPager mViewPager;
    PagerAdapter mAdapter;
    String mName;
    String mNid;
    String mFloorId;
    String mAreaId;
    DeviceType mDeviceType;
    boolean isStop = false;

    private DevicePageFragment devicePageFragment;
    private ScenePageFragment scenePageFragment;
    private LinkagePageFragment linkagePageFragment;
    private TimerPageFragment timerPageFragment;

    @Override
    protected void initViewsWithoutTitleBar() {
        titleBarImageView = getTitleBar().addRightImageView(R.drawable.lib_ctrl_title_add,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads the pager position at click time. Index 0 (device) matches no
                        // branch, so a click there does nothing.
                        int currentPageIndex = mViewPager.getCurrentItem();
                        if (currentPageIndex == PAGE_INDEX_SCENE) {
                            Intent intent = new Intent(SecondActivity.this, SceneEditActivity.class);
                            intent.putExtra(IntentKey.id.getKey(), mNid);
                            startActivity(intent);
                        } else if (currentPageIndex == PAGE_INDEX_LINKAGE) {
                            Intent intent = new Intent(SecondActivity.this, LinkageEditActivity.class);
                            intent.putExtra(IntentKey.id.getKey(), mNid);
                            startActivity(intent);
                        } else if (currentPageIndex == PAGE_INDEX_TIMING) {
                            Intent intent = new Intent(SecondActivity.this, TimerEditActivity.class);
                            intent.putExtra(IntentKey.id.getKey(), mNid);
                            startActivity(intent);
                        }
                    }
                });
        // Hidden at first because the pager opens on index 0, the device page. onPageSelected
        // shows it for the other three tabs.
        titleBarImageView.setHide();
        mPageTitleTextView = (TextView) findViewById(R.id.page_title);
        mTabStrip = (SimplePagerSlidingTabStrip) findViewById(R.id.tabStrip);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        String[] titles = getResources().getStringArray(R.array.second_tab);
        mAdapter = new PagerAdapter(getSupportFragmentManager(), titles);
        mViewPager.setAdapter(mAdapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: swiping from device (0) to scene (1) shows the button, and swiping back
                // to 0 hides it again.
                if (position == PAGE_INDEX_SCENE
                        || position == PAGE_INDEX_LINKAGE
                        || position == PAGE_INDEX_TIMING) {
                    titleBarImageView.setShow();
                } else {
                    titleBarImageView.setHide();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        SetUtils.setSecondtabStrip(this, mTabStrip);
    }

    @Override
    public void initBundle(Intent bundle) {
        mName = bundle.getStringExtra(IntentKey.name.getKey());
        mNid = bundle.getStringExtra(IntentKey.id.getKey());
        // The two scopes exclude each other. When a type extra is present, floor and area ids are
        // ignored even if supplied. With neither extra, the fragments get only the id.
        if (bundle.hasExtra(IntentKey.type.getKey())) {
            // Enum valueOf throws IllegalArgumentException if the extra is not the exact name of a
            // DeviceType constant, and NullPointerException if the key is present with a null
            // value.
            mDeviceType = DeviceType.valueOf(bundle.getStringExtra(IntentKey.type.getKey()));
            Logger.d(getLOGTAG(), "type=" + mDeviceType.toString());
        } else if (bundle.hasExtra(IntentKey.floorId.getKey())) {
            mFloorId = bundle.getStringExtra(IntentKey.floorId.getKey());
            // The area id is read only when a floor id is present, and it is still null if the
            // intent lacks it.
            mAreaId = bundle.getStringExtra(IntentKey.areaId.getKey());
            Logger.d(getLOGTAG(), "floorId=" + mFloorId + ",areaId=" + mAreaId);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_second;
    }

    @Override
    public void initUIData() {
        mPageTitleTextView.setText(mName);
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

    @Override
    protected void onStop() {
        super.onStop();
        // Set on every stop, so each onResume after the first stop is treated as a return to this
        // screen.
        isStop = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the device page reloads its data
        if (isStop) {
            // Only the device page is refreshed, and only when it is the visible tab; the other
            // tabs keep their data. devicePageFragment is null if the device page was never
            // created, hence the check.
            switch (mViewPager.getCurrentItem()) {
                case PAGE_INDEX_DEVICE:
                    if (devicePageFragment != null) {
                        devicePageFragment.requestInfo();
                    }
                    break;
            }
        }
    }

    private class PagerAdapter extends FragmentPagerAdapter {
        private String[] titles;

        public PagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public String getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * When the FragmentManager already holds a fragment, for example after a configuration
         * change or a restored process, FragmentPagerAdapter returns it here without calling
         * getItem. Capturing the device page here keeps devicePageFragment pointing at the live
         * instance that onResume refreshes. The cast relies on position 0 always holding a
         * DevicePageFragment.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == PAGE_INDEX_DEVICE) {
                devicePageFragment = (DevicePageFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 3 return null, so the title array must not hold more than
            // four entries.
            Fragment fragment = null;
            switch (position) {
                case PAGE_INDEX_DEVICE:
                    if (devicePageFragment == null) {
                        Bundle bundle = new Bundle();
                        // Scope arguments are the device type plus a device marker, or else the
                        // floor and area ids plus an area marker; the id is always added. Example:
                        // an intent with floorId and areaId but no type gives the page floorId,
                        // areaId, the area page marker and the id.
                        if (mDeviceType != null) {
                            bundle.putString(IntentKey.data.getKey(), mDeviceType.toString());
                            bundle.putString(IntentKey.type.getKey(), PageType.device.toString());
                        } else if (mFloorId != null) {
                            bundle.putString(IntentKey.floorId.getKey(), mFloorId);
                            bundle.putString(IntentKey.areaId.getKey(), mAreaId);
                            bundle.putString(IntentKey.type.getKey(), PageType.area.toString());
                        }
                        bundle.putString(IntentKey.id.getKey(), mNid);
                        devicePageFragment = new DevicePageFragment();
                        devicePageFragment.setArguments(bundle);
                    }
                    fragment = devicePageFragment;
                    break;
                case PAGE_INDEX_SCENE:
                    // The scene, linkage and timer pages get the same scope arguments as the
                    // device page, built the same way. Unlike the device page, they are not
                    // captured in instantiateItem.
                    if (scenePageFragment == null) {
                        Bundle bundle = new Bundle();
                        if (mDeviceType != null) {
                            bundle.putString(IntentKey.data.getKey(), mDeviceType.toString());
                            bundle.putString(IntentKey.type.getKey(), PageType.device.toString());
                        } else if (mFloorId != null) {
                            bundle.putString(IntentKey.floorId.getKey(), mFloorId);
                            bundle.putString(IntentKey.areaId.getKey(), mAreaId);
                            bundle.putString(IntentKey.type.getKey(), PageType.area.toString());
                        }
                        bundle.putString(IntentKey.id.getKey(), mNid);
                        scenePageFragment = new ScenePageFragment();
                        scenePageFragment.setArguments(bundle);
                    }
                    fragment = scenePageFragment;
                    break;
                case PAGE_INDEX_LINKAGE:
                    if (linkagePageFragment == null) {
                        Bundle bundle = new Bundle();
                        if (mDeviceType != null) {
                            bundle.putString(IntentKey.data.getKey(), mDeviceType.toString());
                            bundle.putString(IntentKey.type.getKey(), PageType.device.toString());
                        } else if (mFloorId != null) {
                            bundle.putString(IntentKey.floorId.getKey(), mFloorId);
                            bundle.putString(IntentKey.areaId.getKey(), mAreaId);
                            bundle.putString(IntentKey.type.getKey(), PageType.area.toString());
                        }
                        bundle.putString(IntentKey.id.getKey(), mNid);
                        linkagePageFragment = new LinkagePageFragment();
                        linkagePageFragment.setArguments(bundle);
                    }
                    fragment = linkagePageFragment;
                    break;
                case PAGE_INDEX_TIMING:
                    if (timerPageFragment == null) {
                        Bundle bundle = new Bundle();
                        if (mDeviceType != null) {
                            bundle.putString(IntentKey.data.getKey(), mDeviceType.toString());
                            bundle.putString(IntentKey.type.getKey(), PageType.device.toString());
                        } else if (mFloorId != null) {
                            bundle.putString(IntentKey.floorId.getKey(), mFloorId);
                            bundle.putString(IntentKey.areaId.getKey(), mAreaId);
                            bundle.putString(IntentKey.type.getKey(), PageType.area.toString());
                        }
                        bundle.putString(IntentKey.id.getKey(), mNid);
                        timerPageFragment = new TimerPageFragment();
                        timerPageFragment.setArguments(bundle);
                    }
                    fragment = timerPageFragment;
                    break;
            }
            return fragment;
        }
    }

    /**
     * Created in initViewsWithoutTitleBar. onPageSelected shows or hides it depending on the
     * selected tab.
     */
    TitleBarUtils.TitleBarImageView titleBarImageView;
}
