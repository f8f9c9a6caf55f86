/*
 * Holds three preference keys, each string identical to its constant name.
 */
package com.sn.nhui.def;

public enum SPKey {
	third_type("third_type"),
	third_uid("third_uid"),
	third_atk("third_atk");

	private String key;
	SPKey(String key){
		this.key=key;
	}
	public String getKey() {
		return key;
	}
}
