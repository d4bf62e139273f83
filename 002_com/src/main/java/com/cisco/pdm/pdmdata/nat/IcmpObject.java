/*
 * Represents an ICMP service by type number, from 0 to 255, and an optional code where -1 means
 * none. A keyword table maps CLI keywords to type numbers: parseType turns text into a number, and
 * the constructor turns the number back into a keyword, falling back to the decimal type when the
 * lookup returns null. The string forms built from typeName and icmpCode feed display, config, CLI
 * and numeric output, and toString also serves as the object key.
 */
package com.cisco.pdm.pdmdata.nat;

import java.util.Map;
import java.util.TreeMap;

public class IcmpObject extends ServiceObject2
{
	public int icmpType;
	/**
	 * -1 marks an absent code, and every string form omits the code in that case.
	 */
	public int icmpCode = -1;

	/**
	 * typeName is the keyword when the lookup finds one and otherwise the decimal type;
	 * typeNumberString is always the decimal type.
	 */
	String typeName, typeNumberString;

	// Well-known ICMP message types
	// Echo Reply
	public static int TYPE_ECHO_REPLY = 0;
	// Destination Unreachable
	public static int TYPE_UNREACHABLE = 3;
	// Source Quench
	public static int TYPE_SOURCE_QUENCH = 4;
	// Redirect
	public static int TYPE_REDIRECT = 5;
	// Alternate Host Address
	public static int TYPE_ALTERNATE_ADDRESS = 6;
	// Echo
	public static int TYPE_ECHO = 8;
	// Router Advertisement
	public static int TYPE_ROUTER_ADVERTISEMENT = 9;
	// Router Solicitation
	public static int TYPE_ROUTER_SOLICITATION = 10;
	// Time Exceeded
	public static int TYPE_TIME_EXCEEDED = 11;
	// Parameter Problem
	public static int TYPE_PARAMETER_PROBLEM = 12;
	// Timestamp
	public static int TYPE_TIMESTAMP_REQUEST = 13;
	// Timestamp Reply
	public static int TYPE_TIMESTAMP_REPLY = 14;
	// Information Request
	public static int TYPE_INFORMATION_REQUEST = 15;
	// Information Reply
	public static int TYPE_INFORMATION_REPLY = 16;
	// Address Mask Request
	public static int TYPE_MASK_REQUEST = 17;
	// Address Mask Reply
	public static int TYPE_MASK_REPLY = 18;
	// Traceroute
	public static int TYPE_TRACEROUTE = 30;
	// Datagram Conversion Error
	public static int TYPE_CONVERSION_ERROR = 31;
	// Mobile Host Redirect
	public static int TYPE_MOBILE_REDIRECT = 32;

	// CLI keywords for the ICMP message types
	public static String ECHO_REPLY_KEYWORD = "echo-reply";
	public static String UNREACHABLE_KEYWORD = "unreachable";
	public static String SOURCE_QUENCH_KEYWORD = "source-quench";
	public static String REDIRECT_KEYWORD = "redirect";
	public static String ALTERNATE_ADDRESS_KEYWORD = "alternate-address";
	public static String ECHO_KEYWORD = "echo";
	public static String ROUTER_ADVERTISEMENT_KEYWORD = "router-advertisement";
	public static String ROUTER_SOLICITATION_KEYWORD = "router-solicitation";
	public static String TIME_EXCEEDED_KEYWORD = "time-exceeded";
	public static String PARAMETER_PROBLEM_KEYWORD = "parameter-problem";
	public static String TIMESTAMP_REQUEST_KEYWORD = "timestamp-request";
	public static String TIMESTAMP_REPLY_KEYWORD = "timestamp-reply";
	public static String INFORMATION_REQUEST_KEYWORD = "information-request";
	public static String INFORMATION_REPLY_KEYWORD = "information-reply";
	public static String MASK_REQUEST_KEYWORD = "mask-request";
	public static String MASK_REPLY_KEYWORD = "mask-reply";
	public static String TRACEROUTE_KEYWORD = "traceroute";
	public static String CONVERSION_ERROR_KEYWORD = "conversion-error";
	public static String MOBILE_REDIRECT_KEYWORD = "mobile-redirect";

