package com.sn.nhui.def;

import com.sn.nhui.R;

/**
 * Maps the open and close values "1" and "0" to their label strings.
 */
public enum SwitchCmdValue {
	open(UILibConstants.VALUE_OPEN, R.string.rc_open),
	close(UILibConstants.VALUE_CLOSE, R.string.rc_close);

	private String key;
	private int name;
	SwitchCmdValue(String key, int name){
		this.key=key;
		this.name=name;
	}
	public int getName() {
		return name;
	}

	/**
	 * Any key other than "1" or "0", including null or "2", falls back to close instead of
	 * returning null.
	 */
	public static SwitchCmdValue getValue(String key){
		for(SwitchCmdValue value : values()){
			if(value.key.equals(key)){
				return value;
			}
		}
		return close;
	}
	public String getKey() {
		return key;
	}
}
