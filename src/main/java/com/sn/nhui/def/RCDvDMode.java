/*
 * Describes every DVD remote button as a layout view id, an infrared DVD key and a label string
 * resource, and resolves a button back from a key string. The constructor caches the infrared
 * key's own string in the key field. getValue scans the constants in declaration order, comparing
 * against that cached string, so a received or stored key string leads back to the view, the label
 * and the key to send.
 */
package com.sn.nhui.def;

import com.sn.framework.utils.StringUtils;
import com.sn.nh.model.IRDvdKey;
import com.sn.nhui.R;

public enum RCDvDMode {

	/**
	 * View ids such as rc_up recur in the other remote enums, so an id picks out a button only
	 * within one enum.
	 */
	up(R.id.rc_up, IRDvdKey.NAVIGATE_UP,R.string.rc_top),
	down(R.id.rc_down, IRDvdKey.NAVIGATE_DOWN,R.string.rc_bottom), 
	left(R.id.rc_left, IRDvdKey.NAVIGATE_LEFT,R.string.rc_left),
	right(R.id.rc_right, IRDvdKey.NAVIGATE_RIGHT,R.string.rc_right), 
	confirm(R.id.rc_confirm,IRDvdKey.OK,R.string.rc_confirm),
	/**
	 * Power uses the rc_open view, as the power or main button does in the other remote enums.
	 */
	power(R.id.rc_open, IRDvdKey.POWER,R.string.rc_power),
	volumeDown(R.id.rc_v_sub, IRDvdKey.VOL_DOWN,R.string.rc_volume_down),
	volumeUp(R.id.rc_v_add, IRDvdKey.VOL_UP,R.string.rc_volume_up),
	channelUp(R.id.rc_c_add, IRDvdKey.CH_UP,R.string.rc_channel_up),
	channelDown(R.id.rc_c_sub, IRDvdKey.CH_DOWN,R.string.rc_channel_down),
	previous(R.id.rc_previous, IRDvdKey.PREVIOUS,R.string.rc_previous),
	next(R.id.rc_next, IRDvdKey.NEXT,R.string.rc_next),
	rewind(R.id.rc_rewind, IRDvdKey.REWIND,R.string.rc_rewind),
	fastForward(R.id.rc_fast_forward, IRDvdKey.FAST_FORWARD,R.string.rc_fast_forward),
	openClose(R.id.rc_open_close, IRDvdKey.OPEN_CLOSE,R.string.rc_open_close),
	caption(R.id.rc_caption, IRDvdKey.CAPTION,R.string.rc_caption),
	formats(R.id.rc_formats, IRDvdKey.FORMATS,R.string.rc_formats),
	soundChannel(R.id.rc_sound_channel, IRDvdKey.SOUND_CHANNEL,R.string.rc_sound_channel),
	display(R.id.rc_display, IRDvdKey.DISPLAY,R.string.rc_display),
	last(R.id.rc_last, IRDvdKey.LAST,R.string.rc_last),
	title(R.id.rc_title, IRDvdKey.TITLE,R.string.rc_title),
	angle(R.id.rc_angle, IRDvdKey.ANGLE,R.string.rc_angle),
	clear(R.id.rc_clear, IRDvdKey.CLEAR,R.string.rc_clear),
	audio(R.id.rc_audio, IRDvdKey.AUDIO,R.string.rc_audio),
	slowPlay(R.id.rc_slow_play, IRDvdKey.SLOW_PLAY,R.string.rc_slow_play),
	selection(R.id.rc_selection, IRDvdKey.SELECTION,R.string.rc_selection),
	repeat(R.id.rc_repeat, IRDvdKey.REPEAT,R.string.rc_repeat),
	menu(R.id.rc_menu, IRDvdKey.MENU,R.string.rc_menu),
	back(R.id.rc_back, IRDvdKey.BACK,R.string.rc_back),
	mute(R.id.rc_mute, IRDvdKey.MUTE,R.string.rc_mute),
	num0(R.id.rc_num0, IRDvdKey.ZERO,R.string.rc_num0),
	num1(R.id.rc_num1, IRDvdKey.ONE,R.string.rc_num1),
	num2(R.id.rc_num2, IRDvdKey.TWO,R.string.rc_num2),
	num3(R.id.rc_num3, IRDvdKey.THREE,R.string.rc_num3),
	num4(R.id.rc_num4, IRDvdKey.FOUR,R.string.rc_num4),
	num5(R.id.rc_num5, IRDvdKey.FIVE,R.string.rc_num5),
	num6(R.id.rc_num6, IRDvdKey.SIX,R.string.rc_num6),
	num7(R.id.rc_num7, IRDvdKey.SEVEN,R.string.rc_num7),
	num8(R.id.rc_num8, IRDvdKey.EIGHT,R.string.rc_num8),
	num9(R.id.rc_num9, IRDvdKey.NINE,R.string.rc_num9),
	set(R.id.rc_set, IRDvdKey.SET,R.string.rc_set),
	pageUp(R.id.rc_page_up, IRDvdKey.PAGE_UP,R.string.rc_page_up),
	pageDown(R.id.rc_page_down, IRDvdKey.PAGE_DOWN,R.string.rc_page_down),
	stop(R.id.rc_stop, IRDvdKey.STOP,R.string.rc_stop),
	pause(R.id.rc_pause, IRDvdKey.PAUSE,R.string.rc_pause),
	play(R.id.rc_play, IRDvdKey.PLAY,R.string.rc_play),
	exit(R.id.rc_exit, IRDvdKey.EXIT,R.string.rc_exit)
	;

	/**
	 * Runs once per constant during class initialization, so the key string is read from the
	 * infrared key once instead of on every lookup.
	 */
	@SuppressWarnings("unused")
	private RCDvDMode(int id, IRDvdKey irKey,int name){
		this.id = id;
		this.irKey= irKey;
		// Uses the field rather than the parameter, so it must follow the assignment above;
		// swapped, it would dereference a null field.
		this.key = this.irKey.getKey();
		this.name = name;
	}
	
	/**
	 * A string resource id for the label, not the text itself; it must be resolved through Android
	 * resources before display.
	 */
	int name;
	
	public int getName() {
		return name;
	}

	/**
	 * Returns the first constant whose cached key equals the argument, or null when none does. For
	 * example, IRDvdKey.OK.getKey() yields confirm. Each call walks a fresh copy of values(), so
	 * the cost grows with the number of constants.
	 */
	public static RCDvDMode getValue(String key){
		for(RCDvDMode val : values()){
			if(StringUtils.equals(val.getKey(), key)){
				return val;
			}
		}
		
		return null;
	}
	/**
	 * The cached irKey.getKey() value that getValue matches against.
	 */
	String key;
	public String getKey() {
		return key;
	}
	
	int id;
	public int getId() {
		return id;
	}

	IRDvdKey irKey;
	public IRDvdKey getIrKey() {
		return irKey;
	}

	
}
