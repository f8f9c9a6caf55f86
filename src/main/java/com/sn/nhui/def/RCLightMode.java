/*
 * Binds the single light remote button to its view id, infrared light key and label, and resolves
 * it from a key string, returning null otherwise.
 */
package com.sn.nhui.def;

import com.sn.framework.utils.StringUtils;
import com.sn.nh.model.IRLightKey;
import com.sn.nhui.R;

public enum RCLightMode {

	/**
	 * Labelled with rc_switch rather than the rc_power label that the power buttons of the other
	 * remotes use.
	 */
	power(R.id.rc_open, IRLightKey.POWER,R.string.rc_switch)
	;

	@SuppressWarnings("unused")
	private RCLightMode(int id, IRLightKey irKey,int name){
		this.id = id;
		this.irKey= irKey;
		this.key = this.irKey.getKey();
		this.name = name;
	}
	
	int name;
	
	public int getName() {
		return name;
	}

	public static RCLightMode getValue(String key){
		for(RCLightMode val : values()){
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

	IRLightKey irKey;
	public IRLightKey getIrKey() {
		return irKey;
	}

	
}
