/*
 * Maps each media-player remote button to a layout view id, an infrared player key and a label
 * string resource. getValue turns a key string back into the matching button, and returns null if
 * nothing matches.
 */
package com.sn.nhui.def;

import com.sn.framework.utils.StringUtils;
import com.sn.nh.model.IRPlayerKey;
import com.sn.nhui.R;

public enum RCPlayerMode {

	up(R.id.rc_up, IRPlayerKey.NAVIGATE_UP,R.string.rc_top),
	down(R.id.rc_down, IRPlayerKey.NAVIGATE_DOWN,R.string.rc_bottom), 
	left(R.id.rc_left, IRPlayerKey.NAVIGATE_LEFT,R.string.rc_left),
	right(R.id.rc_right, IRPlayerKey.NAVIGATE_RIGHT,R.string.rc_right), 
	confirm(R.id.rc_confirm,IRPlayerKey.OK,R.string.rc_confirm),
	power(R.id.rc_open, IRPlayerKey.POWER,R.string.rc_power),
	volumeDown(R.id.rc_v_sub, IRPlayerKey.VOL_DOWN,R.string.rc_volume_down),
	volumeUp(R.id.rc_v_add, IRPlayerKey.VOL_UP,R.string.rc_volume_up),
	menu(R.id.rc_menu, IRPlayerKey.MENU,R.string.rc_menu),
	cd(R.id.rc_cd, IRPlayerKey.CD,R.string.rc_cd),
	stop(R.id.rc_stop, IRPlayerKey.STOP,R.string.rc_stop),
	rewind(R.id.rc_rewind, IRPlayerKey.REWIND,R.string.rc_rewind),
	/**
	 * The constant is named forward, but its view, key and label all use the fast_forward names.
	 */
	forward(R.id.rc_fast_forward, IRPlayerKey.FAST_FORWARD,R.string.rc_fast_forward),
	play(R.id.rc_play, IRPlayerKey.PLAY,R.string.rc_play),
	pause(R.id.rc_pause, IRPlayerKey.PAUSE,R.string.rc_pause),
	mute(R.id.rc_mute, IRPlayerKey.MUTE,R.string.rc_mute);

	@SuppressWarnings("unused")
	private RCPlayerMode(int id, IRPlayerKey irKey,int name){
		this.id = id;
		this.irKey= irKey;
		// Depends on this.irKey already being set on the previous line.
		this.key = this.irKey.getKey();
		this.name = name;
	}
	
	int name;
	
	public int getName() {
		return name;
	}

	/**
	 * Compares the cached key strings in declaration order. If two constants shared a key, the
	 * earlier one would always be returned.
	 */
	public static RCPlayerMode getValue(String key){
		for(RCPlayerMode val : values()){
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

	IRPlayerKey irKey;
	public IRPlayerKey getIrKey() {
		return irKey;
	}

	
}
