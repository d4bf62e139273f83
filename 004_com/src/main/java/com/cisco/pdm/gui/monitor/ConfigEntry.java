/*
 * Plain holder for one entry's key, label, value and a suffix that starts empty.
 */
package com.cisco.pdm.gui.monitor;

class ConfigEntry {
	public String key;
	public String label;
	public String value;
	public String suffix = "";
}
