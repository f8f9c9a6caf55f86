/*
 * Maps device sub-types to command sets and to category checks used by the UI, plus a color
 * interpolation helper and scene id prefixing. Sub-types come from Extra_UIKt.devTypeId2SubEnum,
 * and every classifier here treats a null sub-type as matching nothing. The command lookups return
 * null when a sub-type has no command set. The category checks (isLight, isPannelBtn, isCurtain)
 * are reused by getDeviceSimpleCmd and isAreaToNextPage, so a change to a group changes both.
 */
package com.sn.nhui.utils;

import android.graphics.Color;

import com.sn.nh.gen.AppData;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.model.WifiCmdEnum;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.def.UILibConstants;

public class ValueUtils {

	/**
	 * Interpolates each ARGB channel on its own. For example, alpha from 0 to 255 at fraction 0.5
	 * gives 0 + round(127.5) = 128. Fraction 0 returns fromColor's channels and 1 returns
	 * toColor's.
	 */
	public static int interpLinearColor(int fromColor, int toColor, float fraction) {
		final int a = mean(Color.alpha(fromColor), Color.alpha(toColor), fraction);
		final int r = mean(Color.red(fromColor), Color.red(toColor), fraction);
		final int g = mean(Color.green(fromColor), Color.green(toColor), fraction);
		final int b = mean(Color.blue(fromColor), Color.blue(toColor), fraction);
		return Color.argb(a, r, g, b);
	}

	/**
	 * Works for both rising and falling channels, because n - m may be negative; a fraction
	 * outside 0..1 gives values beyond the two ends.
	 */
	private static int mean(int m, int n, float fraction) {
		return m + Math.round(fraction * (n - m));
	}

	public static WifiCmdEnum[] getDeviceCmd(String typeId, String functionType) {
		DevSubTypeEnum e = getDevSubTypeEnum(typeId, functionType);
		return getDeviceCmd(e);
	}
	/**
	 * Returns null for a null sub-type and for any type without a case, including PanelScene,
	 * Panel and all infrared types except IRAC and IRACHm; callers must handle null.
	 */
	public static WifiCmdEnum[] getDeviceCmd(DevSubTypeEnum subTypeEnum) {
		if (subTypeEnum != null) {
			switch (subTypeEnum) {
			case CurtainNormal:
				return UILibConstants.CMD_CURTAIN;
			case CurtainSmart://智能窗帘
				return UILibConstants.CMD_SMART_CURTAIN;
			case LightBright:
				return UILibConstants.CMD_LIGHT_BRIGHT;
			case LightNormal:
				return UILibConstants.CMD_LIGHT;
			case LightRGB:
				return UILibConstants.CMD_LIGHT_RGB;
			case LightTemp:
				return UILibConstants.CMD_LIGHT_TEMP;
			case PanelBtn:
				return UILibConstants.CMD_BUTTON;
			case IRAC:
				return UILibConstants.CMD_IR_AC;
			case IRACHm:
				return UILibConstants.CMD_IR_HM_AC;
			case PanelStarBtn:
				return UILibConstants.CMD_BUTTON;
			case SmartPowerStrip:
				return UILibConstants.CMD_SOCKET;
			case SensorL514:
				return UILibConstants.CMD_L514;
			case LonAc:
				return UILibConstants.CMD_LON_AC;
			case LonAirClear:
				return UILibConstants.CMD_LON_AIRCLEAR;
			case LonFloorHeat:
				return UILibConstants.CMD_LON_HEAT;
			case DoorLock:
				return UILibConstants.CMD_LOCK;
			default:
				break;
			}
		}

		return null;
	}
	
	public static WifiCmdEnum[] getDeviceSimpleCmd(String typeId, String functionType) {
		DevSubTypeEnum e = getDevSubTypeEnum(typeId, functionType);
		return getDeviceSimpleCmd(e);
	}
	/**
	 * Returns CMD_SIMPLE for the three panel button types, the four light types and the power
	 * strip. A null sub-type fails every test and yields null.
	 */
	public static WifiCmdEnum[] getDeviceSimpleCmd(DevSubTypeEnum subTypeEnum) {
		if (isPannelBtn(subTypeEnum) || isLight(subTypeEnum) || subTypeEnum == DevSubTypeEnum.SmartPowerStrip) {
			return UILibConstants.CMD_SIMPLE;
		}
		return null;
	}
	
