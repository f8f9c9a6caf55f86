package cn.telnevio.remote.util;

import com.ds.remote.Device;

import java.util.Calendar;

public class Public {

	/**
	 * Which group numbering the URC searches use: america numbers are translated through
	 * BrandList.g_remote_num_tran before they reach the engine.
	 */
	public enum GROUP_LIBRARY {
		asia,
		america
	}

	public static GROUP_LIBRARY group_library = GROUP_LIBRARY.asia;

	public static Device.DEVICE_TYPE DEFAULT_DEVICE_TYPE_ASIA = Device.DEVICE_TYPE.C_ATV_DEVICE;
	public static Device.DEVICE_TYPE DEFAULT_DEVICE_TYPE_AMERICA = Device.DEVICE_TYPE.C_CTV_DEVICE;

	/** Hour of the phone's clock, 0-23. */
	public static int getCurrentHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/** Minute of the phone's clock, 0-59. */
	public static int getCurrentMinute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}
}
