/*
 * Two overloads return command bytes: one takes no argument and one takes an ArcVal.SLEEP_FLAG.
 */
package cn.telnevio.remote.service.key;

import cn.telnevio.remote.util.ArcVal;

public interface SetSleepFlag {

	public byte[] sleepKey();
	
	public byte[] sleepKey(ArcVal.SLEEP_FLAG sleepFlag);
	
}
