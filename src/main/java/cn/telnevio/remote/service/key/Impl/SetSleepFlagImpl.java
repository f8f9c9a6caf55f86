/*
 * Cycles the sleep key from the flag stored in ArcVal to a target, one press per step, and stores
 * the rebuilt frame.
 */
package cn.telnevio.remote.service.key.Impl;

import cn.telnevio.remote.model.KeyInfo;
import cn.telnevio.remote.service.key.SetSleepFlag;
import cn.telnevio.remote.util.ArcVal;

import com.ds.remote.Device;

public class SetSleepFlagImpl extends BaseArcKeyDown implements SetSleepFlag {

	//设置睡眠状态
	@Override
	public byte[] sleepKey(ArcVal.SLEEP_FLAG argSleepFlag) {
		
		int i =0;
		ArcVal pArcVal = this.getArcVal();
		ArcVal.SLEEP_FLAG downSleepFlag = pArcVal.getSleepFlag();
		byte[] argByte = pArcVal.getBytes();
		
		if(argSleepFlag == null){
			i = 1;
		}else{
			// Example: if LENGTH were 2, going from value 1 to 0 gives -1 + 2 = 1 press; the same
			// target as current gives 0.
			i = argSleepFlag.getKeyValue() - downSleepFlag.getKeyValue();
			
			if(i<0){
				i = ArcVal.SLEEP_FLAG.LENGTH +i;
			}
		}

		// keyDown reads this static, so the key code is set before the presses.
		Device.m_keyval = (byte) KeyInfo.ARC_KEY.SLEEP.ordinal();
		keyDown(i);
		
		byte[] retnByte = getBytes(argByte);
		pArcVal.setBytes(retnByte);
		
		return retnByte;
	}

	@Override
	public byte[] sleepKey() {
		
		return sleepKey(null);
	}
	

}
