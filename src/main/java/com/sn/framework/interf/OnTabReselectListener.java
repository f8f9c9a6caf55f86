/*
 * Declares a single no-argument callback for reacting to a reselected tab.
 */
package com.sn.framework.interf;

public interface OnTabReselectListener {
    void onTabReselect();
}
