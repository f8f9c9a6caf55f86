/*
 * Base fragment that finds a title bar in its view, optionally adds a back button to it, and tints
 * it with the user's theme colour. initViews runs a fixed sequence: locate the title bar, let the
 * subclass build the rest of the view, then unlock and apply theming. The isCanUpdateTheme flag
 * keeps onUpdateTheme from doing anything until that sequence has finished. Theme changes that
 * arrive earlier are ignored rather than reaching an unprepared view.
 */
package com.sn.framework.base.rx;

import android.view.View;

import com.sn.framework.R;
import com.sn.framework.interf.OnUpdateTheme;
import com.sn.framework.interf.UITheme;
import com.sn.framework.titlebar.TitleBar;
import com.sn.framework.utils.Logger;

/**
 * <1>初始化视图：<br/>
 * 由于布局基本上是带有titlebar，所以直接实现了titlebar的初始化；<br/>
 * 初始化的方法又分成两个：<br/>
 * 第一个方法：负责初始化titlebar；<br/>
 * 第二个方法：负责初始化titlebar以外的视图；<br/>
 * initViewsWithoutTitleBar标记为abstract，需要继承的子类去实现。<br/>
 * <2>titlebar左侧返回按钮默认不显示。<br/>
 * hasBack设置titlebar左侧返回按钮是否显示<br/>
 */
public abstract class BaseRxTitleBarFragment extends BaseRxFragment implements OnUpdateTheme {

    private boolean isCanUpdateTheme;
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
     * 当titlebar显示时，是否显示返回按钮
     *
     * @return
     */
    protected boolean hasBack() {
        return false;
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    @Override
    public void initViews(View view) {

        initTitleBar(view);

        initViewsWithoutTitleBar(view);

        // Set only after the subclass views exist, so the theme call just below is the first one
        // that can take effect.
        isCanUpdateTheme = true;

        onUpdateTheme(UITheme.getUserTheme(), false);
    }

    private void initTitleBar(View view) {

        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);

        // When hasBack returns true, the layout must contain R.id.titlebar. The button finishes
        // the hosting activity, not just this fragment.
        if (hasBack()) {
            mTitleBar.initLeftBtn(R.drawable.lib_ctrl_title_back, true);
            mTitleBar.setOnTitleBtnOnClickListener(new TitleBar.OnTitleBtnOnClickListener() {
                @Override
                public void onLeftBtnClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    protected abstract void initViewsWithoutTitleBar(View view);

    @Override
    public void onUpdateTheme(UITheme theme, boolean isReCreate) {
        // All three conditions must hold. A subclass can turn off tinting by overriding
        // isUpdateTheme.
        if (isCanUpdateTheme && isUpdateTheme() && mTitleBar != null) {
            Logger.i(getLOGTAG(), "....update theme...." + theme.getIdx());
            mTitleBar.setTitleBarBackgroundColor(getResources().getColor(theme.getResColor()));
        }
    }
}
