/*
 * Two overloads return command bytes: one takes no argument and one takes an ArcVal.MODE.
 */
package cn.telnevio.remote.service.key;

import cn.telnevio.remote.util.ArcVal;

public interface SetMode {

	public byte[] modeKey();
	
	public byte[] modeKey(ArcVal.MODE mode);
}
