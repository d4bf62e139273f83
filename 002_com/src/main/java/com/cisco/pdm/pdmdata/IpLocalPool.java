/*
 * Describes a named local address pool with a start address and an optional end address, keyed by
 * pool name. toCommand renders the pool as one CLI line and generateDelete prefixes that line with
 * 'no'. generateDelta emits the full line for a new pool or for one that no longer equals its
 * previous copy.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class IpLocalPool extends AbstractDMObject
{
	private String poolName;
	private Ipv6Address startAddress;
	private Ipv6Address endAddress;

	public IpLocalPool(String poolName, Ipv6Address startAddress, Ipv6Address endAddress)
	{
		this.poolName = poolName;
		this.startAddress = startAddress;
		this.endAddress = endAddress;
	}	
	
	public IpLocalPool(String poolName, String startAddress, String endAddress)
	{
		this.poolName = poolName;
		this.startAddress = new Ipv6Address(startAddress);
		// A null or empty end string becomes an empty Ipv6Address rather than null, and
		// getAddressRange relies on that.
		if ((endAddress == null) || (endAddress.isEmpty()))
		{
			this.endAddress = new Ipv6Address();
		}
		else
		{
			this.endAddress = new Ipv6Address(endAddress);			
		}
	}
	
	public IpLocalPool(IpLocalPool other)
	{
		this.poolName = other.poolName;
		this.startAddress = other.startAddress;
		this.endAddress = other.endAddress;
	}
	
	public String getPoolName()
	{
		return poolName;
	}
	
	public Ipv6Address getStartAddress()
	{
		return startAddress;
	}
	
	public Ipv6Address getEndAddress()
	{
		return endAddress;
	}

	@Override
	public String getObjectKey()
	{
		return poolName;
	}
	
	public String toString()
	{
		return poolName;
	}
	
	/**
	 * Hashes only the key; equal pools share a name, so this stays consistent with equals.
	 */
	public int hashCode()
	{
		return getObjectKey().hashCode();
	}
	
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
    		return false;
		}

		if (!(obj instanceof IpLocalPool))
		{
    		return false;
		}
		else
		{
			IpLocalPool other = (IpLocalPool) obj;
			// Besides an exact name match, start addresses are compared with matches and end
			// addresses with equalsNullable.
			return ((other.getPoolName().equals(poolName)) 
					&& (other.getStartAddress().matches(this.startAddress)) 
					&& (equalsNullable(other.getEndAddress(), this.endAddress)));
		}
	}

	public void generateDelete(Vector<CliCommand> commands)
	{
		addLine(commands, ("no " + toCommand()));
	}
	
	public String toCommand()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("net local pool ");
		builder.append(poolName + " ");
		builder.append(startAddress.toString() + " ");
		// An empty end is left out, so the line ends with the start address and a trailing space.
		if ((endAddress != null) && (!endAddress.isEmpty()))
		{
			builder.append(endAddress.toString());
		}
		return builder.toString();
	}

	public void generateDelta(AbstractDMObject previous, Vector<CliCommand> commands)
	{
		// if there is no previous object, just add the command
		if (previous == null)
		{
			addLine(commands, toCommand());
		}
		else if (previous instanceof IpLocalPool)
		{
			// An unchanged pool produces nothing; any difference re-emits the whole command rather
			// than the changed parts.
			if (!equals(previous))
			{
				addLine(commands, toCommand());
			}
		}
		else
		{
			throw new IllegalArgumentException();
		}
	}
	
	public String getAddressRange()
	{
		return startAddress.toString() 
				+ (endAddress.isEmpty() ? "" : " - " + endAddress.toString());
	}
}
