/*
 * Holds ten public string fields that each start as an empty string rather than null.
 */
package com.cisco.pdm.monitor;

class TextRecord {
	public String ruleName = "";
	public String source = "";
	public String destination = "";
	public String service = "";
	public String action = "";
	public String comment = "";
	public String timestamp = "";
	public String protocol = "";
	public String port = "";
	public String description = "";

	public TextRecord() {
	}
}
