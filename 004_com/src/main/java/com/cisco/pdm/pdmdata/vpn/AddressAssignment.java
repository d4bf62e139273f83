/*
 * Holds three address-assignment switches (aaa, dhcp, local), each starting as true. A setter
 * calls propagateModified only when the value really changes, so setting a switch to its current
 * value is not counted as a change. diffAgainst compares each switch with the matching one on
 * another instance and hands the "vpn-addr-assign" command text to compareBooleans.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class AddressAssignment extends ValidatorBase
{
    public AddressAssignment(ValidatorBase parent)
    {
	super(parent);
    }
	
    public void setAaa(boolean useAaa)
    {
	if (this.aaa == useAaa)
	    return;
	this.aaa = useAaa;
	propagateModified();
    }

    public boolean isAaa()
    {
	return aaa;
    }

    public void setDhcp(boolean dhcp)
    {
	if (this.dhcp == dhcp)
	    return;
	this.dhcp = dhcp;
	propagateModified();
    }

    public boolean isDhcp()
    {
	return dhcp;
    }

    public boolean isLocal()
    {
	return local;
    }


    public void setLocal(boolean local)
    {
	if (this.local == local)
	    return;
	this.local = local;
	propagateModified();
    }

    public void collectChanges(Vector result)
    {
    }

    public void diffAgainst(ValidatorBase obj, Vector result)
    {
	// A null argument throws IllegalArgumentException.
	if (obj == null && !(obj instanceof AddressAssignment))
	    throw new IllegalArgumentException();

	AddressAssignment right = (AddressAssignment)obj;

	// The other object's value is passed before this object's value.
	compareBooleans(result, right.isAaa(), aaa, "vpn-addr-assign aaa");
	compareBooleans(result, right.isDhcp(), dhcp, "vpn-addr-assign dhcp");
	compareBooleans(result, right.isLocal(), local, "vpn-addr-assign local");
    }

    private boolean aaa = true;
    private boolean dhcp = true;
    private boolean local = true;
}
