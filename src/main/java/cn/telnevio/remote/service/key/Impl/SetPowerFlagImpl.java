/*
 * Brings the power flag to a target by cycling the power key from ArcVal's current flag, then
 * stores the rebuilt frame.
 */
package cn.telnevio.remote.service.key.Impl;

import cn.telnevio.remote.model.KeyInfo;
import cn.telnevio.remote.service.key.SetPowerFlag;
import cn.telnevio.remote.util.ArcVal;

import com.ds.remote.Device;

//设置开关机状态
public class SetPowerFlagImpl extends BaseArcKeyDown implements SetPowerFlag {

	@Override
	public byte[] powerKey(ArcVal.POWER_FLAG argPowerFlag) {
		
		int i =0;
		ArcVal pArcVal =  this.getArcVal();
		ArcVal.POWER_FLAG downPowerFlag = pArcVal.getPowerFlag();
		byte[] argByte = pArcVal.getBytes();
		
		if(argPowerFlag == null){
			i = 1;
		}else{
			// Asking for the flag already held yields 0 presses, so no key-down is sent although
			// the frame is still rebuilt.
			i = argPowerFlag.getKeyValue() - downPowerFlag.getKeyValue();
			
			if(i<0){
				// Wrapping turns a backward move into forward presses, since the key can only
				// advance.
				i = ArcVal.POWER_FLAG.LENGTH +i;
			}
		}

		Device.m_keyval = (byte) KeyInfo.ARC_KEY.POWER.ordinal();
		keyDown(i);
		
		byte[] retnByte = getBytes(argByte);
		pArcVal.setBytes(retnByte);
		
		return retnByte;
	}

	@Override
	public byte[] powerKey() {
		
		return powerKey(null);
	}

}
