package com.cisco.dmcommon.data;

import java.util.StringTokenizer;

/**
 * These data objects represent a single IP address and various operations
 * on or with that address.
 */
public class DMCommonIPAddressType implements Cloneable
{
	// PUBLIC CONSTANTS

	/**
	 * This is the IP address used for "any".
	 */
	public static final String ANY_ADDRESS_TEXT = "0.0.0.0";

	public static final DMCommonIPAddressType ANY_ADDRESS = new DMCommonIPAddressType(ANY_ADDRESS_TEXT);

	/**
	 * This is the IP address used for the loopback interface.
	 */
	public static final String LOOPBACK_ADDRESS_TEXT = "127.0.0.1";

	public static final DMCommonIPAddressType LOOPBACK_ADDRESS = new DMCommonIPAddressType(LOOPBACK_ADDRESS_TEXT);


	// PRIVATE DATA

	/**
	 * This is used when building exception strings.
	 */
	String parseErrorPrefix = "Cannot construct IP address from string ";

	/**
	 * An empty IP address (created without text, or from null or empty
	 * text) sets this flag.
	 */
	boolean empty = false;

	/**
	 * This is an array of four octets, each one for each byte in the IP
	 * address. For instance, an IP address of 1.2.3.4 would have
	 * octets = {1,2,3,4}.
	 */
	int[] octets = new int[4];
	
	/**
	 * This is the address, represented as a 32-bit 2's complement int.
	 */
	int value;

	/**
	 * This is the address, represented as an unsigned 32-bit long.
	 */
	long unsignedValue;
	
	/**
	 * A general-purpose flag, read and written through getFlag and setFlag.
	 */
	boolean flag;


	// PUBLIC METHODS

	/**
	 * This method performs a bitwise AND operation between a
	 * DMCommonIPAddressType and a SubnetMask.
	 */
	public DMCommonIPAddressType(DMCommonIPAddressType dmc_ipa, SubnetMask sm) throws java.lang.NumberFormatException
	{
		this.octets[0] = dmc_ipa.octets[0] & sm.octets[0];
		this.octets[1] = dmc_ipa.octets[1] & sm.octets[1];
		this.octets[2] = dmc_ipa.octets[2] & sm.octets[2];
		this.octets[3] = dmc_ipa.octets[3] & sm.octets[3];

		this.value = (this.octets[0] << 24) +
				(this.octets[1] << 16) +
				(this.octets[2] <<  8) +
				 this.octets[3];
		this.unsignedValue = computeUnsignedValue();
	}

	/**
	 * This constructor converts the textual form of an IP address
	 * to its internal form.
	 */
	public DMCommonIPAddressType(String ipaddr) throws java.lang.NumberFormatException
	{
		StringTokenizer st;
		int n, i;

		this.empty = false;
		this.flag = false;

		// Handle the special non-IP address cases
		if (ipaddr == null || ipaddr.equals("")) {
			this.empty = true;
			return;
		}
		if (ipaddr.equals(DMCommonIPAddressType.ANY_ADDRESS_TEXT) ||
				ipaddr.equals("0")) {
			this.value = 0;
			this.unsignedValue = 0L;
			return;
		}

		// Before we let StringTokenizer parse the IP address, we force a
		// test on the number of dots. This prevents StringTokenizer from
		// splitting the text into multiple strings when the parameter
		// ipaddr contains repetitions of the char that serves as the
		// string tokenizer delimiter.

		if (countDotsIn(ipaddr) > 3)
			throw new java.lang.NumberFormatException(this.parseErrorPrefix + ipaddr);

		st = new StringTokenizer(ipaddr, ".");

		for (i = 0; i < 4; ++i) {
			if (!st.hasMoreTokens())
				throw new java.lang.NumberFormatException(this.parseErrorPrefix + ipaddr);
			n = Integer.parseInt(st.nextToken(), 10);
			if (n < 0 || n > 255)
				throw new java.lang.NumberFormatException(this.parseErrorPrefix + ipaddr);
			this.octets[i] = n;
		}

		this.value = (this.octets[0] << 24) +
					 (this.octets[1] << 16) +
					 (this.octets[2] <<  8) +
					 this.octets[3];
		this.unsignedValue = computeUnsignedValue();
		if (this.unsignedValue < 0) {
			System.out.println(String.valueOf("1:" + this.unsignedValue)
				+ " " + ipaddr
				+ " " + this.octets[0]
				+ " " + this.octets[1]
				+ " " + this.octets[2]
				+ " " + this.octets[3]);
		}

		if (st.hasMoreTokens())
			throw new java.lang.NumberFormatException(this.parseErrorPrefix + ipaddr);
	}

