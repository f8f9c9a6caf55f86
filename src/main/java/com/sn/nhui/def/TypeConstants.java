/*
 * Holds the app's device form as a mutable static, phone until reassigned.
 */
package com.sn.nhui.def;

public class TypeConstants {
	//平板或手机
	public enum AppType{
		phone,pad;
	}
	public static AppType APP_TYPE = AppType.phone;

	public static boolean isPhone(){
		return APP_TYPE==AppType.phone;
	}

}
