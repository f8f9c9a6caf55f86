/*
 * Hosts the scene, linkage, timer and alarm pages as tabs in a ViewPager under a title bar whose
 * add button opens the editor for the current tab. The gateway id arrives through a SetUtils
 * listener; while it is null the tabs and add button are hidden and a prompt to add a device is
 * shown instead. The page fragments are kept in thisFragments, filled by the pager adapter, so
 * that the current page can be told to reload when the screen comes back after being stopped.
 */
package com.sn.nhui.fragment.phone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarFragment;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.titlebar.TitleBarUtils;
import com.sn.framework.utils.Logger;
import com.sn.framework.widgets.tab.SimplePagerSlidingTabStrip;
import com.sn.nh.model.NHGateway;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.AITypeActivity;
import com.sn.nhui.activity.phone.AlarmEditActivity;
import com.sn.nhui.activity.phone.LinkageEditActivity;
import com.sn.nhui.activity.phone.SceneEditActivity;
import com.sn.nhui.activity.phone.TimerEditActivity;
import com.sn.nhui.utils.SetUtils;

import java.util.ArrayList;

public class SmartFragment extends BaseRxTitleBarFragment {
    /**
     * Tab positions; they must match the order of titles in R.array.smart_tab.
     */
    private static final int PAGE_SCENE = 0;
    private static final int PAGE_LINKAGE = 1;
    private static final int PAGE_TIMER = 2;
    private static final int PAGE_ALARM = 3;

    SimplePagerSlidingTabStrip mTabStrip;
    ViewPager mViewPager;
    TitleBarUtils.TitleBarImageView titleBarImageView;

    View mNoneView;
    View mTabView;

    PagerAdapter mAdapter;


    /**
     * Set in onStop and never cleared, so after the first stop every later resume reloads the
     * current page.
     */
    boolean isStop = false;

    /**
     * Sized from the tab title array and indexed by pager position.
     */
    private BasePageFragment[] thisFragments;

    @Override
    protected void initViewsWithoutTitleBar(View view) {
        mNoneView = view.findViewById(R.id.none_layout);
        mTabView = view.findViewById(R.id.tab_view);
        ((TextView) view.findViewById(R.id.none_text)).setText(R.string.btn_add_aidevice);
        view.findViewById(R.id.btn_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AITypeActivity.class);
                startActivity(intent);
            }
        });
        ((TextView) view.findViewById(R.id.page_title)).setText(R.string.MainTab2);
        titleBarImageView = getTitleBar().addRightImageView(R.drawable.lib_ctrl_title_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing before a gateway id is known. The editor is picked from the current
                // tab, e.g. position 2 opens TimerEditActivity, and gets the gateway id as its id
                // extra.
                if (mNid != null) {
                    int position = mViewPager.getCurrentItem();
                    Intent intent = null;
                    switch (position) {
                        case PAGE_SCENE:
                            intent = new Intent(mContext, SceneEditActivity.class);
                            break;
                        case PAGE_LINKAGE:
                            intent = new Intent(mContext, LinkageEditActivity.class);
                            break;
                        case PAGE_TIMER:
                            intent = new Intent(mContext, TimerEditActivity.class);
                            break;
                        case PAGE_ALARM:
                            intent = new Intent(mContext, AlarmEditActivity.class);
                            break;
                        default:
                            break;
                    }
                    if (intent != null) {
                        intent.putExtra(IntentKey.id.getKey(), mNid);
                        startActivity(intent);
                    }
                }
            }
        });
        mTabStrip = (SimplePagerSlidingTabStrip) view.findViewById(R.id.tabStrip);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        String[] titles = mContext.getResources().getStringArray(R.array.smart_tab);
        thisFragments = new BasePageFragment[titles.length];
        mAdapter = new PagerAdapter(getChildFragmentManager(), titles);
        // A limit of one less than the tab count, e.g. 3 for four titles, keeps every page alive
        // once it has been created.
        mViewPager.setOffscreenPageLimit(titles.length - 1);
        mViewPager.setAdapter(mAdapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        SetUtils.setSecondtabStrip(mContext, mTabStrip);
    }


    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_simple_pager;
    }

    /**
     * Null until the nid listener reports a gateway; checkSize and the add button both depend on
     * it.
     */
    String mNid;


    /**
     * Switches between the tab view and the empty view, and shows the add button only when there
     * is a gateway.
     */
    private void checkSize() {
        if (mNid == null) {
            titleBarImageView.setHide();
            mTabView.setVisibility(View.GONE);
            mNoneView.setVisibility(View.VISIBLE);
        } else {
            titleBarImageView.setShow();
            mTabView.setVisibility(View.VISIBLE);
            mNoneView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initUIData() {
        // The listener may report later than this call, so checkSize also runs right away for the
        // current value of mNid.
        SetUtils.addNidListener(this, mService, new SetUtils.INidListener() {
            @Override
            public void onNidChange(String nid) {
                mNid = nid;
                Logger.d(getLOGTAG(), "nid change=" + nid);
                checkSize();
            }

            @Override
            public void onGatewayList(ArrayList<NHGateway> list) {

            }
        });
        checkSize();
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    private BasePageFragment getCurrentFragment() {
        int position = mViewPager.getCurrentItem();
        return getPositionFragment(position);
    }

    private BasePageFragment getPositionFragment(int position) {
        // Positions outside the array, or pages not yet created, give null.
        if (position >= 0 && position < thisFragments.length) {
            return thisFragments[position];
        }
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume with no earlier stop reloads nothing. The null check skips the reload when the
        // current page is not cached.
        if (isStop) {
            BasePageFragment deviceFragment = getCurrentFragment();
            if (deviceFragment != null) {
                deviceFragment.requestInfo(false);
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

        @Override
        public Fragment getItem(int position) {
            // A cached page is reused so that getItem never makes a second fragment for one
            // position.
            BasePageFragment pageFragment = getPositionFragment(position);
            if (pageFragment == null) {
                switch (position) {
                    case PAGE_SCENE:
                        pageFragment = new PageSceneFragment();
                        break;
                    case PAGE_LINKAGE:
                        pageFragment = new PageLinkageFragment();
                        break;
                    case PAGE_TIMER:
                        pageFragment = new PageTimerFragment();
                        break;
                    case PAGE_ALARM:
                        pageFragment = new PageAlarmFragment();
                        break;
                    default:
                        break;
                }
                // The default branch leaves null, so only positions 0 to 3 get a page.
                thisFragments[position] = pageFragment;
            }
            return pageFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment that the FragmentManager has restored without
            // calling getItem, so the instance is recorded here to keep thisFragments pointing at
            // the live page.
            Object item = super.instantiateItem(container, position);
            if (item instanceof BasePageFragment) {
                thisFragments[position] = (BasePageFragment) item;
            }
            return item;
        }
    }
}
