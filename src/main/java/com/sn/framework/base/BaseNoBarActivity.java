/*
 * Subclass base that overrides isSetSystemBar to return false.
 */
package com.sn.framework.base;

/**
 * 不设置状态栏的继承类
 */
public abstract class BaseNoBarActivity extends BaseActivity {
    @Override
    protected boolean isSetSystemBar() {
        return false;
    }
}
