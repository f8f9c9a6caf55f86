/*
 * Binds the one camera remote button to its layout view id, infrared camera key and label string
 * resource, and finds that button again from the key string the infrared key supplies; getValue
 * returns null for any other string.
 */
package com.sn.nhui.def;

import com.sn.framework.utils.StringUtils;
import com.sn.nh.model.IRCameraKey;
import com.sn.nhui.R;

public enum RCCameraMode {

	takePhoto(R.id.rc_open, IRCameraKey.TAKE_PHOTO,R.string.rc_take_photo)
	;

	@SuppressWarnings("unused")
	private RCCameraMode(int id,IRCameraKey irKey,int name){
		this.id = id;
		this.irKey= irKey;
		// Reads the field assigned just above, so the two lines must keep this order; a null key
		// argument would throw here while the enum initializes.
		this.key = this.irKey.getKey();
		this.name = name;
	}
	
	int name;
	
	public int getName() {
		return name;
	}

	public static RCCameraMode getValue(String key){
		for(RCCameraMode val : values()){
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

	IRCameraKey irKey;
	public IRCameraKey getIrKey() {
		return irKey;
	}

	
}
