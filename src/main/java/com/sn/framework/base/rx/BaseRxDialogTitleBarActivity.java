/*
 * Dialog-style title-bar activity that turns off the status-bar tint and theme updating.
 */
package com.sn.framework.base.rx;

/**
 * 	对话框样式的Activity基类，含TitleBar，不设置系统状态栏及主题
 */
public abstract class BaseRxDialogTitleBarActivity extends BaseRxTitleBarActivity {

    @Override
    protected boolean isSetSystemBar() {
        return false;
    }

    @Override
	protected boolean isUpdateTheme() {
		return false;
	}
}
