/*
 * Adjusts temperature with two keys. tempertureKey presses TDOWN or TUP as many times as the
 * target is below or above the value stored in ArcVal, while tempertureDownKey presses TDOWN once.
 * Both rebuild the frame and store it in ArcVal.
 */
package cn.telnevio.remote.service.key.Impl;

import cn.telnevio.remote.model.KeyInfo;
import cn.telnevio.remote.service.key.SetTempertureDown;
import cn.telnevio.remote.util.ArcVal;

import com.ds.remote.Device;

public class SetTempertureDownImpl extends BaseArcKeyDown implements
		SetTempertureDown {

	// 按目标温度与当前温度之差，重复按下降温或升温键
	@Override
	public byte[] tempertureKey(ArcVal.TEMPERTURE argTempertureFlag) {

		int i = 0;

		ArcVal pArcVal = this.getArcVal();

		ArcVal.TEMPERTURE downTemperture = pArcVal.getTemp();
		byte[] argByte = pArcVal.getBytes();

		// Null target falls back to a single TDOWN press.
		if (argTempertureFlag == null) {
			i = 1;
			Device.m_keyval = (byte) KeyInfo.ARC_KEY.TDOWN.ordinal();
		} else {
			// No wrap here: the sign picks the key. A target 3 below gives 3 TDOWN presses, 2
			// above gives 2 TUP presses, and equal selects TUP with 0 presses.
			i = argTempertureFlag.getKeyValue()
					- downTemperture.getKeyValue();

			if (i < 0) {
				i = Math.abs(i);
				Device.m_keyval = (byte) KeyInfo.ARC_KEY.TDOWN.ordinal();
			} else {
				Device.m_keyval = (byte) KeyInfo.ARC_KEY.TUP.ordinal();
			}
		}
		
		keyDown(i);

		byte[] retnByte = getBytes(argByte);
		pArcVal.setBytes(retnByte);
		
		return retnByte;
	}

	// 调小一度
	@Override
	public byte[] tempertureDownKey() {

		ArcVal pArcVal = this.getArcVal();

		byte[] argByte = pArcVal.getBytes();
		Device.m_keyval = (byte) KeyInfo.ARC_KEY.TDOWN.ordinal();// 减

		// Always one press, whatever temperature ArcVal holds.
		keyDown(1);

		byte[] retnByte = getBytes(argByte);
		pArcVal.setBytes(retnByte);
		
		return retnByte;
	}
}
