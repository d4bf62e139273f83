/*
 * Names the TCP normalization map that a service policy rule applies. It renders that name as a
 * "set connection advanced-options" command and reports itself when references to the map are
 * looked up.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;

import java.util.Vector;

public class TcpNormalizationMapOption extends ConfigObject implements MessageCodes {
	
	private String tcpMapName = "";
	
	public TcpNormalizationMapOption(String name) {
		tcpMapName  = name;
	}
	
	public String getTcpMapName() {
		return tcpMapName;
	}

	
	/**
	 * Returns the key value used for container comparisons.
	 */
	@Override
	public String getObjectKey() {
		// Same key for every instance.
		return getKeyName();
	}
	
	public static String getKeyName() {
		return "TCP map Name";
	}
	
	public void setTcpMapName(String name) {
		tcpMapName = name;
		setModified();
	}
	
	@Override
	public String toCommand() {
		String ret = new String();
		ret = "set connection advanced-options " + tcpMapName;
		return ret;
	}

	@Override
	public String getDisplay() {
		String ret = new String();
		ret = "TCP Normalization Map " + tcpMapName;
		return ret;
	}

	
	@Override
	public boolean equals(Object imo) {
		return super.equals(imo) && 
		tcpMapName.equals(((TcpNormalizationMapOption)imo).tcpMapName);
	}
	
	@Override
	public String toString() {
		return toCommand();
	}
	
	@SuppressWarnings("unchecked")
	public void dispatch(int otype, String ObjectKey, Vector AL) {
		// For object type 20 with a matching map name, records this option labelled with the
		// owning policy map's name; the owner must be a ServicePolicyRule.
		if (20 == otype && tcpMapName != null && tcpMapName.equals(ObjectKey)){
    		Assignment entry = new Assignment();
    		entry.update(this, "Policy Map " + ((ServicePolicyRule)getOwner()).getPolicyOwner().getPolicyMapName() );
			AL.add(entry);
		}
	}
}
