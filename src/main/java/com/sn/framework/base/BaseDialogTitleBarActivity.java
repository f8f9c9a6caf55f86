/*
 * Turns off system bar setup and theme updating for activities shown framed as dialogs.
 */
package com.sn.framework.base;

/**
 * dialog 边框中，不需要设置全屏和颜色
 */
public abstract class BaseDialogTitleBarActivity extends BaseTitleBarActivity {
	@Override
	protected boolean isSetSystemBar() {
		return false;
	}
	@Override
	protected boolean isUpdateTheme(){
		return false;
	}
}
