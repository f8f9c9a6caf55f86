/*
 * Two overloads return command bytes: one takes no argument and one takes an ArcVal.POWER_FLAG.
 */
package cn.telnevio.remote.service.key;

import cn.telnevio.remote.util.ArcVal;

public interface SetPowerFlag {
	
	public byte[] powerKey();
	
	public byte[] powerKey(ArcVal.POWER_FLAG powerFlag);
	
}