	/**
	 * The TreeMap keeps the 19 keywords in alphabetical order, which is the order getTypeEntries
	 * returns them in.
	 */
	static TreeMap<String, Integer> TYPE_NAMES = new TreeMap();
	static TreeMap<String, String> CODE_NAMES;


	// Keyword to type-number mapping.
	static {
		TYPE_NAMES.put(ALTERNATE_ADDRESS_KEYWORD, TYPE_ALTERNATE_ADDRESS);
		TYPE_NAMES.put(CONVERSION_ERROR_KEYWORD, TYPE_CONVERSION_ERROR);
		TYPE_NAMES.put(ECHO_KEYWORD, TYPE_ECHO);
		TYPE_NAMES.put(ECHO_REPLY_KEYWORD, TYPE_ECHO_REPLY);
		TYPE_NAMES.put(INFORMATION_REPLY_KEYWORD, TYPE_INFORMATION_REPLY);
		TYPE_NAMES.put(INFORMATION_REQUEST_KEYWORD, TYPE_INFORMATION_REQUEST);
		TYPE_NAMES.put(MASK_REPLY_KEYWORD, TYPE_MASK_REPLY);
		TYPE_NAMES.put(MASK_REQUEST_KEYWORD, TYPE_MASK_REQUEST);
		TYPE_NAMES.put(MOBILE_REDIRECT_KEYWORD, TYPE_MOBILE_REDIRECT);
		TYPE_NAMES.put(PARAMETER_PROBLEM_KEYWORD, TYPE_PARAMETER_PROBLEM);
		TYPE_NAMES.put(REDIRECT_KEYWORD, TYPE_REDIRECT);
		TYPE_NAMES.put(ROUTER_ADVERTISEMENT_KEYWORD, TYPE_ROUTER_ADVERTISEMENT);
		TYPE_NAMES.put(ROUTER_SOLICITATION_KEYWORD, TYPE_ROUTER_SOLICITATION);
		TYPE_NAMES.put(SOURCE_QUENCH_KEYWORD, TYPE_SOURCE_QUENCH);
		TYPE_NAMES.put(TIMESTAMP_REPLY_KEYWORD, TYPE_TIMESTAMP_REPLY);
		TYPE_NAMES.put(TIMESTAMP_REQUEST_KEYWORD, TYPE_TIMESTAMP_REQUEST);
		TYPE_NAMES.put(TIME_EXCEEDED_KEYWORD, TYPE_TIME_EXCEEDED);
		TYPE_NAMES.put(TRACEROUTE_KEYWORD, TYPE_TRACEROUTE);
		TYPE_NAMES.put(UNREACHABLE_KEYWORD, TYPE_UNREACHABLE);

		// Created empty and passed to lookupValue along with the type table; no entries are put
		// into it here.
		CODE_NAMES = new TreeMap();
	}
	
	
	public IcmpObject (int type)
	{
		super(4, 1);
		
		// Types outside 0 to 255 throw. This includes the -1 that parseType returns for null,
		// empty or unparsable text, so the String constructors throw on such input too. Example:
		// type 3 gets typeName "unreachable".
		if (type >= 0 &&
			type <= 255)
		{
			this.icmpType = type;
			this.typeName = lookupTypeName(type);
			if (this.typeName == null)
			{
				this.typeName = "" + type;
			}
			this.typeNumberString = "" + icmpType;
		}
		else
		{
			throw new IllegalArgumentException("must be known ICMP type or must be in the range of 0 to " +
						"255.");
		}
	}
	
	public IcmpObject (String name)
	{
		this(IcmpObject.parseType(name));
	}
	
	public IcmpObject (int type, int code)
	{
		this(type);
		// The type is checked first by the one-argument constructor; the code is stored without a
		// range check.
		this.icmpCode= code;
	}

	public IcmpObject (String name, int code)
	{
		this(IcmpObject.parseType(name), code);
	}


	public int getIcmpType() { return icmpType; }
	
	public int getIcmpCode() { return icmpCode; }