	public static boolean isPannelBtn(DevSubTypeEnum subTypeEnum) {
		if (subTypeEnum != null) {
			switch (subTypeEnum) {
			case PanelBtn:
			case PanelStarBtn:
			case PanelScene:
				return true;
			default:
				break;
			}
		}
		return false;
	}
	
	public static boolean isLight(DevSubTypeEnum subTypeEnum) {
		if (subTypeEnum != null) {
			switch (subTypeEnum) {
			case LightBright:
			case LightNormal:
			case LightRGB:
			case LightTemp:
				return true;
			default:
				break;
			}
		}
		return false;
	}
	
	public static boolean isCurtain(DevSubTypeEnum subTypeEnum) {
		if (subTypeEnum != null) {
			switch (subTypeEnum) {
			case CurtainNormal:
			case CurtainSmart:
				return true;
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * Builds a fresh AppData carrying only the five fields copied below; a null argument yields an
	 * AppData with its default field values.
	 */
	public static AppData getAppData(AppData appData) {
		AppData data = new AppData();
		if (appData != null) {
			data.setDeviceType(appData.getDeviceType());
			data.setIcon(appData.getIcon());
			data.setCustomKey(appData.getCustomKey());
			data.setFavorite(appData.isFavorite());
			data.setDeviceId(appData.getDeviceId());
		}
		return data;
	}

	/**
	 * The device must be non-null; its type id and function type are resolved together.
	 */
	public static DevSubTypeEnum getDevSubTypeEnum(OutDevice device) {
		return getDevSubTypeEnum(device.getDevTypeId(), device.getFunctionType());
	}
	public static DevSubTypeEnum getDevSubTypeEnum(String typeId, String functionType) {
		return Extra_UIKt.devTypeId2SubEnum(typeId, functionType);
	}
	/**
	 * Only Panel, IR, PanelStarAC and IRHm are excluded; any other sub-type, including an
	 * unresolved null one, counts as an area device.
	 */
	public static boolean isAreaDevice(OutDevice device) {
		DevSubTypeEnum type = getDevSubTypeEnum(device);
		if (type == DevSubTypeEnum.Panel
				|| type == DevSubTypeEnum.IR
				|| type == DevSubTypeEnum.PanelStarAC
				|| type == DevSubTypeEnum.IRHm) {
			return false;
		}
		return true;
	}
	/**
	 * False for lights, panel buttons (including PanelScene) and curtains, true for everything
	 * else including null.
	 */
	public static boolean isAreaToNextPage(OutDevice device) {
		DevSubTypeEnum type = getDevSubTypeEnum(device);
		return !(isLight(type)
				|| isPannelBtn(type)
				|| isCurtain(type));
	}

	/**
	 * Pairs with isHomeSceneId: "12" becomes "s_12", which that check accepts; a null id becomes
	 * "s_null" through string concatenation.
	 */
	public static String getHomeSceneId(String id) {
		return "s_" + id;
	}
	/**
	 * Throws NullPointerException on a null id.
	 */
	public static boolean isHomeSceneId(String id) {
		return id.startsWith("s_");
	}
	/**
	 * Covers 23 constants: ten plain infrared appliance types and thirteen Hm types. The hub types
	 * IR and IRHm fall to default and return false.
	 */
	public static boolean isIR(DevSubTypeEnum type) {
		if (type == null) {
			return false;
		}
		switch (type) {
			case IRTv: return true;
			case IRAC: return true;
			case IRBox: return true;
			case IRAirClean: return true;
			case IRDVD: return true;
			case IRFan: return true;
			case IRPlayer: return true;
			case IRWaterHeat: return true;
			case IRProjecter: return true;
			case IRSTB: return true;
			case IRTvHm: return true;
			case IRACHm: return true;
			case IRBoxHm: return true;
			case IRDVDHm: return true;
			case IRProjecterHm: return true;
			case IRPlayerHm: return true;
			case IRFanHm: return true;
			case IRSTBHm: return true;
			case IRCameraHm: return true;
			case IRLightHm: return true;
			case IRAirCleanHm: return true;
			case IRWaterHeatHm: return true;
			case IRIptvHm: return true;
			default:
				return false;
		}
	}
}
