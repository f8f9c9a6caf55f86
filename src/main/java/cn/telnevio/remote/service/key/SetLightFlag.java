/*
 * Two overloads return command bytes: one takes no argument and one takes an ArcVal.LIGHT_FLAG.
 */
package cn.telnevio.remote.service.key;

import cn.telnevio.remote.util.ArcVal;

public interface SetLightFlag {

	public byte[] lightKey();
	
	public byte[] lightKey(ArcVal.LIGHT_FLAG lightFlag);
	
}
