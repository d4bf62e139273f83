package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;
import java.util.TreeMap;

/**
 * Service named by an IP protocol number plus a display name. Apart from 0..255, the only numbers
 * accepted are the markers TCP_UDP, ANY and ORIGINAL.
 */
public class ProtocolObject extends NetworkService {
	public final static int MIN_PROTOCOL_NUMBER = 0;
	public final static int MAX_PROTOCOL_NUMBER = 255;

	protected int protocolNumber;
	protected String protocolName;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty(value = "name", required = true)
	protected String name;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("description")
	protected String description;
	protected boolean shared = false;

	/** protocol number for AH protocol */
	public static final int AH = 51;

	/** protocol number for EIGRP protocol */
	public static final int EIGRP = 88;

	/** protocol number for ESP protocol */
	public static final int ESP = 50;

	/** protocol number for GRE protocol */
	public static final int GRE = 47;

	/** protocol number for ICMP protocol */
	public static final int ICMP = 1;

	/** protocol number for ICMP6 protocol */
	public static final int ICMP6 = 58;

	/** protocol number for IGMP protocol */
	public static final int IGMP = 2;

	/** protocol number for IGRP protocol */
	public static final int IGRP = 9;

	/** protocol number for IP protocol */
	public static final int IP = 0;

	/** protocol number for IPINIP protocol */
	public static final int IPINIP = 4;

	/** protocol number for IPSEC protocol */
	public static final int IPSEC = 50;

	/** protocol number for NOS protocol */
	public static final int NOS = 94;

	/** protocol number for OSPF protocol */
	public static final int OSPF = 89;

	/** protocol number for PCP protocol */
	public static final int PCP = 108;

	/** protocol number for PIM protocol */
	public static final int PIM = 103;

	/** protocol number for GRE_ALIAS protocol */
	public static final int GRE_ALIAS = 47; // same as GRE

	/** protocol number for SNP protocol */
	public static final int SNP = 109;

	/** protocol number for TCP protocol */
	public static final int TCP = 6;

	/** protocol number for UDP protocol */
	public static final int UDP = 17;

	/** protocol number for TCP & UDP protocol */
	public static final int TCP_UDP = -6;

	/** protocol number for ANY protocol */
	public static final int ANY = 256;

	/** protocol number for ORIGINAL protocol */
	public static final int ORIGINAL = 257;

	/** protocol number for SCTP protocol */
	public static final int SCTP = 132;

	/**
	 * Keys are lower-case names and lookups are case-sensitive. A TreeMap, so entries and reverse
	 * lookups go in name order. Numbers shared by several constants (50 for ESP and IPSEC, 47 for
	 * GRE and GRE_ALIAS) have one key only, so 50 maps back to "esp".
	 */
	static Map<String, Integer> PROTOCOL_NUMBERS = new TreeMap<String, Integer>();
	static Map<String, String> PROTOCOL_ALIASES;

	static {
		PROTOCOL_NUMBERS.put("ah", Integer.valueOf(AH));
		PROTOCOL_NUMBERS.put("eigrp", Integer.valueOf(EIGRP));
		PROTOCOL_NUMBERS.put("esp", Integer.valueOf(ESP));
		PROTOCOL_NUMBERS.put("gre", Integer.valueOf(GRE));
		PROTOCOL_NUMBERS.put("icmp", Integer.valueOf(ICMP));
		PROTOCOL_NUMBERS.put("icmp6", Integer.valueOf(ICMP6));
		PROTOCOL_NUMBERS.put("igmp", Integer.valueOf(IGMP));
		PROTOCOL_NUMBERS.put("igrp", Integer.valueOf(IGRP));
		PROTOCOL_NUMBERS.put("ip", Integer.valueOf(IP));
		PROTOCOL_NUMBERS.put("ipinip", Integer.valueOf(IPINIP));
		PROTOCOL_NUMBERS.put("nos", Integer.valueOf(NOS));
		PROTOCOL_NUMBERS.put("ospf", Integer.valueOf(OSPF));
		PROTOCOL_NUMBERS.put("pcp", Integer.valueOf(PCP));
		PROTOCOL_NUMBERS.put("pim", Integer.valueOf(PIM));
		PROTOCOL_NUMBERS.put("snp", Integer.valueOf(SNP));
		PROTOCOL_NUMBERS.put("tcp", Integer.valueOf(TCP));
		PROTOCOL_NUMBERS.put("udp", Integer.valueOf(UDP));
		PROTOCOL_NUMBERS.put("sctp", Integer.valueOf(SCTP));

		// Each alias must equal a key of PROTOCOL_NUMBERS, e.g. "ipsec" -> "esp" -> 50. Aliases
		// are never used to map a number back to a name.
		PROTOCOL_ALIASES = new TreeMap<String, String>();
		PROTOCOL_ALIASES.put("ipsec", "esp");
		PROTOCOL_ALIASES.put("pptp", "gre");
	}

