/*
 * Cycles the economic-mode key from ArcVal's stored flag to the requested one and saves the
 * rebuilt frame.
 */
package cn.telnevio.remote.service.key.Impl;

import cn.telnevio.remote.model.KeyInfo;
import cn.telnevio.remote.service.key.SetEconomicFlag;
import cn.telnevio.remote.util.ArcVal;

import com.ds.remote.Device;

//设置是否开启节能模式
public class SetEconomicFlagImpl extends BaseArcKeyDown implements SetEconomicFlag{

	@Override
	public byte[] economicFlagKey(ArcVal.ECONOMIC_FLAG argEconomicFlag) {
		
		int i = 0;
		ArcVal pArcVal = this.getArcVal();
		ArcVal.ECONOMIC_FLAG downEconomicFlag = pArcVal.getEconomicFlag();
		byte[] argByte = pArcVal.getBytes();
		
		if(argEconomicFlag ==null){
			i =1;
		}else{
			i = argEconomicFlag.getKeyValue() - downEconomicFlag.getKeyValue();
			
			if(i<0){
				i = ArcVal.ECONOMIC_FLAG.LENGTH+i;
			}
		}
		
		// keyDown copies Device.m_keyval into its control struct, so the key code has to be set
		// before the presses.
		Device.m_keyval = (byte) KeyInfo.ARC_KEY.ECONOMIC.ordinal();
		keyDown(i);
		
		// argByte was read before the presses, so bytes 3–4 come from the frame stored by the
		// previous handler call.
		byte[] retnByte = getBytes(argByte);
		pArcVal.setBytes(retnByte);
		
		return retnByte;
		
	}
	
	@Override
	public byte[] economicFlagKey() {
		
		return economicFlagKey(null);
	}

}