	/**
	 * This constructor converts individual octets of an IP address
	 * to its internal form.
	 */
	public DMCommonIPAddressType(int i1, int i2, int i3, int i4)
	{
		this.empty = false;
		this.flag = false;

		this.octets[0] = i1;
		this.octets[1] = i2;
		this.octets[2] = i3;
		this.octets[3] = i4;

		this.value = (this.octets[0] << 24) +
					 (this.octets[1] << 16) +
					 (this.octets[2] <<  8) +
					 this.octets[3];
		this.unsignedValue = computeUnsignedValue();
		if (this.unsignedValue < 0) {
			System.out.println(String.valueOf("2:" + this.unsignedValue));
		}
	}

	/**
	 * This constructor converts a value to a DMCommonIPAddressType object.
	 */
	public DMCommonIPAddressType(int v)
	{
		this.empty = false;

		// Because the caller has explicitly specified an integer value for
		// the IP address we'll set the value field instead of using the
		// value to set the octet values

		this.value = v;	// a bitwise copy

		this.octets[3] = this.value & 0xFF;
		v = this.value >>> 8;
		this.octets[2] = v & 0xFF;
		v >>>= 8;
		this.octets[1] = v & 0xFF;
		v >>>= 8;
		this.octets[0] = v & 0xFF;

		this.unsignedValue = computeUnsignedValue();
		if (this.unsignedValue < 0) {
			System.out.println(String.valueOf("3:" + this.unsignedValue)
				+ " " + this.octets[0]
				+ " " + this.octets[1]
				+ " " + this.octets[2]
				+ " " + this.octets[3]);
		}
	}

	/**
	 * This constructor converts an empty IP address to its internal form.
	 */
	public DMCommonIPAddressType()
	{
		this.empty = true;
	}

	public Object clone()
	{
		DMCommonIPAddressType dmcipat2 = null;

		try {
			dmcipat2 = (DMCommonIPAddressType)super.clone();
		}
		catch (java.lang.CloneNotSupportedException e) {
			e.printStackTrace();
		}
		dmcipat2.octets = this.octets.clone();
		return dmcipat2;
	}

	/**
	 * Returns the string representation of this IP address.
	 */
	public String toString()
	{
		return String.valueOf(this.octets[0]) + "." +
			   String.valueOf(this.octets[1]) + "." +
			   String.valueOf(this.octets[2]) + "." +
			   String.valueOf(this.octets[3]);
	}

	/**
	 * This method returns an IP address octet.
	 */
	public int getOctet(int i)
	{
		// Note that no error checking is performed on the value
		// of i - the caller had better know what he's doing
		return this.octets[i];
	}

	/**
	 * This method is used to determine if the user has set values 
	 * for this DMCommonIPAddressType object.
	 */
	public boolean isEmpty()
	{
		return this.empty;
	}
	
	public void reset()
	{
		this.octets[0] = 0;
		this.octets[1] = 0;
		this.octets[2] = 0;
		this.octets[3] = 0;
		
		this.value = 0;
		this.unsignedValue = 0L;
		
		this.empty = true;
	}
	
	public void setOctet(int index, int value)
	{
		this.octets[index] = value;
		this.empty = false;
		this.value = (this.octets[0] << 24) +
				(this.octets[1] << 16) +
				(this.octets[2] <<  8) +
				 this.octets[3];
		this.unsignedValue = computeUnsignedValue();
	}

