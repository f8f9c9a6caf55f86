/*
 * Subclass of BaseRxActivity whose only change is that isSetSystemBar returns false.
 */
package com.sn.framework.base.rx;

/**
 * 透明View的Activity基类，主要规范了使用的标准和流程及新增公共业务处理，
 * 如Toast和Dialog控件
 */
public abstract class BaseRxNoBarActivity extends BaseRxActivity {

	@Override
	protected boolean isSetSystemBar(){
		return false;
	}

}
