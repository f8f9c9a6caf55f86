/*
 * Contract for wheel data: the text at an index, the item count and a maximum length.
 */
package com.sn.nhui.widget.timeselection;

public interface WheelAdapter {

    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();

}
