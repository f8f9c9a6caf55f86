/*
 * Activity counterpart of the title-bar fragment: it sets up an optional title bar, lets the
 * subclass build the remaining views, then applies the stored user theme. Here the back button is
 * shown by default and is hidden explicitly when hasBack returns false. A subclass can skip the
 * title bar entirely through hasTitleBar, which leaves mTitleBar null.
 */
package com.sn.framework.base.rx;

import android.view.View;

import com.sn.framework.R;
import com.sn.framework.interf.OnUpdateTheme;
import com.sn.framework.interf.UITheme;
import com.sn.framework.titlebar.TitleBar;
import com.sn.framework.utils.Logger;

public abstract class BaseRxTitleBarFragmentActivity extends BaseRxFragmentActivity implements OnUpdateTheme {

    TitleBar mTitleBar;

    /**
     * 子类是否执行titlebar的主题修改
     *
     * @return
     */
    protected boolean isUpdateTheme() {
        return true;
    }

    /**
     * 获取titlebar
     *
     * @return titlebar
     */
    protected TitleBar getTitleBar() {
        return mTitleBar;
    }


    /**
     * 设置是否有titlebar
     *
     * @return (默认:true)
     */
    protected boolean hasTitleBar() {
        return true;
    }

    /**
     * 当titlebar显示时，是否显示返回按钮
     *
     * @return
     */
    protected boolean hasBack() {
        return true;
    }


    @Override
    public void initViews() {

        initTitleBar();

        initViewsWithoutTitleBar();

        // Passes false, so the first load only tints the title bar and leaves the system bar
        // untouched.
        onUpdateTheme(UITheme.getUserTheme(), false);
    }

    private void initTitleBar() {
        if (!hasTitleBar()) {
            return;
        }
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);

        if (hasBack()) {
            mTitleBar.initLeftBtn(R.drawable.lib_ctrl_title_back, true);
            mTitleBar.setOnTitleBtnOnClickListener(new TitleBar.OnTitleBtnOnClickListener() {
                @Override
                public void onLeftBtnClick(View v) {
                    finish();
                }
            });
        } else {
            mTitleBar.setLeftBtnShow(false);
        }

    }

    protected abstract void initViewsWithoutTitleBar();

    @Override
    public void onUpdateTheme(UITheme theme, boolean isReCreate) {

        if (isUpdateTheme()) {
            // Null when hasTitleBar returned false; the system bar below can still be updated.
            if (mTitleBar != null) {
                Logger.i(getLOGTAG(), "....update theme...." + theme.getIdx());
                mTitleBar.setTitleBarBackgroundColor(getResources().getColor(theme.getResColor()));
            }

            // Only a recreate request also recolours the system bar, using the same colour
            // resource as the title bar.
            if (isReCreate) {
                setSystemBarResource(theme.getResColor());
            }
        }
    }
}
