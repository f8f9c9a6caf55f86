/*
 * Binds each set-top-box remote button to a layout view id, an infrared set-top-box key and a
 * label string resource. getValue resolves a key string back to its button. Several constants send
 * keys whose names differ from their own, so the infrared key, not the constant name, decides what
 * is transmitted.
 */
package com.sn.nhui.def;

import com.sn.framework.utils.StringUtils;
import com.sn.nh.model.IRSTBKey;
import com.sn.nhui.R;

public enum RCSTBMode {

	/**
	 * The infrared constant is spelled Power, in mixed case, unlike the upper-case keys that
	 * follow.
	 */
	power(R.id.rc_open, IRSTBKey.Power,R.string.rc_power),
	menu(R.id.rc_menu, IRSTBKey.MENU,R.string.rc_menu),
	mute(R.id.rc_mute, IRSTBKey.MUTE,R.string.rc_mute),
	back(R.id.rc_back, IRSTBKey.BACK,R.string.rc_back),
	/**
	 * tvav sends the SIGNAL key but is labelled with rc_avtv, with the two words in the opposite
	 * order.
	 */
	tvav(R.id.rc_tvav, IRSTBKey.SIGNAL,R.string.rc_avtv),
	show(R.id.rc_show, IRSTBKey.INFORMATION,R.string.rc_show),
	/**
	 * exit sends MENU_EXIT, and show sends INFORMATION.
	 */
	exit(R.id.rc_exit, IRSTBKey.MENU_EXIT,R.string.rc_exit),
	volumeUp(R.id.rc_v_add, IRSTBKey.VOL_UP,R.string.rc_volume_up),
	volumeDown(R.id.rc_v_sub, IRSTBKey.VOL_DOWN,R.string.rc_volume_down),
	
	/**
	 * The arrow and confirm buttons send the MENU_ navigation keys rather than NAVIGATE_ keys.
	 */
	up(R.id.rc_up, IRSTBKey.MENU_UP,R.string.rc_top),
	down(R.id.rc_down, IRSTBKey.MENU_DOWN,R.string.rc_bottom), 
	left(R.id.rc_left, IRSTBKey.MENU_LEFT,R.string.rc_left),
	right(R.id.rc_right, IRSTBKey.MENU_RIGHT,R.string.rc_right), 
	confirm(R.id.rc_confirm,IRSTBKey.MENU_OK,R.string.rc_confirm),
	channelUp(R.id.rc_c_add, IRSTBKey.CHANNEL_UP,R.string.rc_channel_up),
	channelDown(R.id.rc_c_sub, IRSTBKey.CHANNEL_DOWN,R.string.rc_channel_down),
	/**
	 * num sends the DIGITAL key through its own rc_num view, separate from the digit buttons num0
	 * to num9.
	 */
	num(R.id.rc_num, IRSTBKey.DIGITAL,R.string.rc_num),
	num1(R.id.rc_num1, IRSTBKey.ONE,R.string.rc_num1),
	num2(R.id.rc_num2, IRSTBKey.TWO,R.string.rc_num2),
	num3(R.id.rc_num3, IRSTBKey.THREE,R.string.rc_num3),
	num4(R.id.rc_num4, IRSTBKey.FOUR,R.string.rc_num4),
	num5(R.id.rc_num5, IRSTBKey.FIVE,R.string.rc_num5),
	num6(R.id.rc_num6, IRSTBKey.SIX,R.string.rc_num6),
	num7(R.id.rc_num7, IRSTBKey.SEVEN,R.string.rc_num7),
	num8(R.id.rc_num8, IRSTBKey.EIGHT,R.string.rc_num8),
	num9(R.id.rc_num9, IRSTBKey.NINE,R.string.rc_num9),
	num0(R.id.rc_num0, IRSTBKey.ZERO,R.string.rc_num0),
	lookback(R.id.rc_lookback, IRSTBKey.LOOK_BACK,R.string.rc_lookback),
	pageUp(R.id.rc_page_up, IRSTBKey.PAGE_UP,R.string.rc_page_up),
	pageDown(R.id.rc_page_down, IRSTBKey.PAGE_DOWN,R.string.rc_page_down),
	soundChannel(R.id.rc_sound_channel, IRSTBKey.SOUND_CHANNEL,R.string.rc_sound_channel),
	pause(R.id.rc_pause, IRSTBKey.PAUSE,R.string.rc_pause),
	play(R.id.rc_play, IRSTBKey.PLAY,R.string.rc_play),
	rewind(R.id.rc_rewind, IRSTBKey.REWIND,R.string.rc_rewind),
	fastForward(R.id.rc_fast_forward, IRSTBKey.FAST_FORWARD,R.string.rc_fast_forward)
	;

	@SuppressWarnings("unused")
	private RCSTBMode(int id, IRSTBKey irkey,int name){
		this.id = id;
		this.irkey= irkey;
		// Reads the field set just above, so that assignment has to come first.
		this.key = this.irkey.getKey();
		this.name = name;
	}
	
	int name;
	
	public int getName() {
		return name;
	}

	/**
	 * Returns the first constant in declaration order whose cached key equals the argument, or
	 * null when none does.
	 */
	public static RCSTBMode getValue(String key){
		for(RCSTBMode val : values()){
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

	/**
	 * Named irkey in lower case, while its getter keeps the getIrKey spelling used by the other
	 * remote enums.
	 */
	IRSTBKey irkey;
	public IRSTBKey getIrKey() {
		return irkey;
	}

	
}
