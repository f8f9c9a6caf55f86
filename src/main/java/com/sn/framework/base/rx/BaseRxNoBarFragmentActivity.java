/*
 * Makes isSetSystemBar false, so the status bar is tinted transparent and later status bar setters
 * do nothing.
 */
package com.sn.framework.base.rx;

/**
 * 透明View的Fragment Activity基类，主要规范了使用的标准和流程及新增公共流程
 */
public abstract class BaseRxNoBarFragmentActivity extends BaseRxFragmentActivity {

	@Override
	protected boolean isSetSystemBar(){
		return false;
	}
}
