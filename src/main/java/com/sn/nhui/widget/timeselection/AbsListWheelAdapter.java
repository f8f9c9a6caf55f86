/*
 * Base WheelAdapter over a list: it supplies item lookup, the item count and the maximum length,
 * and leaves getItem(int) to subclasses. A null list counts as zero items, and an out-of-range
 * index gives null instead of throwing.
 */
package com.sn.nhui.widget.timeselection;

import java.util.List;

public abstract class AbsListWheelAdapter<T> implements WheelAdapter{

    /**
     * Used as the length when none is given; getMaximumLength returns it unchanged.
     */
    public static final int DEFAULT_LENGTH = -1;
    private List<T> items;
    private int length;

    public AbsListWheelAdapter(List<T> items, int length){
        this.items = items;
        this.length = length;
    }

    public AbsListWheelAdapter(List<T> items){
        this(items, DEFAULT_LENGTH);
    }


    public T getItemObj(int index) {
        if (items != null && index >= 0 && index < items.size()){
            return items.get(index);
        }else{
            return null;
        }
    }


    @Override
    public int getItemsCount() {
        return items != null ? items.size() : 0;
    }


    @Override
    public int getMaximumLength() {
        return length;
    }

    public interface OnWheelItemText {

        String onGetWheelItemText();
    }

}
