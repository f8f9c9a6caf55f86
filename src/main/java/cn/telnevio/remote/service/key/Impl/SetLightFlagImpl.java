/*
 * Steps the light key from the flag held in ArcVal to the target, pressing once per position, and
 * saves the new frame.
 */
package cn.telnevio.remote.service.key.Impl;

import cn.telnevio.remote.model.KeyInfo;
import cn.telnevio.remote.service.key.SetLightFlag;
import cn.telnevio.remote.util.ArcVal;

import com.ds.remote.Device;

public class SetLightFlagImpl extends BaseArcKeyDown implements SetLightFlag {

	@Override
	public byte[] lightKey(ArcVal.LIGHT_FLAG argLightFlag) {
		
		int i =0;
		ArcVal pArcVal = this.getArcVal();
		ArcVal.LIGHT_FLAG downLightFlag = pArcVal.getLightFlag();
		byte[] argByte = pArcVal.getBytes();
		
		// No target means one press, used by the no-argument lightKey.
		if(argLightFlag == null){
			i = 1;
		}else{
			i = argLightFlag.getKeyValue() -downLightFlag.getKeyValue();
			
			if(i<0){
				// Wraps a backward move into the equivalent number of forward presses around the
				// cycle.
				i = ArcVal.LIGHT_FLAG.LENGTH+i;
			}
		}
		
		Device.m_keyval = (byte) KeyInfo.ARC_KEY.LIGHT.ordinal();
		keyDown(i);
		
		byte[] retnByte = getBytes(argByte);
		
		pArcVal.setBytes(retnByte);
		
		return retnByte;
	}

	@Override
	public byte[] lightKey() {
		
		return lightKey(null);
	}
	
	
	
}
