/*
 * Packs a universal-remote key press into four bytes (device type ordinal, both group id bytes,
 * key ordinal), logs them as hex and returns them.
 */
package cn.telnevio.remote.service.key.Impl;

import android.util.Log;

import cn.telnevio.remote.model.Key;
import cn.telnevio.remote.service.key.UrcKeyDown;
import cn.telnevio.remote.util.ByteUtil;

import com.ds.remote.Device;

/**
 * urc按键事件
 */
public class UrcKeyDownImpl implements UrcKeyDown {
	/** 设备类型，品牌编号，功能键 */
	byte[] urcVal=new byte[4];
	@Override
	public byte[] keyDown(byte[] groupId,Key key,Device.DEVICE_TYPE type) {
		urcVal[0]=(byte)type.ordinal();
		urcVal[1]=groupId[0];
		urcVal[2]=groupId[1];
		urcVal[3]=(byte)key.getOrdinal();
		Log.d("test", ByteUtil.byte2Hex(urcVal));
		// The one urcVal array is reused and returned on each call, so an earlier result is
		// overwritten.
		return urcVal;
	}

}
