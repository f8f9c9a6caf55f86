/*
 * Two overloads return command bytes: one takes no argument and one takes an ArcVal.AFANDIR.
 */
package cn.telnevio.remote.service.key;

import cn.telnevio.remote.util.ArcVal;

public interface SetAutoWindDirection {

	public byte[] aFanDirKey();
	
	public byte[] aFanDirKey(ArcVal.AFANDIR aFanDir);
}
