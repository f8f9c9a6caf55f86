/*
 * Cycles the strong key from ArcVal's stored flag to a target and stores the rebuilt frame.
 */
package cn.telnevio.remote.service.key.Impl;

import cn.telnevio.remote.model.KeyInfo;
import cn.telnevio.remote.service.key.SetStrongFlag;
import cn.telnevio.remote.util.ArcVal;

import com.ds.remote.Device;

public class SetStrongFlagImpl extends BaseArcKeyDown implements SetStrongFlag {

	@Override
	public byte[] strongKey(ArcVal.STRONG_FLAG argStrongFlag) {
		
		int i = 0;
		// Uses ArcVal.getInstance() directly rather than getArcVal(), which returns the reference
		// taken in the BaseArcKeyDown constructor.
		ArcVal pArcVal = ArcVal.getInstance();
		ArcVal.STRONG_FLAG downStrongFlag = pArcVal.getStrongFlag();
		byte[] argByte = pArcVal.getBytes();
		
		if(argStrongFlag == null){
			i = 1;
			
		}else{
			// A negative difference is wrapped by LENGTH; null gives one press.
			i = argStrongFlag.getKeyValue()-downStrongFlag.getKeyValue();
			
			if(i<0){
				i = ArcVal.STRONG_FLAG.LENGTH +i;
			}
		}
		
		Device.m_keyval = (byte) KeyInfo.ARC_KEY.STRONG.ordinal();
		keyDown(i);
		
		byte[] retnByte = getBytes(argByte);
		pArcVal.setBytes(retnByte);
		
		return retnByte;
	}

	@Override
	public byte[] strongKey() {
		
		return strongKey(null);
	}

}
