/*
 * Fragment-hosting activity base whose initViews builds a TitleBar from R.id.titlebar, optionally
 * with a back button that finishes the activity. It then calls initViewsWithoutTitleBar and
 * applies the user theme. BaseFragmentActivity.onCreate calls initViews, which applies the theme,
 * and then applies the theme again itself. With hasTitleBar false, mTitleBar stays null and only
 * the status bar responds to theme switches.
 */
package com.sn.framework.base;

import android.view.View;

import com.sn.framework.R;
import com.sn.framework.interf.OnUpdateTheme;
import com.sn.framework.interf.UITheme;
import com.sn.framework.titlebar.TitleBar;
import com.sn.framework.utils.Logger;

/**
 * 标题栏类
 */
public abstract class BaseTitleBarFragmentActivity extends BaseFragmentActivity implements OnUpdateTheme {
    TitleBar mTitleBar;

    protected boolean isUpdateTheme() {
        return true;
    }

    protected TitleBar getTitleBar() {
        return mTitleBar;
    }

    protected boolean hasTitleBar() {
        return true;
    }

    protected boolean hasBack() {
        return true;
    }

    @Override
    public void initViews() {
        initTitleBar();
        initViewsWithoutTitleBar();
        onUpdateTheme(UITheme.getUserTheme(), false);
    }

    private void initTitleBar() {
        if (!hasTitleBar()) {
            return;
        }
        // With hasTitleBar true, the layout must contain R.id.titlebar, because the result is
        // used without a null check.
        mTitleBar = (TitleBar) this.findViewById(R.id.titlebar);
        if (hasBack()) {
            mTitleBar.initLeftBtn(R.drawable.lib_ctrl_title_back, true);
            mTitleBar.setOnTitleBtnOnClickListener(new TitleBar.OnTitleBtnOnClickListener() {
                @Override
                public void onLeftBtnClick(View v) {
                    BaseTitleBarFragmentActivity.this.finish();
                }
            });
        } else {
            mTitleBar.setLeftBtnShow(false);
        }
    }

    protected abstract void initViewsWithoutTitleBar();

    /**
     * Overrides the base version without calling super, so theme changes are not passed on to the
     * fragments from getFragments here.
     */
    @Override
    public void onUpdateTheme(UITheme theme, boolean isNextTheme) {
        if (isUpdateTheme()) {
            if (mTitleBar != null) {
                Logger.i(getLOGTAG(), "....update theme...." + theme.getIdx());
                mTitleBar.setTitleBarBackgroundColor(getResources().getColor(theme.getResColor()));
            }
            if (isNextTheme) {
                setSystemBarResource(theme.getResColor());
            }
        }
    }
}
