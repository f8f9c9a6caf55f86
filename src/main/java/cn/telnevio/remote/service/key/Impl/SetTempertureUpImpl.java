/*
 * Handles the temperature-up key: it sets the shared key code, calls the inherited keyDown(1),
 * then builds new state bytes from the prior ones, stores them in the ArcVal and returns them.
 */
package cn.telnevio.remote.service.key.Impl;

import cn.telnevio.remote.model.KeyInfo;
import cn.telnevio.remote.service.key.SetTempertureUp;
import cn.telnevio.remote.util.ArcVal;

import com.ds.remote.Device;

/**
 * 空调温度增加事件
 */
public class SetTempertureUpImpl extends BaseArcKeyDown implements
		SetTempertureUp {

	@Override
	public byte[] tempertureUpKey() {
		ArcVal arcVal = getArcVal();
		byte[] bs = arcVal.getBytes();
		Device.m_keyval = (byte)KeyInfo.ARC_KEY.TUP.ordinal();
		keyDown(1);
		byte[] bs1 = getBytes(bs);
		arcVal.setBytes(bs1);
		return bs1;
	}



}
