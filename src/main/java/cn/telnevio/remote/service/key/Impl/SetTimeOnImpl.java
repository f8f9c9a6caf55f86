/*
 * Handles the timer-on key by the same steps as timer-off, with the TIMEON code.
 */
package cn.telnevio.remote.service.key.Impl;

import cn.telnevio.remote.model.KeyInfo;
import cn.telnevio.remote.service.key.SetTimeOn;
import cn.telnevio.remote.util.ArcVal;

import com.ds.remote.Device;

public class SetTimeOnImpl extends BaseArcKeyDown implements SetTimeOn {

	@Override
	public byte[] timeOnKey() {
		/** 当前值的封装 */
		ArcVal arcVal = getArcVal();
		// 备份当前值
		byte[] bs = arcVal.getBytes();
		Device.m_keyval = (byte)KeyInfo.ARC_KEY.TIMEON.ordinal();
		keyDown(1);
		// The bytes read before keyDown(1) are the input, so the earlier state is what the new one
		// is built from.
		byte[] newByte = getBytes(bs);
		arcVal.setBytes(newByte);
		return newByte;
	}

}
