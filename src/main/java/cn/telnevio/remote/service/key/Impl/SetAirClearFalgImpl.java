/*
 * Presses the air-clean key enough times to move from the flag stored in ArcVal to the requested
 * one, then rebuilds the frame and stores it back.
 */
package cn.telnevio.remote.service.key.Impl;

import cn.telnevio.remote.model.KeyInfo;
import cn.telnevio.remote.service.key.SetAirClearFalg;
import cn.telnevio.remote.util.ArcVal;

import com.ds.remote.Device;

//设置是否开启空气净化
public class SetAirClearFalgImpl extends BaseArcKeyDown implements
		SetAirClearFalg {

	@Override
	public byte[] airCleanKey(ArcVal.AIRCLEAR_FLAG argAirClearFalg) {

		int i = 0;
		ArcVal pArcVal = this.getArcVal();
		ArcVal.AIRCLEAR_FLAG downAirclearFalg = pArcVal.getAirClearFlag();
		byte[] argByte = pArcVal.getBytes();

		if (argAirClearFalg == null) {
			i = 1;
		} else {
			// Key values form a cycle, so a negative difference wraps: if LENGTH were 3, going
			// from 2 to 0 gives -2 + 3 = 1 press.
			i = argAirClearFalg.getKeyValue() - downAirclearFalg.getKeyValue();

			if (i < 0) {
				i = ArcVal.AIRCLEAR_FLAG.LENGTH + i;
			}
		}

		Device.m_keyval = (byte) KeyInfo.ARC_KEY.AIRCLEAR.ordinal();// ARC_KEY 枚举 airclean在枚举中的位置
		keyDown(i);

		byte[] retnByte = getBytes(argByte);
		pArcVal.setBytes(retnByte);

		return retnByte;
	}

	@Override
	public byte[] airCleanKey() {

		return airCleanKey(null);
	}

}
