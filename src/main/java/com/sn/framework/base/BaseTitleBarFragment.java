/*
 * Fragment base whose initViews finds a TitleBar in the inflated layout and adds an optional back
 * button that finishes the host activity. It then calls initViewsWithoutTitleBar and applies the
 * user theme to the title bar background. Unlike the activity versions, the back button is off by
 * default, there is no hasTitleBar switch, and the status bar is never touched.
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
public abstract class BaseTitleBarFragment extends BaseFragment implements OnUpdateTheme {
    TitleBar mTitleBar;
    /**
     * False until initViews has run, so any earlier onUpdateTheme call is ignored.
     */
    private boolean isCanUpdateTheme;

    protected boolean isUpdateTheme() {
        return true;
    }

    protected TitleBar getTitleBar() {
        return mTitleBar;
    }

    protected boolean hasBack() {
        return false;
    }

    @Override
    public void initViews(View layout) {
        initTitleBar(layout);
        initViewsWithoutTitleBar(layout);
        isCanUpdateTheme = true;
        onUpdateTheme(UITheme.getUserTheme(), false);
    }

    private void initTitleBar(View layout) {
        // The result is not null-checked when hasBack is true. Otherwise, a layout without
        // R.id.titlebar leaves mTitleBar null, which onUpdateTheme allows.
        mTitleBar = (TitleBar) layout.findViewById(R.id.titlebar);
        if (hasBack()) {
            mTitleBar.initLeftBtn(R.drawable.lib_ctrl_title_back, true);
            mTitleBar.setOnTitleBtnOnClickListener(new TitleBar.OnTitleBtnOnClickListener() {
                @Override
                public void onLeftBtnClick(View v) {
                    BaseTitleBarFragment.this.getActivity().finish();
                }
            });
        }
    }

    protected abstract void initViewsWithoutTitleBar(View layout);

    @Override
    public void onUpdateTheme(UITheme theme, boolean isNextTheme) {
        if (isCanUpdateTheme) {
            if (isUpdateTheme()) {
                if (mTitleBar != null) {
                    Logger.i(getLOGTAG(), "....update theme...." + theme.getIdx());
                    mTitleBar.setTitleBarBackgroundColor(getResources().getColor(theme.getResColor()));
                }
            }
        }
    }
}
