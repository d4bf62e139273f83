/*
 * Holds one parsed event; each field starts as an empty string, so the fill methods can append to
 * fields they never set.
 */
package com.cisco.monitor.connection;

public class EventRecord
{
	public String category = "";
	public String eventType = "";
	public String threat = "";
	public String user = "";
	public String target = "";
	public String source = "";
	public String action ="";
	public String detail ="";
}
