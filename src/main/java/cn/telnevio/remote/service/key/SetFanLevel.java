/*
 * Two overloads return command bytes: one takes no argument and one takes an ArcVal.FANLEV.
 */
package cn.telnevio.remote.service.key;

import cn.telnevio.remote.util.ArcVal;

public interface SetFanLevel {

	public byte[] fanLevKey();
	
	public byte[] fanLevKey(ArcVal.FANLEV fanLev);
}
