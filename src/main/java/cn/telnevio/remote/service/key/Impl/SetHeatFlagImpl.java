/*
 * Toggles or cycles the heat key from ArcVal's stored flag to the requested one and stores the
 * rebuilt frame.
 */
package cn.telnevio.remote.service.key.Impl;

import cn.telnevio.remote.model.KeyInfo;
import cn.telnevio.remote.service.key.SetHeatFlag;
import cn.telnevio.remote.util.ArcVal;

import com.ds.remote.Device;

//设置是否开启制热
public class SetHeatFlagImpl extends BaseArcKeyDown implements SetHeatFlag {

	@Override
	public byte[] heatKey(ArcVal.HEAT_FLAG argHeatFlag) {
		
		int i =0;
		ArcVal pArcVal = this.getArcVal();
		ArcVal.HEAT_FLAG downHeatFlag = pArcVal.getHeatFlag();
		byte[] argByte = pArcVal.getBytes();
		
		if(argHeatFlag == null){
			i = 1;
		}else{
			// A negative difference is wrapped by LENGTH, so the press count is always in
			// 0..LENGTH-1 when both values are in range.
			i = argHeatFlag.getKeyValue() -downHeatFlag.getKeyValue();
			
			if(i<0){
				i = ArcVal.HEAT_FLAG.LENGTH+i;
			}
		}
		
		Device.m_keyval = (byte) KeyInfo.ARC_KEY.HEAT.ordinal();
		keyDown(i);
		
		byte[] retnByte = getBytes(argByte);
		// Storing the frame lets the next handler carry its bytes 3–4 forward.
		pArcVal.setBytes(retnByte);
		
		return retnByte;
	}

	@Override
	public byte[] heatKey() {
		
		return heatKey(null);
	}

}
