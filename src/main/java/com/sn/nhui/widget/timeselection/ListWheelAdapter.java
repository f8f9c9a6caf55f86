/*
 * WheelAdapter over a list that turns each element into wheel text: an element implementing this
 * class's OnWheelItemText supplies its own text, any other element uses toString, and a missing
 * element gives null. A null list counts as zero items, and the length, -1 by default, is returned
 * as the maximum length.
 */
package com.sn.nhui.widget.timeselection;

import java.util.List;

public class ListWheelAdapter<T> implements WheelAdapter {

    public static final int DEFAULT_LENGTH = -1;
    private List<T> items;
    private int length;

    public ListWheelAdapter(List<T> items, int length){
        this.items = items;
        this.length = length;
    }

    public ListWheelAdapter(List<T> items){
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
    public String getItem(int index) {
        T obj = getItemObj(index);
        if (obj != null){
            // Only ListWheelAdapter.OnWheelItemText is checked here;
            // AbsListWheelAdapter.OnWheelItemText is a separate type.
            if(obj instanceof OnWheelItemText){
                return ((OnWheelItemText)obj).onGetWheelItemText();
            }else{
                return obj.toString();
            }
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
