/*
 * Maps an IP address role to a security group tag number and writes the matching cts role-based
 * sgt-map commands. Its key is the lowercased address text, so keyEquals ignores the tag while
 * equals compares both address and tag. generateDelta writes the add line whatever the counterpart
 * is, and generateDelete writes the same line prefixed with no.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.Vector;

public class SgtMapping extends ValidatedModel
{
	private IpAddress role;
	private int sgt;
	
	public SgtMapping(IpAddress role, int sgt)
	{
		this.role = role;
		this.sgt = sgt;
	}
	
	public IpAddress getRole()
	{
		return role;
	}
	
	/**
	 * A null argument fails at the sameAddress call, and an address that is the same as the
	 * current one leaves the modified state untouched.
	 */
	public void setRole(IpAddress role)
	{
		if (! role.sameAddress(this.role)) {
			this.role = role;
			this.setModified();
		}
	}
	
	public int getSgt()
	{
		return sgt;
	}
	
	public void setSgt(int sgt)
	{
		if (this.sgt != sgt) {
			this.sgt = sgt;
			this.setModified();
		}
	}
	
	@Override
	public boolean equals(Object other)
	{
		if (other == this)
			return true;
		if (! (other instanceof SgtMapping))
			return false;
		SgtMapping mappingOther = (SgtMapping)other;
		
		return bothEqual(this.role, mappingOther.role) && this.sgt == mappingOther.sgt;
	}
	
	@Override
	public boolean keyEquals(Object other)
	{
		if (other == this)
			return true;
		if (! (other instanceof SgtMapping))
			return false;
		Object objectKeyOther = ((SgtMapping)other).getObjectKey();
		
		return bothEqual(this.getObjectKey(), objectKeyOther);
	}
	
	@Override
	public String getObjectKey()
	{
		// role must be set, or toString throws; two mappings whose address text differs only in
		// letter case share a key.
		return normalize(role.toString());
	}
	
	public static String normalize(String role)
	{
		return role.toLowerCase();
	}
	
	@Override
	public void generateDelete(Vector<ConfigSetting> lines)
	{
		appendLine(lines, "no cts role-based sgt-map " + role + " sgt " + sgt);
	}
	
	@Override
	public void generateDelta(ConfigObject other, Vector<ConfigSetting> lines)
	{
		appendLine(lines, "cts role-based sgt-map " + role + " sgt " + sgt);
	}
}
