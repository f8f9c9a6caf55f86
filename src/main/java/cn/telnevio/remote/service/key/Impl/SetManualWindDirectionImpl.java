/*
 * Cycles the manual wind-direction key from ArcVal's current direction to a target and records the
 * resulting frame.
 */
package cn.telnevio.remote.service.key.Impl;

import cn.telnevio.remote.model.KeyInfo;
import cn.telnevio.remote.service.key.SetManualWindDirection;
import cn.telnevio.remote.util.ArcVal;

import com.ds.remote.Device;

public class SetManualWindDirectionImpl extends BaseArcKeyDown implements
		SetManualWindDirection {

	@Override
	public byte[] mFandirKey(ArcVal.MFANDIR argMfandir) {
		
		int i =0;
		ArcVal pArcVal = this.getArcVal();
		ArcVal.MFANDIR downMfandir = pArcVal.getMFanDir();
		byte[] argByte = pArcVal.getBytes();
		
		if(argMfandir == null){
			i =1;
		}else{
			// Example: if LENGTH were 5, going from value 4 to 1 gives -3, which wraps to 2
			// presses (4→0→1).
			i = argMfandir.getKeyValue() -downMfandir.getKeyValue();
			
			if(i<0){
				i = ArcVal.MFANDIR.LENGTH+i;
			}
		}
		
		// keyDown reads this static, so it must be set before the presses.
		Device.m_keyval = (byte) KeyInfo.ARC_KEY.MFANDIR.ordinal();
		keyDown(i);
		
		byte[] retnByte = getBytes(argByte);
		pArcVal.setBytes(retnByte);
		return retnByte;
	}

	@Override
	public byte[] mFandirKey() {
		
		return mFandirKey(null);
	}

	
}
