/*
 * Click callback for a list item, passing its view, position and data.
 */
package com.sn.framework.interf;

import android.view.View;

public interface OnItemListener {
    public void OnItemClick(View view, int position, Object data);
}
