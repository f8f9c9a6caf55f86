/*
 * Wraps a list and a callback that turns each item into its display text. getItemsStr maps the
 * whole list through that callback in order, while getCount and getItem read the list directly.
 * With no callback, getItemsStr returns an empty list, and a null list makes every method throw.
 */
package com.sn.framework.widgets.loopview;

import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class LoopAdapter<T> {
    List<T> list;
    LoopView loopView;
    OnItemText itemText;

    public LoopAdapter(List<T> list, OnItemText itemText) {
        setList(list);
        setItemText(itemText);
    }

    public int getCount() {
        return list.size();
    }

    private void setItemText(OnItemText itemText) {
        this.itemText = itemText;
    }

    private void setList(List<T> list) {
        this.list = list;
    }

    public T getItem(int index) {
        return list.get(index);
    }

    public List<String> getItemsStr() {
        List<String> l = new ArrayList<>();
        for (T t : list) {
            if (itemText != null) {
                l.add(itemText.onGetItemText(t));
            }
        }
        return l;
    }

    public interface OnItemText<T> {
        String onGetItemText(T t);
    }
}
