/*
 * Two overloads return command bytes: one takes no argument and one takes an ArcVal.STRONG_FLAG.
 */
package cn.telnevio.remote.service.key;

import cn.telnevio.remote.util.ArcVal;

public interface SetStrongFlag {

	public byte[] strongKey();
	
	public byte[] strongKey(ArcVal.STRONG_FLAG strongFlag);
}
