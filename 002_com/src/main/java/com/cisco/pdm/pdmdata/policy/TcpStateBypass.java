/*
 * Carries a policy rule's TCP state bypass flag. toCommand emits the bypass command whatever the
 * flag holds. addToMap writes the flag under skipTCPStateTracking, the key that
 * ConnectionDefaults.fillDefaults defaults to false only when it is missing.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.ipcalc.net.MessageCodes;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Vector;

@JsonIgnoreProperties(value={"display","actionType","actionData"})
public class TcpStateBypass extends ConfigObject implements MessageCodes {
	
	private boolean enabled = false;
	
	public TcpStateBypass(boolean enabled)	{
		this.enabled=enabled;
	}
	
	/**
	 * Returns the key value used for container comparisons.
	 */
	@Override
	public String getObjectKey() {
		return getKeyName();
	}
	
	public static String getKeyName() {
		// Shared key for every instance, which also opens the command text.
		return "set connection advanced-options";
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled=enabled;
		setModified();
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	@Override
	public String toCommand() {
		String ret = new String();
		// Gives "set connection advanced-options tcp-state-bypass" whatever enabled holds.
		ret = getKeyName() + " tcp-state-bypass";
		return ret;
	}

	@Override
	public String getDisplay() {
		String ret = new String();
		ret = "Enable " + "Tcp State Bypass";
		return ret;
	}

	
	@Override
	public boolean equals(Object imo) {
		return super.equals(imo) && (enabled == ((TcpStateBypass)imo).enabled);
	}
	
	@Override
	public String toString() {
		return toCommand();
	}
	
	public void dispatch(int otype, String ObjectKey, Vector AL) {
	}
	
    public void addToMap(HashMap<String,Object> m) {
        // Because this entry is present, fillDefaults in ConnectionDefaults leaves it alone
        // instead of adding its false default.
        m.put("skipTCPStateTracking", isEnabled());
    }
}