	public String getIcmpCodeString() {
		return icmpCode == -1 ? "" : String.valueOf(icmpCode);
	}

	public String getTypeName() { return typeName; }

	public String getTypeNumberString() { return typeNumberString; }

	@Override
	public boolean isNamedTypeOnly() {
		// True only for a keyword type with no code. Type 8 ("echo") without a code gives true,
		// type 8 with code 0 gives false, and any decimal type name gives false.
		return !Character.isDigit(typeName.charAt(0)) && (icmpCode == -1);
	}

	public static int parseType(String name) {
		if (name == null || name.length() == 0) {
			return -1;
		}
		// A leading digit selects numeric parsing, so "12abc" fails parseInt and returns -1, while
		// "echo" goes to the keyword lookup. "300" parses to 300 here and is rejected only later
		// by the constructor's range check.
		if (Character.isDigit(name.charAt(0))) {
			try {
				return Integer.parseInt(name);
			} catch (NumberFormatException exc) {
				return -1;
			}
		} else {
			return lookupType(name);
		}
	}

	public static Map.Entry<java.lang.String, java.lang.Integer>[] getTypeEntries() {
		return TYPE_NAMES.entrySet().toArray(new Map.Entry[TYPE_NAMES.size()]);
	}

    public static int lookupType(String name)
	{
		return lookupValue(name, TYPE_NAMES, CODE_NAMES);
    }

	public static String lookupTypeName(int number)
	{
		return lookupKeyword(number, TYPE_NAMES);
	}

	@Override
	public IcmpObject copy() {
		return new IcmpObject(getIcmpType(), getIcmpCode());
	}

	@Override
	public boolean isEquivalent(Object obj) {
		// Accepts IcmpServiceObject or IcmpObject and compares only type and code, skipping the
		// inherited equals checks.
		if (!(obj instanceof IcmpServiceObject) &&
			!(obj instanceof IcmpObject)) {
			return false;
		}
		IcmpObject icmpObj = (IcmpObject) obj;
		return (icmpType == icmpObj.icmpType &&
				icmpCode == icmpObj.icmpCode);
	}
	
	@Override
	public boolean equals(Object obj) {
		// The inherited equals runs first, and then type and code must both match.
		if (!super.equals(obj)) {
			return false;
		}
		IcmpObject icmpObj = (IcmpObject) obj;
		return (icmpType == icmpObj.icmpType &&
		icmpCode == icmpObj.icmpCode);
	}
	
	@Override
	public boolean matchesObject(ServiceObject other)
	{
		if (!super.matchesObject(other)) {
			return false;
		}
		// Only kind code 4 is compared further, and the cast below relies on that check.
		if (other.getKindCode() != 4) {
			return false;
		}
		IcmpObject o = (IcmpObject) other;
		
		if (icmpType != o.icmpType || 
			icmpCode != o.icmpCode)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the "icmp/type[/code]" form, which is also used as the object key.
	 */
	@Override
	public String toString() {
		// Example: type 3 with code 1 gives "icmp/unreachable/1", and type 8 without a code gives
		// "icmp/echo".
		return "icmp/" + typeName + ((icmpCode == -1) ? "" : ("/" + icmpCode));
	}

	@Override
	public String toConfigString() {
		// Same example: "unreachable 1" here and "icmp unreachable 1" from toCliString.
		return typeName + ((icmpCode == -1) ? "" : " " + icmpCode);
	}
	
	@Override
	public String toCliString() {
		return "icmp " + typeName + ((icmpCode == -1) ? "" : " " + icmpCode);
	}

	@Override
	public String getObjectKey() {
		return toString();
	}

	@Override
	public String toNumericString() {
		// Uses the number instead of the keyword, so type 3 with code 1 gives "3 1".
		// toNumericIcmpString gives "icmp/3 1", with a space before the code instead of the slash
		// used in toString.
		return icmpType + ((icmpCode == -1) ? "" : " " + icmpCode);
	}

	@Override
	public String toNumericIcmpString() {
		return "icmp/" + icmpType + ((icmpCode == -1) ? "" : " " + icmpCode);
	}
}