	/**
	 * These must stay below the block that fills PROTOCOL_NUMBERS, because static initializers run
	 * in textual order. Placed earlier, the constructor would see a null or empty map and throw,
	 * or fall back to numeric names.
	 */
	public static final ProtocolObject IP_PROTOCOL = new ProtocolObject(1, IP);
	public static final ProtocolObject TCP_PROTOCOL = new ProtocolObject(1, TCP);
	public static final ProtocolObject UDP_PROTOCOL = new ProtocolObject(1, UDP);
	public static final ProtocolObject TCP_UDP_PROTOCOL = new ProtocolObject(1, TCP_UDP);
	public static final ProtocolObject ICMP_PROTOCOL = new ProtocolObject(1, ICMP);
	public static final ProtocolObject IGMP_PROTOCOL = new ProtocolObject(1, IGMP);
	public static final ProtocolObject PIM_PROTOCOL = new ProtocolObject(1, PIM);

	public static final ProtocolObject ANY_PROTOCOL = new NetworkProtocolObject(2048, ANY, "any", null);

	public static final ProtocolObject ORIGINAL_PROTOCOL = new NetworkProtocolObject(4096, ORIGINAL, "-- Original --", null);

	static {
		ANY_PROTOCOL.setEnabled(false);
		ORIGINAL_PROTOCOL.setEnabled(false);

		//
		// disable the predefined protocol objects
		//

		IP_PROTOCOL.setEnabled(false);
		TCP_PROTOCOL.setEnabled(false);
		UDP_PROTOCOL.setEnabled(false);
		ICMP_PROTOCOL.setEnabled(false);
		IGMP_PROTOCOL.setEnabled(false);
		PIM_PROTOCOL.setEnabled(false);
	}

// Constructors
	/**
	 * ProtocolObject default constructor
	 *
	 */

	public ProtocolObject() {
		this(1, IP);
	}

	/**
	 * Create by protocol number
	 *
	 * @param flags
	 *            service flags
	 * @param num
	 *            protocol number
	 *
	 */
	public ProtocolObject(int flags, int num) {
		super(flags);
		// TCP_UDP (-6), ANY (256) and ORIGINAL (257) are the only values allowed outside 0..255.
		// The -1 that parseProtocol returns for an unknown, null or empty name fails here, so the
		// String constructors throw IllegalArgumentException.
		if (num != TCP_UDP && num != ANY && num != ORIGINAL && (num < MIN_PROTOCOL_NUMBER || num > MAX_PROTOCOL_NUMBER))
			throw new IllegalArgumentException("must be known protocol or must be in the range of 0 to 255.");
		protocolNumber = num;
		protocolName = getProtocolNameByNumber(protocolNumber);
		// A number with no table entry is named by its decimal text, e.g. 200 -> "200". isDynamic
		// depends on this.
		if (protocolName == null)
			protocolName = String.valueOf(protocolNumber);
	}

	/**
	 * Create by protocol number or name
	 *
	 * @param flags
	 *            service flags
	 * @param name
	 *            protocol name or number
	 */

	public ProtocolObject(int flags, String name) {
		this(flags, parseProtocol(name));
	}

	public ProtocolObject(int flags, int num, String name, String description) {
		this(flags, num);
		this.name = name;
		this.description = description;
	}

	public ProtocolObject(int flags, String num, String name, String description) {
		this(flags, num);
		this.name = name;
		this.description = description;
	}

	@Override
	public boolean isDynamic() {
		// False only when protocolName fell back to the decimal number. Names from the table and
		// "tcp-udp" start with a letter.
		return !Character.isDigit(this.protocolName.charAt(0));
	}

