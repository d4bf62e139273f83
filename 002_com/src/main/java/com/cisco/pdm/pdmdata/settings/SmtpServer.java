/*
 * Holds the SMTP server address and source interface, marks itself modified only when a setter
 * changes a value, and produces smtp-server command lines by comparing against a previous
 * instance.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class SmtpServer extends AbstractDMObject {
	
	private String serverAddress;
	private String sourceInterface;
	
	public SmtpServer(AbstractDMObject toClone) {
		super(toClone);
	}
	
	public String getServerAddress() {
		return serverAddress;
	}
	public String getSourceInterface() {
		return sourceInterface;
	}
	
	public void setServerAddress(String serverAddress) {
		// Setting the same value again leaves the modified state untouched.
		if (!equalsNullable(this.serverAddress, serverAddress)) {
			this.serverAddress = serverAddress;
			setModified();
		}
	}
	
	public void setSourceInterface(String sourceInterface) {
		if (!equalsNullable(this.sourceInterface, sourceInterface)) {
			this.sourceInterface = sourceInterface;
			setModified();
		}
	}
	
	@Override
	public void generateDelta(AbstractDMObject other, Vector generateInto) {
		if ((other != null) && (!(other instanceof SmtpServer)))
			throw(new IllegalArgumentException());
		
		SmtpServer os = (SmtpServer) other;
		String[] values;
		
		// A null previous object is treated as both values unset, so the delta is computed against
		// an empty configuration.
		if (os == null) {
			values = new String[2];
			values[0] = null;
			values[1] = null;
		} else {
			values = new String[2];
			values[0] = os.serverAddress;
			values[1] = os.sourceInterface;
		}
		
		// addArrayDelta gets the old and new value pairs, the line template with {0} for the
		// address and {1} for the interface, and the "no smtp-server" line.
		addArrayDelta(generateInto, values, new String[] { serverAddress, sourceInterface }, "smtp-server {0} {1}",
				"no smtp-server", false);
	}
	
	@Override
	public void generateDelete(Vector generateInto) {
		addLine(generateInto, "no smtp-server");
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SmtpServer))
			return false;
		
		SmtpServer other = (SmtpServer) obj;
		if (!equalsNullable(serverAddress, other.serverAddress))
			return false;
		if (!equalsNullable(sourceInterface, other.sourceInterface))
			return false;
		return true;
	}
	
	@Override
	public Object clone() {
		SmtpServer clone = (SmtpServer) super.clone();
		
		return clone;
	}
	
}