	/**
	 * This method returns a new DMCommonIPAddressType that results from
	 * applying a given subnet mask.
	 *
	 * @param mask A subnet mask.
	 *
	 * @return The DMCommonIPAddressType that results from applying
	 * mask to the current DMCommonIPAddressType, or the current
	 * DMCommonIPAddressType if mask doesn't change the the ip address
	 * of the current DMCommonIPAddressType.
	 */
	public DMCommonIPAddressType applyMask(SubnetMask mask)
	{
		int iThisValue = this.value;
		int iResult = iThisValue & mask.getValue();
		return (iResult == iThisValue) ? this : new DMCommonIPAddressType(iResult);
	}
	
	/**
	 * This method returns a new DMCommonIPAddressType which represents
	 * the ip address that follows this one after applying the
	 * given subnet mask.
	 */
	public DMCommonIPAddressType nextAddress(SubnetMask subnetMask) {
		DMCommonIPAddressType maskedThis = applyMask(subnetMask);
		return new DMCommonIPAddressType(maskedThis.getValue() + 1);
	}
	
	/**
	 * This method returns the broadcast address for this network
	 * given a subnet mask
	 */
	public DMCommonIPAddressType broadcastAddress(SubnetMask subnetMask) {
		int thisInt = value;
		int maskInt = subnetMask.getValue();
		return new DMCommonIPAddressType(thisInt  | ~maskInt);
	}
	
	/**
	 * This method returns the last host for this network given the
	 * subnet mask
	 */
	public DMCommonIPAddressType lastHost(SubnetMask subnetMask) {
		DMCommonIPAddressType broadcastAddr = broadcastAddress(subnetMask);
		return new DMCommonIPAddressType(broadcastAddr.getValue() - 1);
	}
	
	/**
	 * This method counts the number of addresses in the range of this
	 * address to the address given.
	 * For instance:
	 * 10.0.0.0.countAddressesTo(10.0.0.255) = 256
	 */
	public long countAddressesTo(DMCommonIPAddressType otherAddress) {
		return otherAddress.unsignedValue - this.unsignedValue + 1L;
	}

	/**
	 * This method is used to determine if the data represented by this
	 * DMCommonIPAddressType object could have been created from the data
	 * in the given text.
	 */
	public boolean matchesText(String text)
	{
		return (this.toString()).equals(text);
	}

	/**
	 * This methods compares this address against another address.
	 */
	public boolean sameAddress(DMCommonIPAddressType compareTo)
	{
		// first check to see if the passed object is null
		if (compareTo == null)
			return false;

		if (this.empty && compareTo.empty)
			return true;

		return (this.unsignedValue == compareTo.unsignedValue);
	}

	/**
	 * DMCommonIPAddressType object with data in it or that are both in their empty state
	 * are equal if their internal values are identical.
	 */
	public boolean equals(Object object)
	{
		if (!(object instanceof DMCommonIPAddressType))
			return false;
		return sameAddress((DMCommonIPAddressType)object);
	}

	public int hashCode() {
		return toString().hashCode();
	}

	/**
	 * This method compares this address against another address.
	 */
	public boolean isAtLeast(DMCommonIPAddressType compareTo)
	{
		return (this.unsignedValue >= compareTo.unsignedValue);
	}

	/**
	 * This method compares this address against another address.
	 */
	public boolean isGreaterThan(DMCommonIPAddressType compareTo)
	{
		return (this.unsignedValue > compareTo.unsignedValue);
	}

	/**
	 * This method compares this address against another address.
	 */
	public boolean isLessThan(DMCommonIPAddressType compareTo)
	{
		return (this.unsignedValue < compareTo.unsignedValue);
	}

	/**
	 * This method compares this address against another address.
	 */
	public boolean isAtMost(DMCommonIPAddressType compareTo)
	{
		return (this.unsignedValue <= compareTo.unsignedValue);
	}

	/**
	 * This method returns the address value.
	 */
	public int getValue()
	{
		return this.value;
	}

	/**
	 * This method calls finalize but ignores any exceptions that result.
	 */
	public void finalizeQuietly()
	{
		try {
			this.finalize();
		}
		catch (Throwable t) {
		}
	}

	/**
	 * This method counts the '.' chars by invoking IndexOf starting
	 * at the previous occurrance of '.' plus one.
	 */
	private static int countDotsIn(String text)
	{
		int nDots, pos, len;

		// We set the count to zero before entering the loop.
		// This way we'll have an accurate count after we
		// subtract 1 from nDots after we break out of the loop.

		nDots = pos = 0;
		len = text.length();
		String dot = ".";

		do {
			pos = text.indexOf(dot, pos);
			++nDots;
		} while (++pos >= 1 && pos <= len && nDots < 5);
		--nDots;

		return nDots;
	}

