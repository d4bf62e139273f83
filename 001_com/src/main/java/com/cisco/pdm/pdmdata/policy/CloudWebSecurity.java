/*
 * Models an inspection entry that adds a fail-open or fail-close mode to the protocol and optional
 * inspect map held by InspectProtocol. The mode defaults to fail-close, takes part in equals, and
 * is appended to both the CLI command and the display text.
 */
package com.cisco.pdm.pdmdata.policy;

public class CloudWebSecurity extends InspectProtocol {
	private boolean failOpen = false;

	public CloudWebSecurity() {
		super("Cloud Web Security");
	}

	public CloudWebSecurity(boolean failOpen) {
		// this() runs the map-less superclass setup first, and the argument then replaces the
		// fail-close default.
		this();
		this.failOpen = failOpen;
	}
	
	public CloudWebSecurity(String inspectMap) {
		super("Cloud Web Security", inspectMap);
	}

	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof CloudWebSecurity))
			return false;
		CloudWebSecurity other = (CloudWebSecurity) obj;
		if (failOpen != other.failOpen)
			return false;
		return true;
	}

	public String toCommand() {
		// With map m and failOpen false this yields "inspect scansafe m fail-close"; without a
		// map, the name and its leading space are left out.
		String cmd = "inspect scansafe" + (getInspectMapName() == null ? "" : " " + getInspectMapName());
		cmd += " " + ((failOpen) ? "fail-open" : "fail-close");
		return cmd;
	}

	/*
	 * Return a string that represents the object
	 */	
	public String getDisplay() {
		String display = super.getDisplay();
		display += ", " + ((failOpen) ? "fail-open" : "fail-close");
		return display;
	}

	public boolean isFailOpen() {
		return failOpen;
	}

	public void setFailOpen(boolean failOpen) {
		if (this.failOpen != failOpen) {
			this.failOpen = failOpen;
			setModified();
		}
	}

}
