/*
 * Pairs each fan remote button's layout view id with its infrared fan key and label string
 * resource. getValue maps a key string back to a button by scanning the constants for a matching
 * cached key.
 */
package com.sn.nhui.def;

import com.sn.framework.utils.StringUtils;
import com.sn.nh.model.IRFanKey;
import com.sn.nhui.R;

public enum RCFanMode {

	power(R.id.rc_open, IRFanKey.POWER,R.string.rc_power),
	timer(R.id.rc_timer, IRFanKey.TIMER,R.string.rc_timer),
	/**
	 * The wind button sends the fan-speed key, and its label is rc_wind.
	 */
	wind(R.id.rc_wind, IRFanKey.FAN_SPEED,R.string.rc_wind),
	swing(R.id.rc_swing, IRFanKey.SWING,R.string.rc_swing),
	swingMode(R.id.rc_swing_mode, IRFanKey.SWING_MODE,R.string.rc_swing_mode),
	anion(R.id.rc_anion, IRFanKey.Anion,R.string.rc_anion),
	light(R.id.rc_light, IRFanKey.Light,R.string.rc_light),
	mode(R.id.rc_mode, IRFanKey.MODE,R.string.rc_mode),
	sleep(R.id.rc_sleep, IRFanKey.SLEEP,R.string.rc_sleep),
	num1(R.id.rc_num1, IRFanKey.ONE,R.string.rc_num1),
	num2(R.id.rc_num2, IRFanKey.TWO,R.string.rc_num2),
	num3(R.id.rc_num3, IRFanKey.THREE,R.string.rc_num3),
	num4(R.id.rc_num4, IRFanKey.FOUR,R.string.rc_num4),
	num5(R.id.rc_num5, IRFanKey.FIVE,R.string.rc_num5),
	num6(R.id.rc_num6, IRFanKey.SIX,R.string.rc_num6),
	num7(R.id.rc_num7, IRFanKey.SEVEN,R.string.rc_num7),
	num8(R.id.rc_num8, IRFanKey.EIGHT,R.string.rc_num8),
	num9(R.id.rc_num9, IRFanKey.NINE,R.string.rc_num9),
	/**
	 * The three fixed speeds use label resources rc_high_wind, rc_low_wind and rc_mid_wind, which
	 * are named differently from their constants and view ids.
	 */
	high(R.id.rc_high, IRFanKey.HIGH,R.string.rc_high_wind),
	low(R.id.rc_low, IRFanKey.LOW,R.string.rc_low_wind),
	mediun(R.id.rc_mediun, IRFanKey.MEDIUM,R.string.rc_mid_wind)
	;

	@SuppressWarnings("unused")
	private RCFanMode(int id, IRFanKey irKey,int name){
		this.id = id;
		this.irKey= irKey;
		// Must follow the irKey assignment, because it reads that field.
		this.key = this.irKey.getKey();
		this.name = name;
	}
	
	int name;
	
	public int getName() {
		return name;
	}

	/**
	 * Linear search in declaration order. It returns null for an unknown string, so callers must
	 * check before using the result.
	 */
	public static RCFanMode getValue(String key){
		for(RCFanMode val : values()){
			if(StringUtils.equals(val.getKey(), key)){
				return val;
			}
		}
		
		return null;
	}
	String key;
	public String getKey() {
		return key;
	}
	
	int id;
	public int getId() {
		return id;
	}

	IRFanKey irKey;
	public IRFanKey getIrKey() {
		return irKey;
	}

	
}
