package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.Vector;

/**
 * One sequenced permit or deny line of a PrefixList2. The IPv4 network and the prefix length are
 * held separately.
 */
public final class PrefixListEntry extends ValidatedModel {

	/** Error: No error */
	public static final int NO_ERROR = 0;
	public static final int IPV4_MAX_PREFIX_LENGTH = 32;
	public static final int MIN_PREFIX_LENGTH = 0;
	public static final int IPV6_MAX_PREFIX_LENGTH = 128;

	/** Min sequence number */
	public static final long MIN_SEQUENCE = 1L;
	/** Max sequence number */
	public static final long MAX_SEQUENCE = 0xffffffffL;

	/** Error - ge length too short */
	public static final int ERR_GE_TOO_SMALL = NO_ERROR + 1001;

	/** Error - le length too short */
	public static final int ERR_LE_TOO_SMALL = ERR_GE_TOO_SMALL + 1;

	/** Error - le length must be greater than ge length too short */
	public static final int ERR_LENGTH_RANGE = ERR_LE_TOO_SMALL + 1;

	/** Error - Invalid address */
	public static final int ERR_INVALID_PREFIX = ERR_LENGTH_RANGE + 1;

	/** Error - Invalid length specified */
	public static final int ERR_INVALID_LENGTH = ERR_INVALID_PREFIX + 1;

	// -----
	// The network address and the prefix length are stored in separate slots.
	// -----

	/** Permit or deny */
	private boolean permit;

	/** The prefix's network */
	private String prefix;

	/** The prefix length */
	private int prefixLength;

	/** The max length */
	private Integer maxLength;

	/** The min length */
	private Integer minLength;

	/** The sequence */
	private final long sequence;

	public PrefixListEntry(long aSequence) {
		sequence = aSequence;
	}

	private PrefixListEntry(PrefixListEntry src) {
		permit = src.permit;
		prefix = src.prefix;
		prefixLength = src.prefixLength;
		maxLength = src.maxLength;
		minLength = src.minLength;
		sequence = src.sequence;
	}

	// ConfigObject section
	@Override
	public String getObjectKey() {
		// The key is the sequence number. It is unique within a list because
		// PrefixList2.insertEntry rejects duplicate sequences.
		return Long.toString(sequence);
	}

	@Override
	public PrefixList2 getOwner() {
		return (PrefixList2) super.getOwner();
	}

