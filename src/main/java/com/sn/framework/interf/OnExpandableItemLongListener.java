/*
 * Long-click callbacks for group and child rows of an expandable list, with expand state and data.
 */
package com.sn.framework.interf;

import android.view.View;

public interface OnExpandableItemLongListener {

    void onLongGroupItemLongClick(View view, int groupPosition, boolean isExpand, Object data);

    void onLongChildItemClick(View view, int groupPosition, int childPosition, boolean isExpand, Object data);
}
