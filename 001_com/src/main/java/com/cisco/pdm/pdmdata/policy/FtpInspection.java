/*
 * Models FTP inspection by adding a strict flag to the inherited protocol and optional inspect
 * map; the flag is compared in equals, inserted into the CLI line and appended to the display
 * text.
 */
package com.cisco.pdm.pdmdata.policy;

public class FtpInspection extends InspectProtocol  {
	private boolean strict = false;
	
	public FtpInspection() {
		super("ftp");
	}
	
	public FtpInspection(boolean strict) {
		this();
		this.strict = strict;
	}
		
	public FtpInspection(String inspectMap) {
		super("ftp", inspectMap);
	}
	
	public void setStrict(boolean b) {
		if (strict != b) {
			strict = b;
			this.setModified();
		}
	}
	
	public boolean isStrict() {
		return strict;
	}
	
	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof FtpInspection))
			return false;
		FtpInspection other = (FtpInspection) obj;
		if (strict != other.strict)
			return false;
		return true;
	}


	public String toCommand() {
		// The flag sits between the protocol's inspect command and the map name; with no map and
		// strict false, the line ends in a single trailing space.
		return inspectCommandFor(getProtocol()) + (strict ? " strict " : " ") + (getInspectMapName() == null ? "" : getInspectMapName());
	}

	/*
	 * Return a string that represents the object
	 */
	public String getDisplay() {
		String display = super.getDisplay();
		if (strict)
			display += " Strict";
		return display;
	}	

}
