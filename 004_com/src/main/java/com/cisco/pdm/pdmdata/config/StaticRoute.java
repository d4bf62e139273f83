package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class StaticRoute extends ValidatorBase
{
	private String name = null;
	private IpAddress address = null;
	private SubnetMask mask = null;
	private String nextHop = null;

	public static final int ERROR_ADDRESS = 1; 
	public static final int ERROR_MASK = 2; 
	public static final int ERROR_ROUTE = 3; 
	public static final int ERROR_DEFAULT_ROUTE = 4;
	
	/**
	 * Constructor.
	 */
	public StaticRoute()
	{
		// Every field is required, so construction without arguments always fails.
		throw new IllegalArgumentException();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param name The owning interface.
	 * @param address
	 * @param mask
	 * @param nextHop
	 */
	public StaticRoute(String name, IpAddress address, SubnetMask mask,
		String nextHop)
	{
		// All four parts are required; later methods dereference them without null checks.
		if (name == null || address == null || mask == null || nextHop == null)
		{
			throw new IllegalArgumentException();
		}
		this.name = name;
		this.address = address;
		this.mask = mask;
		this.nextHop = nextHop;
	}
	
	/**
	 * Get the interface associated with this static route.
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * Set the interface for this static route.
	 * @param newName
	 */
	public void setName(String newName)
	{
		if (newName == null)
		{
			throw new IllegalArgumentException();
		}
		// Only the name can change after construction; the other three fields have no setters.
		if (!name.equals(newName))
		{
			name = newName;
			propagateModified();
		}
	}
	
	/**
	 * Get the destination network address for this route.
	 */
	public String getAddress()
	{
		return address.toString();
	}
	
	/**
	 * Get the destination network mask for this route.
	 */
	public String getMask()
	{
		return mask.toString();
	}

	/**
	 * Get the next hop address for this route.
	 * 
	 * @return The next hop.
	 */
	public String getNextHop()
	{
		return nextHop;
	}

	/**
	 * Build a string representation of this route in the form used in
	 * Cisco config file.
	 * @returns The route statement.
	 */
	private String buildRouteString()
	{
		// The four fields are joined by single spaces in the order name, address, mask, next hop.
		return new StringBuffer(name).append(" ")
			.append(address.toString()).append(" ")
			.append(mask.toString()).append(" ")
			.append(nextHop).toString();
	}

	/**
	 * Generate a unique key based on both name and address.
	 * @see com.cisco.pdm.pdmdata.collection.ValidatorBase#getObjectKey()
	 */
	public String getObjectKey()
	{
		// The key covers all four fields, so setName changes the key of an existing route.
		return buildRouteString();
	}

	/**
	 * Validate the destination address and mask,
	 * and return an error code if any of them are invalid.
	 * <p>
	 * 
	 * @param address
	 * @param mask
	 * @return 0 if all are valid, or one of the ERROR_ constants.
	 */
	public static int validate(String address, String mask)
	{
		// Checks run in this order, and the first failure decides the code returned.
		if (!IpAddress.isValidAddress(address))
			return ERROR_ADDRESS;
		if (!SubnetMask.isValidMask(mask))
			return ERROR_MASK;
		if (!IpAddress.isInNetwork(address, mask))
			return ERROR_ROUTE;
		if ((address.equals("0.0.0.0") || address.equals("0"))
				&& !("0.0.0.0".equals(mask)))
			// Only accept a default route if the mask is also 0.0.0.0
			return ERROR_DEFAULT_ROUTE;
		return 0;
	}
	
	/**
	 * Compare objects for values.
	 * @param object
	 * @return True if the name, address, mask, and nextHop of both objects are identical.
	 */
	public boolean equals(Object object)
	{
		if (object == null || !(object instanceof StaticRoute))
		{
			return false;
		}
		StaticRoute rhs = (StaticRoute) object;
		// Address and mask compare through their own value methods, while name and next hop
		// compare as strings.
		return name.equals(rhs.name)
			&& address.equalsAddress(rhs.address)
			&& mask.equalsMask(rhs.mask)
			&& nextHop.equals(rhs.nextHop);
	}
	
	/**
	 * Determine if all four string fields of this route match those supplied.
	 * @param name
	 * @param address
	 * @param mask
	 * @param nextHop
	 * @return True if all four fields are identical (byte-compare).
	 */
	public boolean matchesFields(String name, String address, String mask,
		String nextHop)
	{
		// Unlike equals, address and mask are matched against the given strings.
		return this.name.equals(name) &&
				this.address.equalsString(address) &&
				this.mask.equalsString(mask) &&
				this.nextHop.equals(nextHop);
	}

	/**
	 * Make a deep copy of this object.
	 * @return A deep copy of this object.
	 */
	public Object clone()
	{
		// name and nextHop are immutable strings and stay shared with the original.
		StaticRoute that = (StaticRoute)super.clone();
		that.address = (IpAddress)this.address.clone();
		that.mask = (SubnetMask)this.mask.clone();
		return that;
	}
	
	/**
	 * Add the "no route" command to remove this entry.
	 */
	public void collectChanges(Vector messages)
	{
		addNewMessage(messages, "no " + buildRouteString());
	}
	
	/**
	 * Add a "route" command to set this entry.
	 * @param that The previous configuration, if any.
	 * @param messages The list of commands to make changes.
	 */
	public void diffAgainst(ValidatorBase that, Vector messages)
	{
		if (that != null && !(that instanceof StaticRoute))
		{
			throw new IllegalArgumentException();
		}
		// An existing route is always removed before it is entered again, even when nothing
		// differs.
		if (that == null)
		{
			addNewMessage(messages, buildRouteString());
		}
		else
		{
			// Always do the "no" command and re-enter.
			that.collectChanges(messages);
			addNewMessage(messages, buildRouteString());
		}
	}
}
