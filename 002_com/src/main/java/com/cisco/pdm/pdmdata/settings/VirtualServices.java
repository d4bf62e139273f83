package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * Allows control of the virtual telnet/http/ssh services.
 * 
 */
public class VirtualServices extends AbstractDMObject {
	
	/**
	 * Addresses stay null until set; a null or empty http address means buildHttpCommand yields no
	 * command.
	 */
	private String telnetAddress;
	private String httpAddress;
	private String sshAddress;
	private boolean warning = false;
	private String host;
	
	/**
	 * 
	 * @param owner the owner of the object
	 */
	public VirtualServices(AbstractDMObject owner) {
		super(owner);
	}
	
	/**
	 * 
	 * @return the IP address for the virtual telnet service
	 */
	public String getTelnetAddress() {
		return telnetAddress;
	}
	
	/**
	 * 
	 * @return the IP address for the virtual http service
	 */
	public String getHttpAddress() {
		return httpAddress;
	}
	
	/**
	 * 
	 * @return the IP address for the virtual ssh service
	 */
	public String getSshAddress() {
		return sshAddress;
	}
	
	/**
	 * 
	 * @return <code>true</code> if redirect warning page will be shown
	 */
	public boolean getWarning() {
		return this.warning;
	}
	
	/**
	 * 
	 * @return the host for the virtual http command
	 */
	public String getHost() {
		return this.host;
	}
	
	/**
	 * Set the host for the virtual http command
	 * @param host the host name
	 */
	public void setHost(String host) {
		if (!equalsNullable(this.host, host)) {
			this.host = host;
			setModified();
		}
	}
	
	/**
	 * Set the flag to show the redirect warning page
	 * @param warning <code>true</code> if warning page will be shown
	 */
	public void setWarning(boolean warning) {
		if (this.warning != warning) {
			this.warning = warning;
			setModified();
		}
	}
	
	/**
	 * Set the virtual ssh service to a particular address
	 * @param sshAddress the address of the ssh service
	 */
	public void setSshAddress(String sshAddress) {
		// equalsNullable accepts null on either side, so clearing an address with null counts as a
		// change only if one was set.
		if (!equalsNullable(this.sshAddress, sshAddress)) {
			this.sshAddress = sshAddress;
			setModified();
		}
	}
	
	/**
	 * Set the virtual telnet service to a particular address
	 * @param telnetAddress the address of the telnet service
	 */
	public void setTelnetAddress(String telnetAddress) {
		if (!equalsNullable(this.telnetAddress, telnetAddress)) {
			this.telnetAddress = telnetAddress;
			setModified();
		}
	}	
	
	/**
	 * Set the virtual http service to a particular address
	 * @param httpAddress the address of the HTTP service
	 */
	public void setHttpAddress(String httpAddress) {
		if (!equalsNullable(this.httpAddress, httpAddress)) {
			this.httpAddress = httpAddress;
			setModified();
		}
	}
	
	/**
	 * Adds any necessary commands to convert this object into the supplied object
	 * @param other The other object to which we are comparing this object
	 * @param deltas A list to which we will add commands necessary to convert
	 */
	@Override
	public void generateDelta(AbstractDMObject other, Vector deltas) {
		if (other != null && !(other instanceof VirtualServices)) throw new IllegalArgumentException();
		
		VirtualServices ro = (VirtualServices)other;
		
		// Commands are added in the order telnet, http, ssh.
		addStringDelta(deltas, ro == null ? null : ro.telnetAddress, telnetAddress, "virtual telnet {0}", "no virtual telnet", false);
		
		// The whole http command is compared rather than each field, so a change to host or
		// warning alone re-sends the full "virtual http" line.
		String ourHttpCommand = buildHttpCommand();
		String hisHttpCommand = ro == null ? null : ro.buildHttpCommand();
		
		if (!equalsNullable(ourHttpCommand, hisHttpCommand)) {
			// A null command means this side has no http address, so the service is removed with
			// the "no" form.
			if (ourHttpCommand == null) {
				addLineDelta(deltas, "no virtual http");
			} else {
				addLineDelta(deltas, ourHttpCommand);
			}
		}
		
		addStringDelta(deltas, ro == null ? null : ro.sshAddress, sshAddress, "virtual ssh {0}", "no virtual ssh", false);
	}
	
	/**
	 * Generates no delete commands.
	 * 
	 * @param deltas Vector to place delete commands into.
	 */
	@Override
	public void generateDelete(Vector deltas) {
	}
	
	/**
	 * Builds an http command that has been configured with all of its virtual settings
	 * @return A command that can be sent to the firewall to configure an http virtual service
	 */
	public String buildHttpCommand() {
		// virtual http <ip address | ipv6-address> [host <hostname>] [warning]
		if ((httpAddress == null) || (httpAddress.length() == 0)) {
			return null;
		}
		
		String command = "virtual http " + httpAddress.trim();
		
		if ((host != null) && (host.length() > 0)) {
			command += " host " + host.trim();
		}
		
		if (warning) {
			command += " warning";
		}
		
		return command;
	}
	
	/**
	 * Compares this object with another VirtualServices object.
	 * 
	 * @param obj Object to which to compare
	 * @return true if values of both objects are equal
	 */
	@Override
	public boolean equals(Object obj) {
		// A null argument fails instanceof and returns false; all five fields must match, with
		// nulls equal only to nulls.
		if (!(obj instanceof VirtualServices)) return false;
		
		VirtualServices on = (VirtualServices)obj;
		
		if (!equalsNullable(this.telnetAddress, on.telnetAddress)) return false;
		if (!equalsNullable(this.httpAddress, on.httpAddress)) return false;
		if (!equalsNullable(this.sshAddress, on.sshAddress)) return false;
		if (this.warning != on.warning) return false;
		if (!equalsNullable(this.host, on.host)) return false;
		
		return true;
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#clone()
	 */
	@Override
	public Object clone() {
		// A shallow copy is enough here because every field is a String or a boolean, and Strings
		// are immutable.
		return (VirtualServices)super.clone();
	}

	
	
}