	/**
	 * Parse a protocol name or number
	 *
	 * @param s
	 *            protocol name or number
	 * @return protocol number or -1 if invalid protocol
	 *
	 */
	public static int parseProtocol(String s) {
		int index = -1;

		if ((s != null) && (s.length() != 0)) {

			// "tcp-udp" has no entry in PROTOCOL_NUMBERS, so it is matched before the table
			// lookup.
			if (s.equals("tcp-udp"))
				index = TCP_UDP;
			else
				index = lookupNumber(s);

			// Digits are tried only after the name lookup fails, e.g. "6" -> 6. The range is not
			// checked here. A digit string that overflows an int, or "12abc", hits
			// NumberFormatException and stays -1. "-6" is never parsed because '-' is not a digit.
			if (index == -1 && Character.isDigit(s.charAt(0))) {
				try {
					index = Integer.parseInt(s);
				} catch (NumberFormatException nfe) {
				}
			}
		}

		return index;
	}

	/**
	 * Get the IP protocol number
	 *
	 * @return IP protocol number
	 *
	 */
	public int getNumber() {
		return protocolNumber;
	}

	/**
	 * Get the IP protocol name
	 *
	 * @return IP protocol name
	 *
	 */

	public String getProtocolName() {
		return protocolName;
	}

	/**
	 * Set the name of the protocol object.
	 *
	 * @param name
	 *            new name
	 * @return 0 on success, otherwise the error code reported by the parent table
	 */
	public int setName(String name) {
		// An unchanged name returns 0 without asking the parent table or marking the object
		// modified.
		if (bothEqual(name, this.getName()))
			return 0;
		ServiceObjectTable table = getParentGroup();
		if (table != null) {
			// The parent table is asked first. A non-zero code leaves the old name in place.
			int ret = table.addServiceNamed(name, this);
			if (ret != 0)
				return ret;
		}
		this.name = name;
		setModified();
		return 0;
	}

	/**
	 * Set description.
	 *
	 * @param descr
	 *            new description
	 */
	public void setDescription(String descr) {
		if (bothEqual(descr, this.description)) {
			return;
		}
		this.description = descr;
		setModified();
	}

	/**
	 * Get the name of the network object
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Get the description for the object
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * set shared
	 */
	public void setShared(boolean sFlag) {
		shared = sFlag;
	}

	/**
	 * is shared
	 */
	public boolean isShared() {
		return shared;
	}

	@Override
	public int getPortNumber() {
		return protocolNumber;
	}

	public boolean isTcp() {
		// These tests require flags exactly 1, the value used by the predefined constants. An
		// object with other flags never matches, even with the same number.
		return getFlags() == 1 && protocolNumber == TCP;
	}

	public boolean isUdp() {
		return getFlags() == 1 && protocolNumber == UDP;
	}

	public boolean isIp() {
		return getFlags() == 1 && protocolNumber == IP;
	}

	public boolean isIcmp() {
		return getFlags() == 1 && protocolNumber == ICMP;
	}

	public boolean isSameProtocol(Object obj) {
		if (!(obj instanceof ProtocolObject))
			return false;

		// ICMP and port subclasses never count as the same protocol, even with equal number and
		// flags.
		if (obj instanceof IcmpMessage || obj instanceof IcmpService
				|| obj instanceof PortMatch)
			return false;
		if (!(obj instanceof NetworkProtocolObject) && !(obj instanceof ProtocolObject))
			return false;
		ProtocolObject p = (ProtocolObject) obj;
		// Both objects must carry flags 1 as well as the same number.
		return (protocolNumber == p.protocolNumber && getFlags() == p.getFlags() && getFlags() == 1);
	}

	@Override
	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;
		// The cast assumes super.equals has already returned false for anything that is not a
		// ProtocolObject.
		ProtocolObject p = (ProtocolObject) obj;
		return protocolNumber == p.protocolNumber;
	}

	/*
	 * Returns the known protocol name/number pairs.
	 */
	@SuppressWarnings("unchecked")
	public static Map.Entry<String, Integer>[] getProtocolEntries() {
		// Entries come in name order. Aliases and "tcp-udp" are not included.
		return PROTOCOL_NUMBERS.entrySet().toArray(new Map.Entry[PROTOCOL_NUMBERS.size()]);
	}

	public static int lookupNumber(String s) {
		return lookupProtocol(s, PROTOCOL_NUMBERS, PROTOCOL_ALIASES);
	}

	public static String getProtocolNameByNumber(int number) {
		if (number == TCP_UDP)
			return "tcp-udp";
		return findNameByNumber(number, PROTOCOL_NUMBERS);
	}

	@Override
	public String toString() {
		return protocolName;
	}

	@Override
	public String getObjectKey() {
		// Only the number forms the key, so objects that differ in name or flags share it.
		return Integer.toString(protocolNumber);
	}

	@Override
	public ProtocolObject copy() {
		// Only flags and number carry over. name, description and shared start at their defaults.
		return new ProtocolObject(this.getFlags(), getNumber());
	}

