/*
 * Two overloads return command bytes: one takes no argument and one takes an ArcVal.ECONOMIC_FLAG.
 */
package cn.telnevio.remote.service.key;

import cn.telnevio.remote.util.ArcVal;

public interface SetEconomicFlag {

	public byte[] economicFlagKey();
	
	public byte[] economicFlagKey(ArcVal.ECONOMIC_FLAG economicFlag);
}
