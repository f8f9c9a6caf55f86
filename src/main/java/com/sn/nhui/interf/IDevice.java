/*
 * Declares one operation: setting a background colour passed as an int.
 */
package com.sn.nhui.interf;

public interface IDevice {
	
	void setBackColor(int color);

}
