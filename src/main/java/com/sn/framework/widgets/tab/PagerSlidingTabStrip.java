package com.sn.framework.widgets.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Scrollable row of tab views for a ViewPager, filled by ViewPageFragmentAdapter with views of its
 * own layout. The tab of the current page is selected (View.setSelected), so a tab layout shows
 * its state through selectors. With setAllowWidthFull(true) the tabs share the screen width
 * equally; otherwise each keeps its own width and the strip scrolls to keep the current tab in
 * view. Tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private int mScreenWidth;
    private boolean mAllowWidthFull;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        selectTab(pager.getCurrentItem());
    }

    /** Receives the pager's page changes after the strip has handled them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    /** The width (px) that equally shared tabs divide. */
    public void setSceenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
        updateTabWidths();
    }

    public void setAllowWidthFull(boolean allowWidthFull) {
        mAllowWidthFull = allowWidthFull;
        updateTabWidths();
    }

    /** Appends a tab; tapping it shows the page at its index. */
    public void addTab(View tab) {
        final int position = mTabsContainer.getChildCount();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPager != null) {
                    mPager.setCurrentItem(position);
                }
            }
        });
        mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateTabWidths();
        selectTab(mPager == null ? 0 : mPager.getCurrentItem());
    }

    public void removeAllTab() {
        mTabsContainer.removeAllViews();
    }

    public int getTabCount() {
        return mTabsContainer.getChildCount();
    }

    public View getTab(int position) {
        return mTabsContainer.getChildAt(position);
    }

    private void updateTabWidths() {
        int count = mTabsContainer.getChildCount();
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (mAllowWidthFull && count > 0) {
            int total = mScreenWidth > 0 ? mScreenWidth : getWidth();
            if (total > 0) {
                width = total / count;
            }
        }
        for (int i = 0; i < count; i++) {
            View tab = mTabsContainer.getChildAt(i);
            tab.getLayoutParams().width = width;
        }
        mTabsContainer.requestLayout();
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setSelected(i == position);
        }
        final View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Scrolls so that the selected tab is centred where the row allows it.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
