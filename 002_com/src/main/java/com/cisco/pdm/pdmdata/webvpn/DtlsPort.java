/*
 * Tracks the WebVPN DTLS port, which starts at 443, and emits a "dtls port" command under the
 * webvpn mode. Equality and hashing depend only on the port. generateDelete produces nothing, so
 * the setting is only ever changed.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class DtlsPort extends ConfigObject 
{
	public static final int DEFAULT_PORT = 443; 
	
	private int port = DEFAULT_PORT; 
	
	public DtlsPort(ConfigObject parent) 
	{
		super(parent);
	}
	
	public void setModeCommand(String command) 
	{
		super.setModeCommand(command);
	}
	
	public int hashCode() 
	{
		// Constant hash for all instances, consistent with equals, which compares only the port.
		return "webvpn.dtls".hashCode();
	}
	
	public boolean equals(Object obj) 
	{
		if (obj == this) return true;
		if (!(obj instanceof DtlsPort)) return false;
		return ((DtlsPort)obj).port == port;
	}
	
	public void generateDelete(Vector vector) {
		// the dtls port is never deleted
	}
	
	public void generateDelta(ConfigObject previous, Vector vector) 
	{
		DtlsPort dp_ = null;
		setModeCommand("webvpn");
		
		if (previous == null) 
		{
			// With no previous state, a fresh instance supplies the 443 baseline. For example,
			// port 4443 is passed alongside "443" as the old value.
			dp_ = new DtlsPort(null);
		}
		else 
		{
			if (!(previous instanceof DtlsPort))
				throw new IllegalArgumentException("Wrong type of object given");
			dp_ = (DtlsPort)previous;
		}
		
		addStringDeltaSimple(vector, "" + dp_.port, "" + port, "dtls port {0}");
	}
	
	public int getPort() 
	{
		return port; 
	}

	public void setPort(int p_) 
	{
		if (p_ != port) 
		{
			port = p_; 
			setModified();
		}
	}
}
