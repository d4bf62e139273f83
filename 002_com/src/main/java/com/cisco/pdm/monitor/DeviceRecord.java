/*
 * Plain record of eight public string fields describing one item, each empty by default.
 */
package com.cisco.pdm.monitor;

public class DeviceRecord {

	 public String label = "";
	 public String description = "";
	 public String category = "";
	 public String unit = "";
	 public String source = "";
	 public String range = "";
	 public String format = "";
	 public String notes = "";

	 
	public DeviceRecord() {
		super();
	}


	/**
	 * Copies each argument into the field of the same name; a null argument replaces the empty
	 * default.
	 */
	public DeviceRecord(String label, String description, String category, String unit, String source, String range, String format, String notes) {
		super();
		this.label = label;
		this.description = description;
		this.category = category;
		this.unit = unit;
		this.source = source;
		this.range = range;
		this.format = format;
		this.notes = notes;
	}


}