// Contains

	/**
	 * Does this object contain the parameter?
	 *
	 * @param svc
	 *            service to test
	 * @return true if all of this object contains all of the parameter
	 */
	@Override
	public boolean contains(NetworkService svc) {
		if (svc == null)
			return false;

		if (this == svc) // contained in itself!
			return true;

		if (equals(svc)) // an equal object is contained
			return true;

		// This test runs before the group branch, so IP (0) also contains any group, including an
		// empty one.
		if (protocolNumber == IP) // IP covers every protocol
			return true;

		// a group is contained only if every member is contained
		if (svc.hasTransportFlags()) {
			// A group with no members is contained, because the loop never fails.
			NetworkService[] members = ((ServiceGroup) svc).getMembers();
			for (NetworkService member : members) {
				if (!contains(member))
					return false;
			}
			return true;
		}

		// a protocol contains an equal protocol object
		ProtocolObject p = (ProtocolObject) svc;
		return protocolNumber == p.protocolNumber;
	}

// Overlaps

	/**
	 * Returns true if any portion of this object overlaps any portion of the
	 * parameter. (i.e. does this or does the parameter contain any part of the
	 * other object?)
	 *
	 * @param svc
	 *            object to compare to
	 * @return true if objects overlap
	 */
	@Override
	public boolean overlaps(NetworkService svc) {

		if (svc == null)
			return false;

		if (this == svc) // overlaps itself
			return true;

		if (equals(svc)) // equal objects overlap
			return true;

		// a group overlaps if any member overlaps
		if (svc.hasTransportFlags()) {
			NetworkService[] members = ((ServiceGroup) svc).getMembers();
			for (NetworkService member : members) {
				if (overlaps(member))
					return true;
			}
			return false;
		}

		ProtocolObject p = (ProtocolObject) svc;

		// different protocols overlap only when one of them is IP
		if (protocolNumber != p.protocolNumber) {
			// IP overlaps every single protocol, e.g. 0 and 17 overlap, but 6 and 17 do not.
			return (protocolNumber == IP || p.protocolNumber == IP);
		}
		return true;
	}

	@Override
	public boolean isEditable() {
		return protocolNumber == TCP || protocolNumber == IP;
	}

	// Utility Methods
	// -------------------------------------------------------------------------

	protected static int lookupProtocol(String s, Map<String, Integer> map, Map<String, String> aliases) {

		// s must not be null, because a TreeMap with natural ordering throws on a null key. An
		// alias whose target is missing from map gives -1.
		String alias = aliases != null ? aliases.get(s) : null;
		if (alias != null)
			s = alias;

		Integer n = map.get(s);
		if (n != null)
			return n.intValue();

		return -1;
	}

	protected static String findNameByNumber(int num, Map<String, Integer> map) {
		// Linear scan in the map's iteration order, and the first match wins. The name is cut at
		// the first "/", e.g. "a/b" -> "a". Returns null when nothing matches.
		for (Map.Entry<String, Integer> entry : map.entrySet() ) {
			if (entry.getValue().intValue() == num) {
				String name = entry.getKey();
				int i = name.indexOf("/");
				if (i > -1)
					name = name.substring(0, i);
				return name;
			}
		}
		return null;
	}

	@Override
	public String getLabel() {
		return protocolName;
	}

	@Override
	public String getPortSpec() {
		return String.valueOf(protocolNumber);
	}

	@Override
	public int getProtocol() {
		return protocolNumber;
	}

	@Override
	public String getUniqueName() {
		return protocolName;
	}

	public String getNumberString() {
		return String.valueOf(protocolNumber);
	}

	@Override
	public String getKindForCollectionEntry() {
		return ObjectType.SERVICE_OBJS.getDisplayName();
	}
}
