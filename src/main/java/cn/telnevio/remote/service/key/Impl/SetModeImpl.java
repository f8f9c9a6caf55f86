/*
 * Cycles the mode key from the mode stored in ArcVal to the requested one, logging the press count
 * and the resulting frame.
 */
package cn.telnevio.remote.service.key.Impl;

import android.util.Log;

import cn.telnevio.remote.model.KeyInfo;
import cn.telnevio.remote.service.key.SetMode;
import cn.telnevio.remote.util.ArcVal;
import cn.telnevio.remote.util.ByteUtil;

import com.ds.remote.Device;

public class SetModeImpl extends BaseArcKeyDown implements SetMode {

	@Override
	public byte[] modeKey(ArcVal.MODE argMode) {
		
		int i =0;
		ArcVal pArcVal = this.getArcVal();
		ArcVal.MODE downArcMode = pArcVal.getMode();
		byte[] argByte = pArcVal.getBytes();
		
		
		if(argMode == null){
			i = 1;
		}else{
			i = argMode.getKeyValue()-downArcMode.getKeyValue();
			// Logs the raw difference before wrapping; the second log shows the press count
			// actually used.
			Log.d("setMode", "i="+i);
			if(i<0){
				// Example: if LENGTH were 5, going from mode value 3 to 0 gives -3 + 5 = 2
				// presses.
				i = i+ArcVal.MODE.LENGTH;
			}
		}
			
		Log.d("setMode", "i="+i);

		Device.m_keyval = (byte) KeyInfo.ARC_KEY.MODE.ordinal();
		keyDown(i);
		
		byte[] retnByte = getBytes(argByte);
		pArcVal.setBytes(retnByte);
		
		Log.d("newTest", "设置模式"+ByteUtil.byte2Hex(retnByte));
		
		return retnByte;
	}

	@Override
	public byte[] modeKey() {
		
		return modeKey(null);
	}
	
	
	
}
