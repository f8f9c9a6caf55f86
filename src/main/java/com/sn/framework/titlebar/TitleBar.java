/*
 * A custom title bar with a left image button, a title text, an area on the right for extra views,
 * two marker views and a separator line. The constructor inflates the layout into itself and only
 * stores the styled attributes. onFinishInflate then finds the child views and applies those
 * stored values. Every setter that touches a child view therefore needs onFinishInflate to have
 * run first. Clicks on the left button and the title are passed to two optional callbacks, while
 * views added on the right keep their own listeners.
 */
package com.sn.framework.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.framework.R;
import com.sn.framework.titlebar.TitleBarUtils.TitleBarImageView;
import com.sn.framework.titlebar.TitleBarUtils.TitleBarTextView;

/**
 * 自定义的TitleBar 应用主要的界面都需要TitleBar
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {

    private ImageView mLeftBtn;
    /**
     * -1 means no drawable was set. In that case onFinishInflate leaves the left button invisible
     * and getLeftResId returns -1.
     */
    private int mLeftBtnResId = -1;
    private TextView mTitleTextView;
    private String mTitle;
    private LinearLayout mRightLayout;
    private View mLine;
    private View mRightNew;
    private View mLeftNew;

    private int mBgColor;
    private int mTitleColor;
    /**
     * These flags are needed because getColor falls back to -1, which as an ARGB int is opaque
     * white. Without the flags, an explicitly configured white could not be told apart from no
     * value.
     */
    private boolean mHasBgColor;
    private boolean mHasTitleColor;
    private LinearLayout mLayout;
    /**
     * @Fields mCallBack : 按钮点击回调接口
     */
    private OnTitleBtnOnClickListener mCallBack = null;
    /**
     * @Fields mTitleTagCallBack : 标题点击回调接口
     */
    private OnTitleTagOnClickListener mTitleTagCallBack = null;

    public interface OnTitleBtnOnClickListener {
        void onLeftBtnClick(View leftBtn);
    }

    public interface OnTitleTagOnClickListener {
        void onTitleTagClick(View titleTag);
    }

    /**
     * @param mCallBack the mCallBack to set
     */
    public void setOnTitleBtnOnClickListener(OnTitleBtnOnClickListener mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * @param mTitleTagCallBack the mTitleTagCallBack to set
     */
    public void setOnTitleTagOnClickListener(
            OnTitleTagOnClickListener mTitleTagCallBack) {
        this.mTitleTagCallBack = mTitleTagCallBack;
    }

    /**
     * 构造此view所调用的方法
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // attachToRoot is true, so the layout's children become children of this TitleBar, and
        // findViewById on it can find them later.
        LayoutInflater.from(context).inflate(R.layout.widgets_titlebar, this,
                true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Titlebar,
                defStyle, 0);
        // The title is kept as a String here because mTitleTextView does not exist yet.
        // onFinishInflate copies it into the view.
        int titleId = a.getResourceId(R.styleable.Titlebar_titlebar_title, -1);
        if (titleId != -1) {
            this.mTitle = context.getString(titleId);
        }
        int leftBtnResId = a.getResourceId(
                R.styleable.Titlebar_titlebar_leftDrawable, -1);
        if (leftBtnResId != -1) {
            mLeftBtnResId = leftBtnResId;
        }
        mBgColor = a.getColor(R.styleable.Titlebar_titlebar_bgColor, -1);
        mTitleColor = a.getColor(R.styleable.Titlebar_titlebar_titleColor, -1);
        mHasBgColor = a.hasValue(R.styleable.Titlebar_titlebar_bgColor);
        mHasTitleColor = a.hasValue(R.styleable.Titlebar_titlebar_titleColor);
        // The TypedArray is recycled only after every attribute has been read. Reading from it
        // afterwards is not allowed.
        a.recycle();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both the left button and the title text use this TitleBar as their click listener, so
        // onClick must tell them apart by view id.
        mLeftBtn = (ImageView) findViewById(R.id.titlebar_imageview);
        mLeftBtn.setOnClickListener(this);
        // The left button becomes visible only when the titlebar_leftDrawable attribute gave a
        // drawable. INVISIBLE, not GONE, keeps its space, so the title does not shift.
        if (mLeftBtnResId != -1) {
            mLeftBtn.setImageResource(mLeftBtnResId);
            mLeftBtn.setVisibility(View.VISIBLE);
        } else {
            mLeftBtn.setVisibility(View.INVISIBLE);
        }

        mRightLayout = (LinearLayout) findViewById(R.id.title_right_view);

        mTitleTextView = (TextView) findViewById(R.id.title_tag);
        mTitleTextView.setOnClickListener(this);
        mTitleTextView.setText(mTitle);

        mLeftNew = findViewById(R.id.title_new_left);
        mRightNew = findViewById(R.id.title_new_right);
        mLayout = (LinearLayout) findViewById(R.id.titlebar_layout);
        mLine = findViewById(R.id.titlebar_line);

        // Colors are applied only when the attributes were present. Otherwise the colors from the
        // inflated layout stay as they are.
        if (mHasBgColor) {
            setTitleBarBackgroundColor(mBgColor);
        }

        if (mHasTitleColor)
            setTitleColor(mTitleColor);
    }

    /**
     * GONE removes the marker from the layout, unlike the left button, which is only made
     * INVISIBLE.
     */
    public void setLeftNewShow(boolean show) {
        if (show)
            mLeftNew.setVisibility(View.VISIBLE);
        else
            mLeftNew.setVisibility(View.GONE);
    }

    public void setRightNewShow(boolean show) {
        if (show)
            mRightNew.setVisibility(View.VISIBLE);
        else
            mRightNew.setVisibility(View.GONE);
    }

    public int getLeftResId() {
        return mLeftBtnResId;
    }

    /**
     * Hides with INVISIBLE so the button keeps its space in the layout.
     */
    public void setLeftBtnShow(boolean show) {
        if (show)
            mLeftBtn.setVisibility(View.VISIBLE);
        else
            mLeftBtn.setVisibility(View.INVISIBLE);
    }

    public void setLeftBtnImageRes(int resId) {
        // The image is reloaded only when the id changes. For example, calling this with the id
        // already read from the layout attributes does nothing. Visibility is never changed here.
        if (this.mLeftBtnResId != resId) {
            this.mLeftBtnResId = resId;
            mLeftBtn.setImageResource(this.mLeftBtnResId);
        }
    }

    /**
     * Sets the image (skipped if the id is unchanged), then sets visibility from show.
     */
    public void initLeftBtn(int resId, boolean show) {
        setLeftBtnImageRes(resId);
        if (show)
            mLeftBtn.setVisibility(View.VISIBLE);
        else
            mLeftBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Changes only visibility. The current image and mLeftBtnResId stay as they are.
     */
    public void initLeftBtn(boolean showBackBtn) {
        if (showBackBtn) {
            mLeftBtn.setVisibility(View.VISIBLE);
        } else {
            mLeftBtn.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitleTag(int resId) {
        mTitleTextView.setText(resId);
    }

    /**
     * Sets the title from a string resource id and shows or hides the left button in one call.
     */
    public void initBar(int resId, boolean showBackBtn) {
        setTitleTag(resId);
        initLeftBtn(showBackBtn);
    }

    /**
     * Despite its name, resId here is the title text itself and goes to setTitleTag(String).
     */
    public void initBar(String resId, boolean showBackBtn) {
        setTitleTag(resId);
        initLeftBtn(showBackBtn);
    }

    public void setTitleTag(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * 更改Titlebar的背景颜色,同事设置分隔线的颜色和背景颜色相同
     *
     * @param colorRes 颜色值
     */
    public void setTitleBarBackgroundColor(int colorRes) {
        // The argument is a color value, not a resource id. The separator line gets the same color
        // so it blends in. Call setLineColor afterwards to give the line a different color.
        mLayout.setBackgroundColor(colorRes);
        mLine.setBackgroundColor(colorRes);
    }

    public void setTitleColor(int colorRes) {
        mTitleTextView.setTextColor(colorRes);
    }

    public void setLineColor(int color) {
        mLine.setBackgroundColor(color);
    }

    /**
     * Inflates a fresh image item, appends it after the views already on the right, and returns
     * the holder so the caller can later change its image or visibility.
     */
    public TitleBarImageView addRightImageView(final int resId,
                                               OnClickListener listener) {
        TitleBarImageView imageView = TitleBarUtils.getImageView(getContext(), resId,
                listener);
        addRightView(imageView.view);
        return imageView;
    }

    /**
     * Uses the framework's titlebarRightTextColor resource as the default text color. The overload
     * below takes an explicit color instead.
     */
    public TitleBarTextView addRightTextView(final int textId,
                                             OnClickListener listener) {
        TitleBarTextView textView = TitleBarUtils.getTextView(getContext(), textId,
                getResources().getColor(R.color.titlebarRightTextColor), listener);
        addRightView(textView.view);
        return textView;
    }

    public TitleBarTextView addRightTextView(final int textId, final int textColor,
                                             OnClickListener listener) {
        TitleBarTextView textView = TitleBarUtils.getTextView(getContext(), textId,
                textColor, listener);
        addRightView(textView.view);
        return textView;
    }

    /**
     * A null view, or a call made before onFinishInflate has found mRightLayout, is silently
     * ignored.
     */
    public void addRightView(View v) {
        if (mRightLayout != null) {
            if (v != null)
                mRightLayout.addView(v);
        }
    }

    public void removeRightView(View v) {
        if (mRightLayout != null) {
            if (v != null)
                mRightLayout.removeView(v);
        }
    }
    /**
     * Removes every view added on the right, including ones added through the addRight helpers.
     */
    public void removeRightAllViews() {
        if (mRightLayout != null) {
            mRightLayout.removeAllViews();
        }
    }

    @Override
    public void onClick(View v) {
        // A title click returns early only when a title callback is set. Otherwise it falls
        // through, but the id test below lets only the left button reach mCallBack, so the title
        // click is dropped.
        if (v.getId() == R.id.title_tag && mTitleTagCallBack != null) {
            mTitleTagCallBack.onTitleTagClick(v);
            return;
        }
        // The inner null check repeats the outer one. Only the left button's id passes the test.
        if (mCallBack != null) {
            if (v.getId() == R.id.titlebar_imageview && mCallBack != null)
                // 左侧的ImageView响应时候
                mCallBack.onLeftBtnClick(v);
        }
    }
}
