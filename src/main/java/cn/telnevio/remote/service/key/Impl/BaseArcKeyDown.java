/*
 * Shared plumbing for the key handlers. keyDown sends the key code already placed in
 * Device.m_keyval as a key-down ioctl, repeated the requested number of times. getBytes then
 * builds the 21-byte frame that callers store back into ArcVal.
 */
package cn.telnevio.remote.service.key.Impl;

import cn.telnevio.remote.util.ArcVal;
import cn.telnevio.remote.util.CheckSum;

import com.ds.remote.Device;
import com.ds.remote.type_remote_ctl;

public class BaseArcKeyDown {

	private ArcVal arcVal;

	public BaseArcKeyDown() {
		arcVal = ArcVal.getInstance();
	}

	public ArcVal getArcVal() {
		return arcVal;
	}

	/**
	 *
	 * @param argBytes
	 *            上一次指令数据
	 */
	protected byte[] getBytes(byte[] argBytes) {

		byte[] retnByte = new byte[21];

		byte[] checkedBytes = new byte[19];

		byte[] address = Device.HBioctlGetAdrVar();// 获取地址

		// Bytes 0–2 are a fixed header and bytes 3–4 are copied from the previous frame, so
		// argBytes needs at least five bytes.
		retnByte[0] = 0x16;
		retnByte[1] = 0x2;
		retnByte[2] = 0x10;
		retnByte[3] = argBytes[3];
		retnByte[4] = argBytes[4];

		// The address starts at byte 5 and must fit in bytes 5–18; slots it leaves unused stay
		// zero.
		for (int i = 0; i < address.length; i++) {
			retnByte[5 + i] = address[i];
		}

		for (int i = 0; i < checkedBytes.length; i++) {
			checkedBytes[i] = retnByte[i];
		}

		// The checksum covers bytes 0–18, and byte 20 is a fixed trailer.
		retnByte[19] = CheckSum.getCheckSum(checkedBytes);
		retnByte[20] = 0x08;

		return retnByte;
	}

	protected void keyDown(int repeatCount) {
		Device.m_device_type = Device.DEVICE_TYPE.C_ARC_DEVICE;
		Device.m_device = Device.m_device_type.ordinal();//固定值

		int cmd = Device.OPERATION.HB_IOCTL_KeyDn.ordinal();//HB_IOCTL_KeyDn下压
		type_remote_ctl remote_ctl_c = new type_remote_ctl(); // 必须创建
		remote_ctl_c.device = (byte) Device.m_device;
		remote_ctl_c.group = (short) Device.m_arc_group;
		// Device.m_keyval is read here, so callers must set it first. A repeatCount of zero or
		// less sends nothing.
		remote_ctl_c.keyval = (byte) Device.m_keyval;

		for (int j = 0; j < repeatCount; j++) {
			Device.HBioctl(cmd, remote_ctl_c);// 执行下压操作
		}
	}

}
