package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class SummaryAddress extends ConfigObject {
	private IpAddress	ipAddress	     = null;		// The IP address to summarize.
															
	private NetworkMask	netmask		     = null;		// The IP address mask to summarize.
															
	private boolean		notAdvertise	 = false;		// if true don't advertise the summary address.
															
	private long		tag				 = NO_TAG;		// Set the tag value for the summari address.
															
	private int			modeIndex;						// The process id this IP address is in.
															
	/**
	 * NO_TAG (-1) means no tag is set. It lies below the range validateTag accepts, so it can't be
	 * mistaken for a real tag. getTagString turns it into an empty string and toArguments leaves
	 * it out of the command.
	 */
	public static final long	NO_TAG			     = -1;
	public static final long	ZERO_TAG		     = 0;
	
	/*
	 * Maximum tag values: unsigned by default, signed on FWSM.
	 */
	private static final long	MAX_UNSIGNED_TAG	 = 0xFFFFFFFFL;
	/**
	 * On FWSM the limit is 2147483647; otherwise it is 4294967295.
	 */
	private static final long	MAX_SIGNED_TAG		 = 0x7FFFFFFFL;
															
	/*
	 * Creates a summary address for the given address, mask and process.
	 */
	public SummaryAddress(IpAddress ip, NetworkMask mask, int modeIndex) {
		super(null);
		if (ip == null || mask == null)
			throw new IllegalArgumentException();

		ipAddress = ip;
		netmask = mask;
		this.modeIndex = modeIndex;

		// Summary commands are emitted under the router command for this process.
		setModeCommand(OspfProcess.buildRouterCommand(modeIndex));
	}

	/*
	 * A stub constructor.
	 */
	SummaryAddress() {
	}

	/** 
	 * {@inheritDoc} 
	 */
	@Override
	public void generateDelete(Vector commands) {
		// Removal names only the address and mask, the same pair that forms getObjectKey, so the
		// current not-advertise and tag values don't matter.
		appendLine(commands, "no summary-address " + ipAddress + " " + netmask);
	}

	/** 
	 * {@inheritDoc} 
	 */
	@Override
	public void generateDelta(ConfigObject originalObj, Vector commands) {
		if (originalObj != null && !(originalObj instanceof SummaryAddress))
			throw new IllegalArgumentException();

		// A null original becomes an all-null argument array, so the whole command counts as new.
		// Casting null is allowed.
		addArrayDeltaSimple(commands, toArguments((SummaryAddress) originalObj), toArguments(this), "summary-address {0} {1} {2} {3}");
	}

	/**
	 * Get the IPAddress.
	 */
	public IpAddress getIpAddress() {
		return ipAddress;
	}

	/**
	 * Get the NetMask.
	 */
	public NetworkMask getNetmask() {
		return netmask;
	}

	/**
	 * get the notAdvertise flag.
	 */
	public boolean isNotAdvertise() {
		return notAdvertise;
	}

	/**
	 * Get the tag as a string.
	 */
	public String getTagString() {
		return (tag == NO_TAG) ? "" : ("" + tag);
	}

	/**
	 * getModeIndex.
	 */
	public int getModeIndex() {
		return modeIndex;
	}

	/**
	 * Set the notadvertise flag.
	 */
	public void setNotAdvertise(boolean na) {
		// setModified runs only on an actual change, so writing the same value leaves the object
		// unmodified.
		if (notAdvertise != na) {
			notAdvertise = na;
			setModified();
		}
	}

	/**
	 * Set tag value.
	 */
	public void setTag(long t) {
		if (tag != t) {
			tag = t;
			setModified();
		}
	}

	/**
	 * For the specified value, determine if it is a valid "Tag" value.
	 * 
	 * @param v
	 *            value
	 * @return 0 if valid, 1 otherwise.
	 */
	public static int validateTag(long v) {
		// The range is 0 to getMaxTag inclusive. Negative input, NO_TAG included, is rejected.
		if (v < 0 || v > getMaxTag())
			return 1;
		return 0;
	}

	/**
	 * For the specified value, determine if it is a valid "Tag" value.
	 * 
	 * @param v
	 *            value
	 * @return 0 if valid or empty, 1 otherwise
	 */
	public static int validateTagString(String v) {
		// v must be non-null. An empty string means "no tag" and is accepted.
		if (v.length() == 0)
			return 0;

		long l;
		try {
			// Text that is not a number, or that overflows long, returns 1. "4294967296" parses
			// but still fails validateTag.
			l = Long.parseLong(v);
		} catch (NumberFormatException ex) {
			return 1;
		}
		return validateTag(l);
	}

	/**
	 * Returns the maximum tag value.
	 */
	public static long getMaxTag() {
		// This reads the global firewall type on every call, so the same tag can pass on one type
		// and fail on the other.
		return Firewall.isFwsmType() ? MAX_SIGNED_TAG : MAX_UNSIGNED_TAG;
	}

	/**
	 * equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;

		if (!(o instanceof SummaryAddress))
			return false;

		SummaryAddress oa = (SummaryAddress) o;

		// modeIndex is not compared, so equal summaries from different processes compare equal.
		if (!oa.ipAddress.isSameAddress(ipAddress))
			return false;
		if (!oa.netmask.isSameMask(netmask))
			return false;
		if (oa.notAdvertise != notAdvertise)
			return false;
		if (oa.tag != tag)
			return false;
		return true;
	}

	/**
	 * getObjectKey.
	 */
	@Override
	public String getObjectKey() {
		return ipAddress.toString() + " " + netmask.toString();
	}

	/**
	 * toString.
	 */
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append(" Summary Address :");
		buff.append(" IP = ");
		buff.append(ipAddress);
		buff.append(" Netmask = ");
		buff.append(netmask);
		buff.append(" Not-Advertise = ");
		buff.append(notAdvertise);
		buff.append(" Tag = ");
		buff.append(tag);
		return buff.toString();
	}

	/**
	 * Helper to generate an array which contains the command arguments of the
	 * specified summary address, null for unset values.
	 */
	private final static String[] toArguments(SummaryAddress addr) {
		// Create the arguments array with empty values.
		final String[] args = { null, null, null, null };

		// If we are deleting or have a stub, then return empty value.
		if (addr == null)
			return args;

		// Set the values.
		args[0] = addr.ipAddress.toString();
		args[1] = addr.netmask.toString();
		args[2] = addr.notAdvertise ? "not-advertise" : null;
		// Unset slots stay null. For example, not-advertise with tag 5 gives "not-advertise" and
		// "tag 5".
		args[3] = (addr.tag == NO_TAG) ? null : ("tag " + addr.tag);

		// All done, return the arguments array.
		return args;
	}
}