	/**
	 * This method determines if an IP address is valid.
	 */
	public static boolean isValidAddress(String ipaddr)
	{
		StringTokenizer st;
		int i, n;

		// Handle the err case first
		if (ipaddr == null || ipaddr.equals(""))
			return false;

		// Now the special case
		if (ipaddr.equals(DMCommonIPAddressType.ANY_ADDRESS_TEXT)
				|| ipaddr.equals("0"))
			return true;

		st = new StringTokenizer(ipaddr, ".");

		// if this isnt an ip address
		if(st.countTokens() != 4)
			return false;

		// Count the dots and bail out if there are too many.

		if (countDotsIn(ipaddr) > 3)
			return false;

		for (i = 0; i < 4; ++i) {
			try {
				n = Integer.parseInt(st.nextToken(), 10);
			} catch (java.lang.NumberFormatException e) {
				return false;
			}

			if (n < 0 || n > 255)
				return false;
		}

		return true;
	}

	/**
	 * This method parses an IP address and returns a DMCommonIPAddressType.
	 */
	public static DMCommonIPAddressType parseAddress(String ipaddr)
	{
		StringTokenizer st;
		int n, i;

		// First does the IP address look ok?
		if(!DMCommonIPAddressType.isValidAddress(ipaddr))
				return null;

		// Whip up a DMCommonIPAddressType that looks ok
		DMCommonIPAddressType dmipat = new DMCommonIPAddressType(ipaddr);

		// Handle the special cases
		if (ipaddr == null || ipaddr.equals(""))
			return null;

		if (ipaddr.equals(DMCommonIPAddressType.ANY_ADDRESS_TEXT) ||
				ipaddr.equals("0")) {
			return dmipat;
		}

		st = new StringTokenizer(ipaddr, ".");

		for (i = 0; i < 4; ++i) {
			if(!st.hasMoreTokens())
				return null;

			try {
				n = Integer.parseInt(st.nextToken(), 10);
			} catch (java.lang.NumberFormatException e) {
				return null;
			}

			if (n < 0 || n > 255)
				return null;

		}

		return dmipat;
	}


	// STATIC METHODS

	/**
	 * This method returns true if applying the given subnet mask leaves
	 * the given address unchanged, otherwise false (also when either
	 * text cannot be parsed).
	 */
	public static boolean isInNetwork(String address, String mask)
	{
		try {
			DMCommonIPAddressType ipa = new DMCommonIPAddressType(address);
			return ((ipa.sameAddress(ipa.applyMask(new SubnetMask(mask)))) ? true : false);
		} catch (java.lang.NumberFormatException e) {
			return false;
		}
	}

	/**
	 * This method ORs the bitwise inverse of a submask with
	 * a given DMCommonIPAddressType.
	 */
	public static DMCommonIPAddressType orWithInverseMask(
			DMCommonIPAddressType dmcipa, SubnetMask sm)
				throws java.lang.NumberFormatException
	{
		int[] octets = new int[4];

		octets[0] = dmcipa.octets[0] | (sm.octets[0] ^ 0xFF);
		octets[1] = dmcipa.octets[1] | (sm.octets[1] ^ 0xFF);
		octets[2] = dmcipa.octets[2] | (sm.octets[2] ^ 0xFF);
		octets[3] = dmcipa.octets[3] | (sm.octets[3] ^ 0xFF);

		return (new DMCommonIPAddressType(octets[0], octets[1], octets[2], octets[3]));
	}
	
	public boolean getFlag() {
		return flag;
	}
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	private long computeUnsignedValue()
	{
		// converts an IP address into its unsigned long internal form
		
		long unsignedValue = 0L;
		unsignedValue += ((long)this.octets[0] << 24);
		unsignedValue += ((long)this.octets[1] << 16);
		unsignedValue += ((long)this.octets[2] << 8);
		unsignedValue += this.octets[3];
		return unsignedValue;
	}

}
