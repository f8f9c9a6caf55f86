/*
 * A single no-argument callback for reporting that a tab strip page was selected.
 */
package com.sn.framework.widgets.tab;

public interface OnTabStripChangeListener {

	void onPageSelected();

}
