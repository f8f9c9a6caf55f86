/*
 * Activity base that adds a TitleBar and theme coloring on top of BaseRxActivity. Its initViews
 * finds the title bar, sets a back button that finishes the activity or hides the left button,
 * runs the subclass initViewsWithoutTitleBar, then applies the current user theme once.
 * onUpdateTheme colors the title bar with the theme color and, only for a real theme switch, the
 * status bar too; returning false from isUpdateTheme turns both off.
 */
package com.sn.framework.base.rx;

import android.view.View;

import com.sn.framework.R;
import com.sn.framework.interf.OnUpdateTheme;
import com.sn.framework.interf.UITheme;
import com.sn.framework.titlebar.TitleBar;
import com.sn.framework.utils.Logger;

/**
 * 自定义TitleBar的Activity基类，主要规范了使用的标准和流程及在此基础上新增TitleBar和theme更新流程
 */
public abstract class BaseRxTitleBarActivity extends BaseRxActivity implements OnUpdateTheme {

	/**
	 * Stays null when hasTitleBar is false; onUpdateTheme checks for that.
	 */
	TitleBar mTitleBar;

	protected boolean isUpdateTheme() {
		return true;
	}

	/**
	 * 得到titlebar
	 */
	protected TitleBar getTitleBar() {
		return mTitleBar;
	}

	/**
	 * 是否有TitleBar
	 */
	protected boolean hasTitleBar() {
		return true;
	}

	/**
	 * 是否有返回键
	 */
	protected boolean hasBack() {
		return true;
	}

	@Override
	public void initViews() {
		initTitleBar();
		initViewsWithoutTitleBar();
		// fromSwitchTheme is false here, so this first apply colors only the title bar and leaves
		// the status bar alone.
		onUpdateTheme(UITheme.getUserTheme(), false);

	}

	private void initTitleBar() {
		// When hasTitleBar is true, the layout must contain a TitleBar with id titlebar, because
		// both branches below dereference it.
		if (!hasTitleBar())
			return;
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

	/**
	 * 初始化子类View
	 */
	protected abstract void initViewsWithoutTitleBar();

	@Override
	public void onUpdateTheme(UITheme skin, boolean fromSwitchTheme) {
		if (isUpdateTheme()) {
			if (mTitleBar != null) {
				Logger.i(getLOGTAG(), "....update theme...." + skin.getIdx());
				// getColor turns the theme's color resource id into the color value the title bar
				// needs.
				mTitleBar.setTitleBarBackgroundColor(getResources().getColor(skin.getResColor()));
			}
			if (fromSwitchTheme)
				setSystemBarResource(skin.getResColor());


		}

	}
}
