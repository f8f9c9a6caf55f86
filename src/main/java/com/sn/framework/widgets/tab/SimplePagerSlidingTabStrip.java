/*
 * A text tab strip in a scroll view, bound to a ViewPager by setViewPager. notifyDataSetChanged
 * rebuilds one TextView per adapter page, and updateTabStyles applies padding, size, colour,
 * background and width mode to every tab. The inner page listener tracks two states: the scroll
 * position and offset, which move the drawn indicator every frame, and the selected position,
 * which sets text colours and the scroll target. onDraw paints the indicator, the underline and
 * the dividers over the tab row. Setters for drawn parts only invalidate, while setters for tab
 * properties restyle the existing tabs.
 */
package com.sn.framework.widgets.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text tab strip for a ViewPager: one tab per page, titled by the adapter's getPageTitle. It draws
 * an underline along the bottom, an indicator under the current tab that follows the page scroll,
 * and dividers between tabs. The current tab's text uses the selected text colour. With
 * setShouldExpand(true) the tabs share the strip width; otherwise they keep their own width and
 * the strip scrolls.
 */
public class SimplePagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;

    /**
     * mCurrentPosition and mCurrentPositionOffset follow onPageScrolled for the indicator.
     * mSelectedPosition follows onPageSelected for text colour. During a drag they can differ.
     */
    private int mCurrentPosition;
    private float mCurrentPositionOffset;
    private int mSelectedPosition;

    private final Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mIndicatorColor = 0xFF1E88E5;
    private int mUnderlineColor = 0x1A000000;
    private int mDividerColor = 0x1A000000;
    /**
     * These heights, the paddings and the text size are in px. The constructor sets them from dp
     * and sp values.
     */
    private int mIndicatorHeight;
    private int mUnderlineHeight;
    private int mDividerPadding;
    private int mTabPadding;
    private int mTextSize;
    private int mTextColor = 0xFF666666;
    private int mSelectedTextColor = 0xFF1E88E5;
    /**
     * 0 means no tab background.
     */
    private int mTabBackgroundResId;
    private boolean mShouldExpand;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of the two visible during a scroll, and positionOffset (0
            // to 1) is how far the view has moved toward the next page.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mSelectedPosition = position;
            // Restyles first, so the new colours are set before the strip scrolls to the tab.
            updateTabStyles();
            scrollToTab(position);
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

    public SimplePagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public SimplePagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The container fills the strip when the tabs are narrower than it. Without this, the
        // weighted widths of setShouldExpand would have no width to share.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default. The indicator, underline and dividers are all drawn
        // there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Example with density 2: indicator 6px, underline 2px, divider padding 24px, tab padding
        // 32px.
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (3 * density);
        mUnderlineHeight = (int) (1 * density);
        mDividerPadding = (int) (12 * density);
        mTabPadding = (int) (16 * density);
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        // Keeps the divider at least 1px wide on screens with density below 1.
        mDividerPaint.setStrokeWidth(Math.max(1, (int) density));
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the old pager so its page changes no longer move this strip.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        // Both positions start at the pager's current item, so the indicator and the coloured tab
        // agree before any scroll.
        mSelectedPosition = mCurrentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Receives the pager's page changes after the strip has handled them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Clearing comes before the checks, so with no pager or adapter the strip is left empty.
        mTabsContainer.removeAllViews();
        if (mPager == null || mPager.getAdapter() == null) {
            return;
        }
        int count = mPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = mPager.getAdapter().getPageTitle(i);
            // A null title becomes an empty tab.
            addTextTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
    }

    private void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setMaxLines(1);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tabs are only built by notifyDataSetChanged after it has found a pager, so
                // mPager is set when a tab exists.
                mPager.setCurrentItem(position);
            }
        });
        // The container was just cleared, so the tab index equals the page index.
        mTabsContainer.addView(tab, position);
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // Width 0 with weight 1 splits the strip equally. For example, 3 tabs in 360px get
            // 120px each.
            tab.setLayoutParams(mShouldExpand
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            // Colour follows the selected page, not the scroll position, so it changes only when a
            // page is selected.
            tab.setTextColor(i == mSelectedPosition ? mSelectedTextColor : mTextColor);
            tab.setSelected(i == mSelectedPosition);
            if (mTabBackgroundResId != 0) {
                tab.setBackgroundResource(mTabBackgroundResId);
            } else {
                // Clears a background left from an earlier setTabBackground call when resId is
                // back to 0.
                tab.setBackground(null);
            }
        }
    }

    private void scrollToTab(int position) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab. For example, tab left 400, tab width 100 and strip width 300 give a
            // scroll of 300, which places the tab at 100 to 200. HorizontalScrollView clamps
            // targets outside the scroll range, so end tabs cannot be fully centred.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        // Nothing is drawn in the layout editor or when there are no tabs.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();

        // getChildAt returns null for an index out of range, which skips the indicator.
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current != null && mIndicatorHeight > 0) {
            float left = current.getLeft();
            float right = current.getRight();
            // Slides toward the next tab as the page scrolls.
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            if (next != null && mCurrentPositionOffset > 0f) {
                // Linear blend between the two tabs. For example, offset 0.25, current left 0 and
                // next left 120 give left 30.
                left = mCurrentPositionOffset * next.getLeft() + (1f - mCurrentPositionOffset) * left;
                right = mCurrentPositionOffset * next.getRight() + (1f - mCurrentPositionOffset) * right;
            }
            mRectPaint.setColor(mIndicatorColor);
            canvas.drawRect(left, height - mIndicatorHeight, right, height, mRectPaint);
        }

        if (mUnderlineHeight > 0) {
            mRectPaint.setColor(mUnderlineColor);
            // Spans the whole container, including tabs scrolled out of view. It is drawn after
            // the indicator, so it paints over the indicator's bottom pixels.
            canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mRectPaint);
        }

        // A fully transparent colour skips the dividers. The loop stops at count - 1, so no
        // divider follows the last tab.
        if (Color.alpha(mDividerColor) != 0) {
            mDividerPaint.setColor(mDividerColor);
            for (int i = 0; i < count - 1; i++) {
                View tab = mTabsContainer.getChildAt(i);
                canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mDividerPaint);
            }
        }
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    /** px */
    public void setIndicatorHeight(int height) {
        // 0 hides the indicator.
        mIndicatorHeight = height;
        invalidate();
    }

    /** px */
    public void setUnderlineHeight(int height) {
        // 0 hides the underline.
        mUnderlineHeight = height;
        invalidate();
    }

    public void setDividerColor(int color) {
        // A colour with alpha 0 hides the dividers.
        mDividerColor = color;
        invalidate();
    }

    /** Space (px) above and below each divider. */
    public void setDividerPadding(int padding) {
        mDividerPadding = padding;
        invalidate();
    }

    /** Left and right padding (px) of every tab. */
    public void setTabPaddingLeftRight(int padding) {
        mTabPadding = padding;
        // Applies to the existing tabs now. Tabs built later get the same value through
        // notifyDataSetChanged.
        updateTabStyles();
    }

    /** Tab text size in px. */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        updateTabStyles();
    }

    /** Background drawable of every tab; 0 for none. */
    public void setTabBackground(int resId) {
        mTabBackgroundResId = resId;
        updateTabStyles();
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        // Replaces the layout params of every tab, switching between equal weights and
        // wrap-content widths.
        updateTabStyles();
    }
}
