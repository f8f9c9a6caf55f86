/*
 * Holder type whose constructor takes a view but keeps no state.
 */
package com.sn.framework.base;

import android.view.View;

public class BaseViewHolder {

	public BaseViewHolder(View view) {
	}

}
