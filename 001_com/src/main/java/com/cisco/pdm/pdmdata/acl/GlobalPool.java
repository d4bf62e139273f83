/*
 * Models one global address pool that works in one of two modes. In interface mode it has no
 * addresses and stands for the named interface. In range mode it holds a start address, an
 * optional end address and an optional netmask. Matching methods test access-rule objects and
 * other matchers against the pool, while getLabel and buildClearCommand produce the command lines
 * that generateDelete and generateDelta emit. Address objects are rebound to the firewall in
 * updateReferences and register this pool as a check in onCheckAdded.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.Stack;
import java.util.Vector;

public final class GlobalPool extends ValidatedModel implements AddressMatcher, Comparable, ChildContainer
{
	private long globalId;
	private String ifName;
	private IpAddress startAddr;
	private IpAddress endAddr;
	private Netmask netmask;
	private boolean interfaceMode;
	private int ruleType = 512;
	public static final int LIMIT_COUNT = 65536;
	public static final long MAX_VALUE_LONG = Integer.MAX_VALUE;

	public GlobalPool(long globalId, String ifName)
	{
		this.globalId = globalId;
		this.ifName = ifName;
		startAddr = null;
		endAddr = null;
		netmask = null;
		interfaceMode = true;
	}

	/**
	 * Range mode needs a start address, and an end equal to the start is accepted. A null end
	 * means a single-address pool.
	 */
	public GlobalPool(long globalId, String ifName, IpAddress startAddr, IpAddress endAddr, Netmask netmask)
	{
		if (startAddr == null)
		{
			throw new IllegalArgumentException();
		}
		if (endAddr != null && !endAddr.isGreaterThan(startAddr) && !endAddr.sameAddress(startAddr))
		{
			throw new IllegalArgumentException("Address Pool: The ending IP address  must be greater than the starting IP address.");
		}

		this.globalId = globalId;
		this.ifName = ifName;
		this.startAddr = startAddr;
		this.endAddr = endAddr;
		this.netmask = netmask;
		interfaceMode = false;
	}

	public int getRuleType()
	{
		return ruleType;
	}


	/**
	 * The address and mask objects are cloned so that the copy never shares mutable address
	 * objects with this pool.
	 */
	@Override
	public Object clone()
	{
		GlobalPool copy = (GlobalPool) super.clone();

		if (startAddr != null)
		{
			copy.startAddr = startAddr.clone();
		}
		if (endAddr != null)
		{
			copy.endAddr = endAddr.clone();
		}
		if (netmask != null)
		{
			copy.netmask = netmask.clone();
		}

		return copy;
	}

	/**
	 * Replaces each address with the firewall-bound instance returned by bind, so the pool refers
	 * to the firewall's shared objects after loading or copying.
	 */
	@Override
	public void updateReferences()
	{
		super.updateReferences();

		Firewall firewall = getFirewall();
		if (startAddr != null)
		{
			startAddr = (IpAddress) startAddr.bind(firewall);
		}
		if (endAddr != null)
		{
			endAddr = (IpAddress) endAddr.bind(firewall);
		}
	}

	@Override
	public void process()
	{
		if (startAddr != null)
		{
			unUseObj(startAddr);
		}
		if (endAddr != null)
		{
			unUseObj(endAddr);
		}

		super.process();
	}

	public long getGlobalId()
	{
		return globalId;
	}

	/**
	 * A null start is rejected, and the pool is marked modified only when the address actually
	 * differs.
	 */
	public void setStartAddr(IpAddress startAddr)
	{
		if (startAddr == null)
		{
			throw new IllegalArgumentException();
		}
		if (!startAddr.sameAddress(this.startAddr))
		{
			this.startAddr = startAddr;
			setModified();
		}
	}

	// AddressMatcher method
	@Override
	public IpAddress getSource()
	{
		return startAddr;
	}

	@Override
	public IpAddress getDestination()
	{
		return endAddr;
	}

	/**
	 * In interface mode the start range is a ServiceObject carrying the interface name. Otherwise
	 * it is the start address with the explicit or derived mask.
	 */
	public AbstractNetworkObject getStartRange()
	{
		if (interfaceMode)
		{
			return new ServiceObject(ifName);
		}
		else
		{
			return new NetworkObject(startAddr, getNetmaskOrDefault());
		}
	}

	public void setEndAddr(IpAddress endAddr)
	{
		if (!bothEqual(this.endAddr, endAddr))
		{
			this.endAddr = endAddr;
			setModified();
		}
	}

	public AbstractNetworkObject getEndRange()
	{
		if (interfaceMode)
		{
			return null;
		}
		if (endAddr == null)
		{
			return null;
		}
		return new NetworkObject(endAddr, getNetmaskOrDefault());
	}


	/**
	 * Unlike the address setters, this one and setInterfaceMode mark the pool modified even when
	 * the value is unchanged.
	 */
	public void setNetmask(Netmask netmask)
	{
		this.netmask = netmask;
		setModified();
	}

	public void setInterfaceMode(boolean interfaceMode)
	{
		this.interfaceMode = interfaceMode;
		setModified();
	}

	public String getIfName()
	{
		return ifName;
	}

	// AddressMatcher method
	@Override
	public Netmask getService()
	{
		return getNetmaskOrDefault();
	}

	public boolean isInterfaceMode()
	{
		return interfaceMode;
	}

	/**
	 * A range-mode pool counts as valid only when its start range is a host. compareTo uses this
	 * to order pools that have the same id and interface.
	 */
	public boolean isRangeValid()
	{
		if (interfaceMode || getStartRange().isHost())
		{
			return true;
		}
		return false;
	}

	/**
	 * Pools sort by global id, then by interface name. With both equal, a pool with a valid range
	 * sorts after one without.
	 */
	@Override
	public int compareTo(Object o)
	{
		GlobalPool other = (GlobalPool) o;

		if (globalId != other.globalId)
		{
			return globalId > other.globalId ? 1 : -1;
		}
		else if (!ifName.equals(other.ifName))
		{
			return ifName.compareTo(other.ifName);
		}
		else if (isRangeValid() && !other.isRangeValid())
		{
			return 1;
		}
		else if (!isRangeValid() && other.isRangeValid())
		{
			return -1;
		}
		else
		{
			return 0;
		}
	}



	@Override
	public boolean equals(Object o)
	{
		if (!super.equals(o))
		{
			return false;
		}
		GlobalPool other = (GlobalPool) o;

		return globalId == other.globalId
				&& ifName.equals(other.ifName)
				&& bothEqual(startAddr, other.startAddr)
				&& bothEqual(endAddr, other.endAddr)
				&& bothEqual(netmask, other.netmask)
				&& interfaceMode == other.interfaceMode;
	}

	@Override
	public void generateDelta(ConfigObject previous, Vector list)
	{
	}

	@Override
	public String getLabel()
	{
		StringBuffer buffer = new StringBuffer("global (");

		buffer.append(ifName);
		buffer.append(") ");
		buffer.append(globalId);
		buffer.append(" ");
		if (interfaceMode)
		{
			buffer.append("interface");
		}
		else if (startAddr.sameAddress(endAddr) || endAddr == null)
		{
			buffer.append(startAddr);
			if (netmask != null)
			{
				buffer.append(" netmask ");
				buffer.append(netmask);
			}
		}
		else
		{
			buffer.append(startAddr);
			buffer.append("-");
			buffer.append(endAddr);
			if (netmask != null)
			{
				buffer.append(" netmask ");
				buffer.append(netmask);
			}
		}
		return buffer.toString();
	}

	private String buildClearCommand()
	{
		FirewallInterface firewallInterface = getFirewall().findInterface(ifName);
		String command = "clear xlate interface " + firewallInterface.getNameIf();
		if (interfaceMode)
		{
			if (firewallInterface.ipAddress != null)
			{
				command += " global " + firewallInterface.ipAddress;
			}
		}
		else
		{
			if (startAddr.sameAddress(endAddr) || endAddr == null)
			{
				command += " global " + startAddr.toString();
			}
			else
			{
				command += " global " + startAddr + "-" + endAddr;
			}
		}
		return command;
	}

	/**
	 * A Stack receives the clear command before the "no" line, and any other Vector receives them
	 * in the reverse order. generateDelta passes its delete Stack here.
	 */
	@Override
	public void generateDelete(Vector list)
	{
		if (list instanceof Stack)
		{
			addLine(list, buildClearCommand());
			addLine(list, "no " + getLabel());
		}
		else
		{
			addLine(list, "no " + getLabel());
			addLine(list, buildClearCommand());
		}
	}

	/**
	 * A previous pool with an equal key needs no change. Otherwise delete lines are queued before
	 * the new global line.
	 */
	@Override
	public void generateDelta(ConfigObject previous, Stack deleteList, Vector changeList)
	{
		if (previous != null)
		{
			if (keyEquals((GlobalPool) previous))
			{
				return;
			}
			generateDelete(deleteList);
		}
		// The PAT response parser is set only around this single addLine and is then restored to
		// the default.
		setResponseParser(PatMessageFilter.instance);
		addLine(changeList, getLabel());
		setDefaultResponseParser();
	}

	/**
	 * An explicit netmask wins. Otherwise the start address's classful mask is used, replaced by
	 * the end address's classful mask when the start's mask compares greater.
	 */
	private Netmask getNetmaskOrDefault()
	{
		if (netmask != null)
		{
			return netmask;
		}

		Netmask mask = Netmask.classfulMaskOf(startAddr);

		if (endAddr != null)
		{
			if (mask.compareTo(Netmask.classfulMaskOf(endAddr)) > 0)
			{
				mask = Netmask.classfulMaskOf(endAddr);
			}
		}
		return mask;
	}

	@Override
	public boolean matches(AbstractNetworkObject spec)
	{
		if (spec.getTypeFlags() == 8)
		{
			if (interfaceMode && ((ServiceObject) spec).getInterfaceName().equals(ifName))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		if (interfaceMode)
		{
			return false;
		}
		if (spec.getTypeFlags() == 128)
		{
			AbstractNetworkObject[] members = ((NetworkObjectGroup2) spec).getMembers();

			for (int i = 0; i < members.length; i++)
			{
				if (matches(members[i]))
				{
					return true;
				}
			}
		}
		else
		{
			NetworkObject address = (NetworkObject) spec;
			if (endAddr == null || startAddr.sameAddress(endAddr))
			{
				return address.containsHost(startAddr);
			}
			else
			{
				if (address.isHost())
				{
					return startAddr.isLessOrEqual(address.getHost())
							&& endAddr.isGreaterOrEqual(address.getHost());
				}
				else
				{
					IpAddress first = address.getHost().firstHost(address.getMask());
					IpAddress last = address.getHost().lastHost(address.getMask());
					return (first.isGreaterOrEqual(startAddr) && first.isLessOrEqual(endAddr))
							|| (last.isGreaterOrEqual(startAddr) && last.isLessOrEqual(endAddr))
							|| (first.isLessOrEqual(startAddr) && last.isGreaterOrEqual(endAddr));
				}
			}
		}
		return false;
	}

	/**
	 * For a GlobalPool, isValid means interface mode, so an interface-mode matcher is covered only
	 * by an interface-mode pool. An empty matcher is asked to cover this pool instead. Range pools
	 * require the same interface name, then an address overlap test like the one in matches.
	 */
	@Override
	public boolean covers(AddressMatcher other)
	{
		if (other.isValid())
		{
			return interfaceMode;
		}
		if (interfaceMode)
		{
			return false;
		}
		if (other.isEmpty())
		{
			return other.covers(this);
		}
		if (!other.matchesName(ifName))
		{
			return false;
		}

		IpAddress otherStart = other.getSource(), otherEnd = other.getDestination();
		if (endAddr == null || startAddr.sameAddress(endAddr))
		{
			if (otherEnd == null || otherStart.sameAddress(otherEnd))
			{
				return startAddr.sameAddress(otherStart);
			}
			else
			{
				return startAddr.isGreaterOrEqual(otherStart)
						&& startAddr.isLessOrEqual(otherEnd);
			}
		}
		else
		{
			if (otherEnd == null || otherStart.sameAddress(otherEnd))
			{
				return otherStart.isGreaterOrEqual(startAddr)
						&& otherStart.isLessOrEqual(endAddr);
			}
			else
			{
				return (otherStart.isGreaterOrEqual(startAddr)
						&& otherStart.isLessOrEqual(endAddr))
						|| (otherEnd.isGreaterOrEqual(startAddr)
							&& otherEnd.isLessOrEqual(endAddr))
						|| (otherStart.isLessOrEqual(startAddr)
							&& otherEnd.isGreaterOrEqual(endAddr));
			}
		}
	}

	/**
	 * An extended access list (type 8) matches when any of its entries matches. Any other
	 * primitive is treated as a TrafficRule and tested by its source.
	 */
	@Override
	public boolean matchesObject(TypedValue value)
	{
		if (!value.isPrimitive())
		{
			return false;
		}
		if (value.getType() == 8)
		{
			ExtendedAccessRule[] entries = ((ExtendedAccessList) value).getEntries();

			for (int i = 0; i < entries.length; i++)
			{
				if (matchesObject(entries[i]))
				{
					return true;
				}
			}
			return false;
		}
		return matches(((TrafficRule) value).getSource());
	}

	public boolean containsRange(AbstractNetworkObject spec)
	{
		if (spec.getTypeFlags() == 8)
		{
			if (interfaceMode && ((ServiceObject) spec).getInterfaceName().equals(ifName))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		if (interfaceMode)
		{
			return false;
		}
		if ((spec.getTypeFlags() & 0xc0007) != 0)
		{
			long start = startAddr.getLongValue(), end = endAddr != null ? endAddr.getLongValue() : start;
			NetworkObject address = (NetworkObject) spec;
			long rangeStart = address.getHost().getLongValue(),
				 rangeEnd = address.getHost().broadcastAddress(address.getMask()).getLongValue();
			return rangeStart >= start && rangeEnd <= end;
		}
		return false;
	}

	@Override
	public boolean isEmpty()
	{
		return false;
	}

	@Override
	public boolean matchesName(String name)
	{
		return name.equals(ifName);
	}

	/**
	 * The pool is returned unchanged when the other matcher names the same interface, and null
	 * otherwise.
	 */
	@Override
	public AddressMatcher intersect(AddressMatcher other)
	{
		return other.matchesName(ifName) ? this : null;
	}

	@Override
	public boolean isValid()
	{
		return interfaceMode;
	}

	/**
	 * Registers this pool as a check on both address objects. onCheckRemoved undoes exactly these
	 * registrations.
	 */
	@Override
	protected void onCheckAdded()
	{
		super.onCheckAdded();

		if (startAddr != null)
		{
			startAddr.addCheck(this);
		}
		if (endAddr != null)
		{
			endAddr.addCheck(this);
		}
	}

	@Override
	protected void onCheckRemoved()
	{
		super.onCheckRemoved();

		if (startAddr != null)
		{
			startAddr.removeCheck(this);
		}
		if (endAddr != null)
		{
			endAddr.removeCheck(this);
		}
	}

	// ChildContainer method
	@Override
	public void childChanged(ValidatedModel child)
	{
		setModified();
	}

	// ChildContainer method
	@Override
	public void childRemoved(ValidatedModel child)
	{
	}

	// ChildContainer method
	@Override
	public int childIndex(ValidatedModel child)
	{
		return 0;
	}


}
