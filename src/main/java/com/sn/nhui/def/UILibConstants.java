/*
 * Gathers shared values for the device UI: switch state strings, slider and temperature ranges,
 * timing values, and the capability commands each device type carries as WifiCmdEnum arrays.
 * SwitchCmdValue takes its open and close keys from the state strings here.
 */
package com.sn.nhui.def;

import com.sn.nh.model.WifiCmdEnum;

public class UILibConstants {
	public static final String AIGW_WIFI_START_WITH = "DuerOS_";
	public static final long DEVICE_SEEKBAR_SEND_INTERVAL = 2000;
	public static final long DELAY_UPDATE_STATE = 1500;
	/**
	 * State values are numeric text. "2" is a third state beside open and close and has no
	 * SwitchCmdValue constant, so SwitchCmdValue.getValue maps it to close.
	 */
	public static final String VALUE_OPEN = "1";
	public static final String VALUE_CLOSE = "0";
	public static final String VALUE_STOP = "2";
	/**
	 * Light color temperature spans 0 to 6500, and brightness tops out at 255.
	 */
	public static final int LIGHT_TEMP_MAX_VALUE = 6500;
	public static final int LIGHT_TEMP_MIN_VALUE = 0;
	public static final int LIGHT_BRIGHTNESS_MAX_VALUE = 255;
	public static final int STAR_PANNEL_TIME_MAX_VALUE=30;
	public static final int STAR_PANNEL_TIME_MIN_VALUE=5;
	public static final int STAR_PANNEL_BRIGHTNESS_MAX_VALUE=5;
	public static final String VALUE_IR_DEFAULT = "1";
	/**
	 * An all-day timer window is written as 00:00 to 24:00, so its end is 24:00 rather than 23:59.
	 */
	public static final String HOST_TIMER_ALL_DAY_START = "00:00";
	public static final String HOST_TIMER_ALL_DAY_END = "24:00";

	/**
	 * The light arrays grow one capability at a time, each holding every command of the one
	 * before: Switch, then Light, then ColorTemp, then RGB, so RGB lights carry all four.
	 */
	public static final WifiCmdEnum[] CMD_LIGHT = { WifiCmdEnum.Switch };
	public static final WifiCmdEnum[] CMD_LIGHT_BRIGHT = { WifiCmdEnum.Switch, WifiCmdEnum.Light };
	public static final WifiCmdEnum[] CMD_LIGHT_TEMP = { WifiCmdEnum.Switch, WifiCmdEnum.ColorTemp, WifiCmdEnum.Light };
	public static final WifiCmdEnum[] CMD_LIGHT_RGB = { WifiCmdEnum.Switch, WifiCmdEnum.ColorTemp, WifiCmdEnum.Light, WifiCmdEnum.RGB };
	/**
	 * Curtain arrays use SwitchStop instead of Switch, and the smart curtain adds CurtainTrip.
	 */
	public static final WifiCmdEnum[] CMD_SMART_CURTAIN= { WifiCmdEnum.SwitchStop,WifiCmdEnum.CurtainTrip };
	public static final WifiCmdEnum[] CMD_SOCKET = { WifiCmdEnum.Switch};

	public static final WifiCmdEnum[] CMD_CURTAIN = {WifiCmdEnum.SwitchStop };
	public static final WifiCmdEnum[] CMD_BUTTON = {WifiCmdEnum.Switch };
	public static final WifiCmdEnum[] CMD_LOCK = {WifiCmdEnum.PassThrough ,WifiCmdEnum.Electricity};
	public static final WifiCmdEnum[] CMD_IR_AC = {WifiCmdEnum.IRControlACSwitch, WifiCmdEnum.IRControlACMode,
			WifiCmdEnum.IRControlACTemp,WifiCmdEnum.IRControlACWindSpeed};
	public static final WifiCmdEnum[] CMD_SENSOR_TEMP = {WifiCmdEnum.Temp,WifiCmdEnum.Humi };
	public static final WifiCmdEnum[] CMD_LON_AC={WifiCmdEnum.Switch, WifiCmdEnum.Temp,WifiCmdEnum.LonSetTemp,WifiCmdEnum.LonACMode,WifiCmdEnum.LonACWind};
	public static final WifiCmdEnum[] CMD_LON_AIRCLEAR={WifiCmdEnum.Switch, WifiCmdEnum.LonACWind, WifiCmdEnum.LonAirClearMode};
	public static final WifiCmdEnum[] CMD_LON_HEAT={WifiCmdEnum.Switch, WifiCmdEnum.Temp, WifiCmdEnum.LonSetTemp, WifiCmdEnum.LonAirClearMode};
	/**
	 * CMD_L514 is the widest set, with seven capabilities running from temperature and humidity
	 * through Formaldehyde.
	 */
	public static final WifiCmdEnum[] CMD_L514 = { WifiCmdEnum.Temp,WifiCmdEnum.Humi,WifiCmdEnum.Switch,WifiCmdEnum.Illumination,WifiCmdEnum.PM25,WifiCmdEnum.CO2 ,WifiCmdEnum.Formaldehyde};

	public static final WifiCmdEnum[] CMD_IR_HM_AC = { WifiCmdEnum.IRControlHmAcSwitch, WifiCmdEnum.IRControlHmAcMode,
			WifiCmdEnum.IRControlHmAcTemp,WifiCmdEnum.IRControlHmAcSpeed};
	public static final WifiCmdEnum[] CMD_SIMPLE = { WifiCmdEnum.Switch};


	public static final int IR_ACTION_WAIT_INTERVAL = 200;// 遥控发送间隔
	public static final String USER_AGREEMENT_URL = "http://m.vendor.example/smartcontrol/ua.php";

	/**
	 * Thirty labels in a fixed order: twelve operators, the three logic words AND, OR and NOT,
	 * then fifteen function forms with their brackets.
	 */
	public static final String[] EXPRESSION_LABLES = {"+", "-", "×", "÷", "%", "()", "<", "≦", "=", "!=", "≧", ">", "AND", "OR", "NOT", "if()", "random()", "abs()", "acos()", "asin()", "atan()", "cos()", "len()", "round()", "sin()", "tan()", "urlencode()", "max(x,y)", "min(x,y)", "pow(x,y)"};
	/**
	 * IR air-conditioner temperature range, 16 to 30.
	 */
	public static final int IR_AC_MIN_TEMP = 16;
	public static final int IR_AC_MAX_TEMP = 30;
}
