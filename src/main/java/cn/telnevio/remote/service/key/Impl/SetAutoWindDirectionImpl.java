/*
 * Steps the automatic wind-direction key from ArcVal's current value to a target, one press per
 * position, and records the resulting frame in ArcVal.
 */
package cn.telnevio.remote.service.key.Impl;

import cn.telnevio.remote.model.KeyInfo;
import cn.telnevio.remote.service.key.SetAutoWindDirection;
import cn.telnevio.remote.util.ArcVal;

import com.ds.remote.Device;

public class SetAutoWindDirectionImpl extends BaseArcKeyDown implements SetAutoWindDirection {

	@Override
	public byte[] aFanDirKey(ArcVal.AFANDIR argAfandir) {

		int i = 0;
		ArcVal pArcVal = this.getArcVal();
		ArcVal.AFANDIR downAfandir = pArcVal.getAFanDir();
		byte[] argByte = pArcVal.getBytes();// 获取上一次指令的数据

		// A null target means a single press, which is how the no-argument aFanDirKey advances one
		// position.
		if (argAfandir == null) {
			i = 1;
		} else {
			// Equal values give zero presses, so keyDown sends nothing, but a fresh frame is still
			// built and stored.
			i = argAfandir.getKeyValue() - downAfandir.getKeyValue();

			if (i < 0) {
				i = ArcVal.AFANDIR.LENGTH + i;
			}
		}

		Device.m_keyval = (byte) KeyInfo.ARC_KEY.AFANDIR.ordinal();// ARC_KEY 枚举 afandir在枚举中的位置
		keyDown(i);

		byte[] retnByte = getBytes(argByte);
		pArcVal.setBytes(retnByte);

		return retnByte;
	}

	@Override
	public byte[] aFanDirKey() {
		return aFanDirKey(null);
	}

}
