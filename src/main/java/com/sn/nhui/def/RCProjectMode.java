/*
 * Describes each projector remote button as a layout view id, an infrared projector key and a
 * label string resource. getValue resolves a key string back to its button by comparing it with
 * each constant's cached key, and returns null when none matches.
 */
package com.sn.nhui.def;

import com.sn.framework.utils.StringUtils;
import com.sn.nh.model.IRProjectorKey;
import com.sn.nhui.R;

public enum RCProjectMode {

	up(R.id.rc_up, IRProjectorKey.NAVIGATE_UP,R.string.rc_top),
	down(R.id.rc_down, IRProjectorKey.NAVIGATE_DOWN,R.string.rc_bottom), 
	left(R.id.rc_left, IRProjectorKey.NAVIGATE_LEFT,R.string.rc_left),
	right(R.id.rc_right, IRProjectorKey.NAVIGATE_RIGHT,R.string.rc_right), 
	confirm(R.id.rc_confirm,IRProjectorKey.OK,R.string.rc_confirm),
	power(R.id.rc_open, IRProjectorKey.POWER,R.string.rc_power),
	volumeDown(R.id.rc_v_sub, IRProjectorKey.VOL_DOWN,R.string.rc_volume_down),
	volumeUp(R.id.rc_v_add, IRProjectorKey.VOL_UP,R.string.rc_volume_up),
	menu(R.id.rc_menu, IRProjectorKey.MENU,R.string.rc_menu),
	back(R.id.rc_back, IRProjectorKey.BACK,R.string.rc_back),
	mute(R.id.rc_mute, IRProjectorKey.MUTE,R.string.rc_mute),
	/**
	 * The zoom buttons use the rc_z_add and rc_z_sub views, matching the rc_v_ and rc_c_ pattern
	 * used for volume and channel.
	 */
	zoomUp(R.id.rc_z_add, IRProjectorKey.ZOOM_UP,R.string.rc_zoom_up),
	zoomDown(R.id.rc_z_sub, IRProjectorKey.ZOOM_DOWN,R.string.rc_zoom_down),
	input(R.id.rc_input, IRProjectorKey.INPUT,R.string.rc_input),
	video(R.id.rc_video, IRProjectorKey.VIDEO,R.string.rc_video),
	computer(R.id.rc_computer, IRProjectorKey.COMPUTER,R.string.rc_computer),
	autoSync(R.id.rc_sync, IRProjectorKey.AUTO_SYNC,R.string.rc_sync),
	pause(R.id.rc_pause, IRProjectorKey.PAUSE,R.string.rc_pause),
	/**
	 * The infrared constant is spelled Bright, in mixed case, unlike most keys here.
	 */
	bright(R.id.rc_bright, IRProjectorKey.Bright,R.string.rc_bright),
	/**
	 * screenUp sends SCREEN_ENLARGING and screenDown sends NARROW_SCREEN, so these constant names
	 * do not mirror their infrared key names.
	 */
	screenUp(R.id.rc_screen_up, IRProjectorKey.SCREEN_ENLARGING,R.string.rc_screen_up),
	screenDown(R.id.rc_screen_down, IRProjectorKey.NARROW_SCREEN,R.string.rc_screen_down),
	freeze(R.id.rc_freeze, IRProjectorKey.FREEZE,R.string.rc_freeze)
	;

	@SuppressWarnings("unused")
	private RCProjectMode(int id, IRProjectorKey irKey,int name){
		this.id = id;
		this.irKey= irKey;
		// Reads the field set just before it, so the assignment order matters.
		this.key = this.irKey.getKey();
		this.name = name;
	}
	
	int name;
	
	public int getName() {
		return name;
	}

	/**
	 * A linear scan over all constants, so a miss costs one comparison per constant before null is
	 * returned.
	 */
	public static RCProjectMode getValue(String key){
		for(RCProjectMode val : values()){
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

	IRProjectorKey irKey;
	public IRProjectorKey getIrKey() {
		return irKey;
	}

	
}
