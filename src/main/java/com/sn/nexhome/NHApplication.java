/*
 * Sets the app type to phone before the base onCreate runs, so startup already sees that value.
 */
package com.sn.nexhome;

import com.sn.nhui.def.TypeConstants;

public class NHApplication extends com.sn.nhui.base.NHApplication {

	@Override
	public void onCreate() {
		TypeConstants.APP_TYPE = TypeConstants.AppType.phone;
		super.onCreate();
	}
}