	@Override
	public PrefixListEntry clone() {
		// The copy keeps the same sequence. PrefixList2's copy constructor assigns the owner after
		// cloning.
		return new PrefixListEntry(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof PrefixListEntry))
			return false;
		PrefixListEntry entry = (PrefixListEntry) obj;
		return permit == entry.permit && bothEqual(prefix, entry.prefix) && prefixLength == entry.prefixLength
				&& bothEqual(maxLength, entry.maxLength) && bothEqual(minLength, entry.minLength)
				&& sequence == entry.sequence;
	}

	/**
	 * Determine if this entry has the same action, prefix, and min/max length as those specified. This is used to
	 * detect duplicates.
	 *
	 * @param isPermit
	 * @param prefixLen
	 * @param min
	 * @param max
	 * @return <code>true</code> if this one matches.
	 */
	public boolean matches(boolean isPermit, String prefixLen, Integer min, Integer max) {
		// prefixLen must be in "N/L" form. A missing "/" or a non-numeric length throws. The
		// network is compared as a string, so it must match the stored form exactly.
		String[] s = prefixLen.split("/");
		String p = s[0];
		int len = Integer.parseInt(s[1]);
		return permit == isPermit && bothEqual(prefix, p) && prefixLength == len && bothEqual(maxLength, max)
				&& bothEqual(minLength, min);
	}

	private String buildCommand() {
		StringBuilder sb = new StringBuilder();
		if (com.cisco.pdm.pdmdata.acl.IpAddress.isValidIpv4(prefix))
			sb.append(getOwner().getCommandHeader());
		else
			sb.append("ipv6 prefix-list " + getPrefixListName());
		sb.append(" seq ").append(sequence);
		if (permit)
			sb.append(" permit ");
		else
			sb.append(" deny ");
		sb.append(getPrefixWithLength());
		if (hasMinLength()) {
			sb.append(" ge ");
			sb.append(minLength);
		}
		if (hasMaxLength()) {
			sb.append(" le ");
			sb.append(maxLength);
		}
		return sb.toString();
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> lines) {
		appendLine(lines, "no " + buildCommand());
	}

	@Override
	public void generateDelta(ConfigObject oldConfig, Vector<ConfigSetting> lines) {
		// An unchanged entry emits nothing. A changed one deletes the old line first, then adds
		// the new line. oldConfig must be a PrefixListEntry.
		if (oldConfig != null) {
			if (equals(oldConfig))
				return;
			((PrefixListEntry) oldConfig).generateDelete(lines);
		}

		appendLine(lines, buildCommand());
	}

	public long getSequence() {
		return sequence;
	}

	public String getPrefixListName() {
		return getOwner().getName();
	}

	public boolean isPermit() {
		return permit;
	}

	public String getAction() {
		return permit ? "permit" : "deny";
	}

	public void setPermit(boolean aPermit) {
		// The setters mark the entry modified only on a real change, so repeated calls do not
		// trigger a delta.
		if (permit != aPermit) {
			permit = aPermit;
			setModified();
		}
	}

	public Integer getMaxLength() {
		return maxLength;
	}

	public boolean hasMaxLength() {
		return maxLength != null;
	}

	public void setMaxLength(Integer aMaxLength) {
		if (!bothEqual(maxLength, aMaxLength)) {
			maxLength = aMaxLength;
			setModified();
		}
	}

	public Integer getMinLength() {
		return minLength;
	}

	public boolean hasMinLength() {
		return minLength != null;
	}

	public void setMinLength(Integer aMinLength) {
		if (!bothEqual(minLength, aMinLength)) {
			minLength = aMinLength;
			setModified();
		}
	}

	/** ge length as an int, -1 when unset (older callers' form of getMinLength). */
	public int getGeLength() {
		return minLength == null ? -1 : minLength;
	}

	/** le length as an int, -1 when unset (older callers' form of getMaxLength). */
	public int getLeLength() {
		return maxLength == null ? -1 : maxLength;
	}

	public void setGeLength(int ge) {
		if (validatePrefixLength(ge) != 0)
			throw new IllegalArgumentException();
		setMinLength(ge == -1 ? null : Integer.valueOf(ge));
	}

	public void setLeLength(int le) {
		if (validatePrefixLength(le) != 0)
			throw new IllegalArgumentException();
		setMaxLength(le == -1 ? null : Integer.valueOf(le));
	}

	/**
	 * Accepts -1 (unset) through 32.
	 */
	public static final int validatePrefixLength(int prefixLen) {
		return (prefixLen > 32) || (prefixLen < -1) ? 1 : 0;
	}

	/**
	 * Checks an IPv4 "address/length" with ge/le lengths (-1 = unset): 1001 bad address or format, 1002 bad
	 * length, 1003 unless length < ge <= le.
	 */
	public static final int validateRange(String range, int minLen, int maxLen) {
		String address;
		int length;
		try {
			java.util.StringTokenizer parts = new java.util.StringTokenizer(range, "/");
			address = parts.nextToken().trim();
			length = Integer.parseInt(parts.nextToken());
		} catch (Exception ignored) {
			return 1001;
		}
		if (address.equals("") || !IpAddress.isValidAddress(address))
			return 1001;
		if (validatePrefixLength(length) != 0)
			return 1002;
		if (minLen == -1)
			minLen = length + 1;
		if (maxLen == -1)
			maxLen = minLen;
		if ((length >= minLen) || (minLen > maxLen))
			return 1003;
		return 0;
	}

	public String getPrefixWithLength() {
		return prefix + "/" + prefixLength;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefixWithLength(String prefixAndLength) {

		try {	
			String[] s = prefixAndLength.split("/");
			//On Ipv6 we should get two entries prefix and length on splitting
			String p = s[0];
			int len = Integer.parseInt(s[1]);
			IpAddress addr = new IpAddress(p);
			if(addr.isIpv6() == false){
				setPrefix(addr.getNetworkAddress(new NetworkMask(NetworkMask.formatMaskFromLength(len))).toString());
			} else{
				setPrefix(addr.toString());
			}
			setPrefixLength(len);
		} catch (Exception e) {
			// Any parse failure, including input without "/", becomes an IllegalArgumentException
			// with no message.
			throw new IllegalArgumentException();
		}
	}

	public String getNetworkAddress() {
		return prefix;
	}

	public void setPrefix(String aPrefix) {
		if (!bothEqual(prefix, aPrefix)) {
			prefix = aPrefix;
			setModified();
		}
	}

	public int getPrefixLength() {
		return prefixLength;
	}

	public void setPrefixLength(int aPrefixLength) {
		if (aPrefixLength != prefixLength) {
			prefixLength = aPrefixLength;
			setModified();
		}
	}

	// Validation utilities

	/**
	 * Check that a sequence number is within valid range
	 *
	 * @param value the value to test
	 * @return Error code
	 */
	public static final int checkSequence(long value) {
		// This returns 1 when the value is outside 1..0xffffffff, not one of the ERR_ codes.
		return value < MIN_SEQUENCE || value > MAX_SEQUENCE ? 1 : 0;
	}

	/**
	 * Check if a prefix length is outside of valid range
	 *
	 * @param length the length
	 * @param ipv6 true for IPv6, false for IPv4
	 * @return 1 if outside valid range, otherwise 0
	 */
	public static final int checkPrefixLength(Integer length, boolean ipv6) {
		// A null length always passes. The valid range is 0..32 for IPv4 and 0..128 for IPv6.
		if (ipv6)
			return length != null && length < MIN_PREFIX_LENGTH || length != null
					&& length > IPV6_MAX_PREFIX_LENGTH ? 1 : 0;
		else
			return length != null && length < MIN_PREFIX_LENGTH || length != null
					&& length > IPV4_MAX_PREFIX_LENGTH ? 1 : 0;
	}

	/**
	 * Check for validity of a prefix, prefix length, and min/max lengths
	 *
	 * @param prefixLen the prefix length, in N/L format
	 * @param min the min length
	 * @param max the max length
	 * @return Error code
	 */
	public static final int validateEntry(String prefixLen, Integer min, Integer max) {
		// Need to split prefixLen into components
		String p;
		int len;
		try {
			String[] s = prefixLen.split("/");
			p = s[0];
			len = Integer.parseInt(s[1]);
		} catch (Exception e) {
			return ERR_INVALID_PREFIX;
		}

		com.cisco.pdm.pdmdata.acl.IpAddress ipAddress = new com.cisco.pdm.pdmdata.acl.IpAddress(p);
		if (ipAddress.isIpv6()) {
			if (IpAddress.isValidAddress(p) == false)
				return ERR_INVALID_PREFIX;
		} else {
			if (IpAddress.isValidIpv4(p) == false)
				return ERR_INVALID_PREFIX;
		}

		if (checkPrefixLength(len, ipAddress.isIpv6()) != 0)
			return ERR_INVALID_LENGTH;

		// ge must be strictly greater than the prefix length. le must be at least ge, or greater
		// than the prefix length when ge is absent. Example: for /8, ge 8 gives ERR_GE_TOO_SMALL,
		// and ge 16 with le 12 gives ERR_LE_TOO_SMALL.
		if (min != null && min <= len)
			return ERR_GE_TOO_SMALL;
		if (max != null)
			if (min == null ? max <= len : max < min)
				return ERR_LE_TOO_SMALL;
		return 0;
	}
}
