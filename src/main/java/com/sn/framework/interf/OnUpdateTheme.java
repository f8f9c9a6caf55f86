/*
 * Callback that applies a UITheme; both title-bar base classes implement it.
 */
package com.sn.framework.interf;

public interface OnUpdateTheme {


    public void onUpdateTheme(UITheme theme, boolean isReCreate);

}
