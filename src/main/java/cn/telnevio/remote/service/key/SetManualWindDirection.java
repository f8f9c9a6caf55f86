/*
 * Two overloads return command bytes: one takes no argument and one takes an ArcVal.MFANDIR.
 */
package cn.telnevio.remote.service.key;

import cn.telnevio.remote.util.ArcVal;

public interface SetManualWindDirection {

	public byte[] mFandirKey();
	
	public byte[] mFandirKey(ArcVal.MFANDIR mFandir);
	
}
