/*
 * Hosts a titled screen with three swipeable tabs (scene, linkage and timer pages) for the node
 * given by the id extra. initBundle reads the name, id and optional device type from the launching
 * intent. initViewsWithoutTitleBar wires the tab strip, the view pager and a title-bar add button,
 * and initUIData shows the name. The pager adapter builds each page fragment once, giving it the
 * id and, when a device type arrived, that type plus a device page marker. The add button opens
 * the edit screen that matches the current tab and passes it the same id.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarFragmentActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.titlebar.TitleBarUtils;
import com.sn.framework.utils.Logger;
import com.sn.framework.widgets.tab.SimplePagerSlidingTabStrip;
import com.sn.nhui.R;
import com.sn.nhui.def.DeviceType;
import com.sn.nhui.def.PageType;
import com.sn.nhui.fragment.phone.LinkagePageFragment;
import com.sn.nhui.fragment.phone.ScenePageFragment;
import com.sn.nhui.fragment.phone.TimerPageFragment;
import com.sn.nhui.utils.SetUtils;

@Deprecated
public class Second2Activity extends BaseRxTitleBarFragmentActivity {
    /**
     * Tab positions. getItem, the add button and the page listener all switch on these, so they
     * must follow the order of the second2_tab title array.
     */
    private static final int PAGE_INDEX_SCENE = 0;
    private static final int PAGE_INDEX_LINKAGE = 1;
    private static final int PAGE_INDEX_TIMING = 2;

    TextView mPageTitleTextView;
    SimplePagerSlidingTabStrip mTabStrip;
    ViewPager mViewPager;
    PagerAdapter mAdapter;
    String mName;
    String mNid;
    DeviceType mDeviceType;
    boolean isStop = false;

    private ScenePageFragment scenePageFragment;
    private LinkagePageFragment linkagePageFragment;
    private TimerPageFragment timerPageFragment;

    @Override
    protected void initViewsWithoutTitleBar() {
        // The click handler reads mViewPager at click time, so it relies on mViewPager being
        // assigned a few lines below, before any click can arrive.
        titleBarImageView = getTitleBar().addRightImageView(R.drawable.lib_ctrl_title_add,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int currentPageIndex = mViewPager.getCurrentItem();
                        // Each branch opens a different edit screen but passes the same node id.
                        // An index that matches no constant does nothing.
                        if (currentPageIndex == PAGE_INDEX_SCENE) {
                            Intent intent = new Intent(Second2Activity.this, SceneEditActivity.class);
                            intent.putExtra(IntentKey.id.getKey(), mNid);
                            startActivity(intent);
                        } else if (currentPageIndex == PAGE_INDEX_LINKAGE) {
                            Intent intent = new Intent(Second2Activity.this, LinkageEditActivity.class);
                            intent.putExtra(IntentKey.id.getKey(), mNid);
                            startActivity(intent);
                        } else if (currentPageIndex == PAGE_INDEX_TIMING) {
                            Intent intent = new Intent(Second2Activity.this, TimerEditActivity.class);
                            intent.putExtra(IntentKey.id.getKey(), mNid);
                            startActivity(intent);
                        }
                    }
                });
        // Shown from the start because the pager opens on index 0, the scene page, which has an
        // add action.
        titleBarImageView.setShow();
        mPageTitleTextView = (TextView) findViewById(R.id.page_title);
        mTabStrip = (SimplePagerSlidingTabStrip) findViewById(R.id.tabStrip);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        String[] titles = getResources().getStringArray(R.array.second2_tab);
        // The page count comes from the title array length, so a title without a matching case in
        // getItem makes that page null.
        mAdapter = new PagerAdapter(getSupportFragmentManager(), titles);
        mViewPager.setAdapter(mAdapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every index this adapter builds is one of the three constants, so the button
                // stays visible. The hide branch only matters for a page beyond index 2.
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
        // mName and mNid stay null when their extras are absent. The type extra is optional.
        mName = bundle.getStringExtra(IntentKey.name.getKey());
        mNid = bundle.getStringExtra(IntentKey.id.getKey());
        if (bundle.hasExtra(IntentKey.type.getKey())) {
            // Enum valueOf throws IllegalArgumentException if the extra is not the exact name of a
            // DeviceType constant, and NullPointerException if the key is present with a null
            // value.
            mDeviceType = DeviceType.valueOf(bundle.getStringExtra(IntentKey.type.getKey()));
            Logger.d(getLOGTAG(), "type=" + mDeviceType.toString());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_second;
    }

    @Override
    public void initUIData() {
        // Shows the name read in initBundle as the page title.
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
        // Marks that the activity has been stopped at least once. onResume tests this flag.
        isStop = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isStop) {
        }
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem only
     * for positions that have no fragment yet.
     */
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

        @Override
        public Fragment getItem(int position) {
            // Each page fragment is cached in a field and built only on first request, with its
            // arguments set before it is returned to the adapter.
            Fragment fragment = null;
            switch (position) {
                case PAGE_INDEX_SCENE:
                    if (scenePageFragment == null) {
                        Bundle bundle = new Bundle();
                        // With a device type, the fragment gets that type under the data key and a
                        // device page marker under the type key. Without one, it receives only the
                        // id.
                        if (mDeviceType != null) {
                            bundle.putString(IntentKey.data.getKey(), mDeviceType.toString());
                            bundle.putString(IntentKey.type.getKey(), PageType.device.toString());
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
     * Created in initViewsWithoutTitleBar. The page listener toggles its visibility as tabs
     * change.
     */
    TitleBarUtils.TitleBarImageView titleBarImageView;
}
