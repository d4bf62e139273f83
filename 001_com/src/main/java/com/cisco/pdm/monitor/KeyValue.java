/*
 * Holds a mutable pair of strings, key and value, both null until set.
 */
package com.cisco.pdm.monitor;

final class KeyValue {
	private String key;
	private String value;
	
	public String getKey() {
		return key;
	}
	public String getValue() {
		return value;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
