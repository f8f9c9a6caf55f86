/*
 * Long-click callback for a list item, passing its view, position and data.
 */
package com.sn.framework.interf;

import android.view.View;

public interface OnItemLongListener {
    public void OnLongItemClick(View view, int position, Object data);
}
