/*
 * Holds one ICMP rule for an interface and renders it as an icmp command line. That command text
 * is used as the object key, is prefixed with no in collectChanges to remove the rule, and is
 * emitted as-is by diffAgainst. validate is a static pre-check on address and mask strings.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class IcmpRule extends ValidatorBase
{
	/*** variables ***/

	private String interfaceName;
	private String action;
	private String icmpType;
	private IpAddress address;
	private SubnetMask mask;

	/*** code ***/

	public IcmpRule()
	{
		// Always throws, so every rule comes from the full constructor with interface name and
		// action set.
		throw new IllegalArgumentException();
	}


	public IcmpRule(String interfaceName, String action, String icmpType, IpAddress address, SubnetMask mask)
	{
		if (interfaceName == null || action == null)
			throw new IllegalArgumentException();
		this.interfaceName = interfaceName;
		this.action = action;
		// A null type is stored as any, which buildCommand then leaves out of the command.
		this.icmpType = icmpType == null ? "any" : icmpType;
		this.address = address;
		this.mask = mask;
	}


	public String getInterfaceName() {
	    return interfaceName;
	}

	public String getAction() {
	    return action;
	}

	public String getIcmpType() {
	    return icmpType;
	}
	
	// returns 0.0.0.0 when no address is set
	public String getAddress() {
        if (address == null)
            return "0.0.0.0";
        return address.toString();
	}

	// returns null when no address is set
	public String getAddressOrNull() {
	    if (address == null)
	        return null;
	    return address.toString();
	}

	public String getMask() {
	    return mask.toString();
	}

	private String buildCommand()
	{
		String result = "icmp " + action + " " + getAddress() + " " + mask.toString();
		if (icmpType != null && !icmpType.equals("any"))
			result += " " + icmpType;
		return result + " " + interfaceName;
	}

	public static final int ERROR_INVALID_ADDRESS = 1;

	public static final int ERROR_INVALID_MASK = 2;
	
	public static final int ERROR_ADDRESS_MASK_MISMATCH = 3;

	public static int validate(String address, String mask)
	{
        // Checks run in this order and the first failure wins, so an address and mask that are
        // both invalid return 1; 0 means all three checks passed.
        if (!IpAddress.isValidAddress(address))
            return ERROR_INVALID_ADDRESS;
		if (!SubnetMask.isValidMask(mask))
            return ERROR_INVALID_MASK;
		if (!IpAddress.isInNetwork(address, mask))
		    return ERROR_ADDRESS_MASK_MISMATCH;
		return 0;
	}

	/**
	 * Because the key is the full command, two rules that differ only in type or interface get
	 * distinct keys.
	 */
	public String getObjectKey() { return buildCommand(); }

	public boolean equals(Object obj)
	{
		if (obj == null || !(obj instanceof IcmpRule))
			return false;
		IcmpRule r = (IcmpRule)obj;
		// Address is compared through getAddressOrNull rather than getAddress, so an unset address
		// is compared as null and not as 0.0.0.0.
		return interfaceName.equals(r.getInterfaceName()) && action.equals(r.getAction()) &&
			equalsNullSafe(icmpType, r.getIcmpType()) && mask.toString().equals(r.getMask().toString()) &&
				equalsNullSafe(getAddressOrNull(), r.getAddressOrNull());
	}

	public Object clone()
	{
		IcmpRule cl = (IcmpRule)super.clone();
		// The address is optional, so it is cloned only when set; the mask is cloned
		// unconditionally.
		if (cl.address != null)
			cl.address = (IpAddress)address.clone();
		cl.mask = (SubnetMask)mask.clone();
		return cl;
	}

	public void collectChanges(Vector changes)
	{
		addNewMessage(changes, "no " + buildCommand());
	}

	public void diffAgainst(ValidatorBase other, Vector changes)
	{
		if (other != null && !(other instanceof IcmpRule))
			throw new IllegalArgumentException();

		// The other rule is only type-checked; the command is added whether or not it matches.
		addNewMessage(changes, buildCommand());
	}
}
