/*
 * Models an IPv4 or IPv6 address as a configuration object that can carry a name and description,
 * and turns it into name lines for the device. The address is held as a 4- or 16-byte array. IPv4
 * also caches an unsigned 32-bit long and IPv6 a formatted text form, while a BigInteger is built
 * lazily for IPv6 or mixed comparisons. Subnet helpers derive network, broadcast and host
 * addresses from a Netmask. Name and description setters save a backup before marking the object
 * modified, and generateDelta compares against an original to emit delete and add lines; JSON maps
 * through kind and value.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.math.BigInteger;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.validation.constraints.Pattern;

/**
 * JSON ignores objectId and writes kind before value.
 */
@com.fasterxml.jackson.annotation.JsonIgnoreProperties({ "objectId" })
@JsonPropertyOrder({ "kind", "value" })
public class IpAddress extends ValidatedModel implements Cloneable, Comparable<IpAddress>, DeltaGenerator {

	/**
	 * Length of IpAddress in bytes. (IPv4)
	 */
	public static final int IPV4_BYTE_COUNT = 4;

	/**
	 * Length of IpAddress in bytes. (IPv6)
	 */
	public static final int IPV6_BYTE_COUNT = 16;
	public static final int MAX_NAME_LENGTH = 63;
	public static final int STRING_LIMIT = 200;

	public static final String ANY_IPV4_STRING = "0.0.0.0";
	public static final String LOOPBACK_IPV4_STRING = "127.0.0.1";
	// Every constructor ends with this set to true, so saveBackup records nothing until
	// resetModified clears it.
	private boolean backupMade = false;

	public static final IpAddress ANY_IPV4 = new IpAddress(ANY_IPV4_STRING);
	public static final IpAddress LOOPBACK_IPV4 = new IpAddress(LOOPBACK_IPV4_STRING);
	// A null string goes through parseDottedQuad, which sets empty, so this constant prints as ""
	// while its bytes and numeric value stay zero.
	public static final IpAddress EMPTY = new IpAddress((String) null);

	public static final IpAddress ANY_IPV6 = new IpAddress("::");
	public static final IpAddress LOOPBACK_IPV6 = new IpAddress("::1");
	// network 64:ff9b::/96 nat64 prefix
	public static final IpAddress NAT64_PREFIX = new IpAddress("64:ff9b::");
	
	static {
		EMPTY.setEnabled(false);
		ANY_IPV6.setEnabled(false);
		NAT64_PREFIX.setEnabled(false);
		ANY_IPV4.setEnabled(false);
		LOOPBACK_IPV6.setEnabled(false);
		LOOPBACK_IPV4.setEnabled(false);
	}

	// Indexed by the number of leading bits (0–7) to keep in a partial byte; maskToPrefix and
	// prefixesMatch use it.
	protected static final byte[] PREFIX_MASKS = new byte[] { 0x00, (byte) 0x80, (byte) 0xc0, (byte) 0xe0, (byte) 0xf0, (byte) 0xf8, (byte) 0xfc, (byte) 0xfe };
	// Indexed by the number of low bits (0–8) to set in a partial byte; the IPv6 branch of
	// broadcastAddress uses it.
	static final byte SUFFIX_MASKS[] = { 0x00, 0x01, 0x03, 0x07, 0x0f, 0x1f, 0x3f, 0x7f, (byte) 0xff };
	// Bounds used by addressCount to clamp a BigInteger count into a long.
	private static final BigInteger MAX_LONG_VALUE = BigInteger.valueOf(Long.MAX_VALUE);
	private static final BigInteger MIN_LONG_VALUE = BigInteger.valueOf(Long.MIN_VALUE);
	private static final String ERROR_PREFIX = "Cannot construct IP address from string ";
	static {
		ANY_IPV4.setEnabled(false);
		LOOPBACK_IPV4.setEnabled(false);
		ANY_IPV6.setEnabled(false);
		LOOPBACK_IPV6.setEnabled(false);
	}

	// Only the bytes are carried over from the other address type, not any name or description.
	public IpAddress(com.cisco.pdm.pdmdata.IpAddress origin) {
		this(origin.toBytes());
	}

	// The byte-array constructor clones the bytes and sets the family; empty, name and description
	// are then copied, but not the backup.
	public IpAddress(IpAddress origin) {
		this(origin.bytes);
		this.empty = origin.empty;
		this.name = origin.name;
		this.description = origin.description;
	}

	// ANDs each byte of the source with the netmask; name and description are not copied. The IPv6
	// loop indexes the netmask by the source length, so the netmask must hold at least as many
	// bytes.
	public IpAddress(IpAddress source, Netmask netmask) {
		this.empty = source.empty;
		if (source.ipv6) {
			this.ipv6 = true;
			bytes = new byte[IPV6_BYTE_COUNT];
			int len = source.bytes.length;
			for (int i = 0; i < len; i++)
				bytes[i] = (byte) (source.bytes[i] & netmask.bytes[i]);
			textForm = IPv6Utils.formatAddress(bytes);
		} else {
			bytes = new byte[IPV4_BYTE_COUNT];
			bytes[0] = (byte) (source.bytes[0] & netmask.bytes[0]);
			bytes[1] = (byte) (source.bytes[1] & netmask.bytes[1]);
			bytes[2] = (byte) (source.bytes[2] & netmask.bytes[2]);
			bytes[3] = (byte) (source.bytes[3] & netmask.bytes[3]);
			numericValue = computeLong();
		}
		backupMade = true;
	}

	// Any string containing ':' is parsed as IPv6; everything else, null included, goes to
	// parseDottedQuad, which throws NumberFormatException on malformed IPv4 text.
	public IpAddress(String address) throws NumberFormatException {
		if (address != null && address.indexOf(':') != -1) {
			ipv6 = true;
			bytes = IPv6Utils.parseAddress(address);
			textForm = IPv6Utils.formatAddress(bytes);
		} else {
			bytes = new byte[IpAddress.IPV4_BYTE_COUNT];
			parseDottedQuad(address);
		}
		backupMade = true;
	}

	// The array length alone picks the family, and the array is cloned so later changes by the
	// caller do not reach this object.
	public IpAddress(byte[] bytes) throws NumberFormatException {
		if (bytes.length == IPV4_BYTE_COUNT) {
			this.bytes = bytes.clone();
			numericValue = computeLong();
		} else if (bytes.length == IPV6_BYTE_COUNT) {
			this.bytes = bytes.clone();
			ipv6 = true;
			textForm = IPv6Utils.formatAddress(bytes);
		} else {
			throw new NumberFormatException("Cannot construct IP address from byte array");
		}
		backupMade = true;
	}

	// Each int is cast to byte, so only its low 8 bits count; 256 becomes 0.
	public IpAddress(int byte1, int byte2, int byte3, int byte4) {
		this(new byte[] { (byte) byte1, (byte) byte2, (byte) byte3, (byte) byte4 });
	}

	public IpAddress(long ipLong) {
		bytes = new byte[IPV4_BYTE_COUNT];

		// if this is a number, assume it's a long or byte array representation of an IpAddress
		numericValue = ipLong;
		bytes[3] = (byte) (ipLong & 0xFF);
		ipLong = ipLong >>> 8;
		bytes[2] = (byte) (ipLong & 0xFF);
		ipLong = ipLong >>> 8;
		bytes[1] = (byte) (ipLong & 0xFF);
		ipLong = ipLong >>> 8;
		bytes[0] = (byte) (ipLong & 0xFF);

		this.numericValue = computeLong();
		backupMade = true;
	}

	public boolean isEmpty() {
		return empty;
	}

	public boolean isIpv6() {
		return ipv6;
	}

	@Override
	public IpAddress clone() {
		return copy();
	}

	public IpAddress copy() {
		return new IpAddress(this);
	}

	// The pattern accepts only a dotted quad with octets 0–255 and no leading zeros, so IPv6 text
	// or an empty string does not match it.
	@Pattern(regexp = "^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$")
	public String toPlainString() {
		return toString();
	}

	// Used by setValue during JSON binding; parses the same way as the string constructor.
	public void parseAddress(String address) {
		if (address != null && address.indexOf(':') != -1) {
			ipv6 = true;
			bytes = IPv6Utils.parseAddress(address);
			textForm = IPv6Utils.formatAddress(bytes);
		} else {
			bytes = new byte[IpAddress.IPV4_BYTE_COUNT];
			parseDottedQuad(address);
		}
	}

	@Override
	public String toString() {
		// Empty addresses print as "", IPv6 uses the cached text, and IPv4 octets are masked with
		// 0xFF so values above 127 print unsigned.
		if (isEmpty())
			return "";
		if (isIpv6())
			return textForm;
		StringBuffer sb = new StringBuffer();
		sb.append(bytes[0] & 0xFF);
		sb.append('.');
		sb.append(bytes[1] & 0xFF);
		sb.append('.');
		sb.append(bytes[2] & 0xFF);
		sb.append('.');
		sb.append(bytes[3] & 0xFF);
		return sb.toString();
	}

	// IPv6 gets brackets so the address can stand as a URL host without its colons being taken for
	// a port.
	public String toUrlHostString() {
		return isIpv6() ? "[" + toString() + "]" : toString();
	}

	@Override
	public String getObjectKey() {
		return toString();
	}

	@Override
	public int compareTo(IpAddress o) {
		if (!isIpv6() && !o.isIpv6())
			return Long.valueOf(numericValue).compareTo(Long.valueOf(o.numericValue));
		else
			return getBigValue().compareTo(o.getBigValue());
	}

	// Returns the signed byte, so an octet of 200 comes back as -56.
	public int getByte(int idx) {
		return bytes[idx];
	}

	// Returns the internal array itself; writing to it changes this address without updating the
	// cached numeric or text forms.
	public byte[] getBytes() {
		return this.bytes;
	}

	public String getName() {
		return this.name;
	}

	public boolean hasName() {
		return this.name != null && this.name.length() > 0;
	}

	public String getDescription() {
		return this.description;
	}

	// Returns 0 when the name is unchanged or applied. A nonzero result from the owning
	// NatPolicy's renameAddress is passed back and leaves the name as it was. The backup is taken
	// before the first change.
	public int setName(String name) {
		if (this.name == name)
			return 0;
		if (this.name != null && name != null && this.name.equals(name))
			return 0;
		if (!isModified())
			saveBackup();
		NatPolicy root = getOwnerContainer();
		if (root != null) {
			int ret = root.renameAddress(name, this);
			if (ret != 0)
				return ret;
		}
		this.name = name;
		setModified();
		return 0;
	}

	// Same as setName but does not ask the owning NatPolicy to rename.
	protected int applyName(String name) {
		if (this.name == name)
			return 0;
		if (this.name != null && name != null && this.name.equals(name))
			return 0;
		if (!isModified())
			saveBackup();
		this.name = name;
		setModified();
		return 0;
	}

	@Override
	public void process() {
		super.process();
		if (this.name == null) {
			NatPolicy root = getOwnerContainer();
			if (root != null)
				root.childRemoved(this);
		}
	}

	public void setDescription(String descr) {
		// An unchanged description saves no backup and leaves the modified state alone.
		if (!bothEqual(this.description, descr)) {
			if (!isModified())
				saveBackup();
			this.description = descr;
			setModified();
		}
	}

	// Counts the entries from getChecks that are NetworkObject instances.
	public int countSubItems() {
		int n = 0;
		ChildContainer[] checks = getChecks();
		for (int i = 0; i < checks.length; i++)
			if (checks[i] instanceof NetworkObject)
				n++;
		return n;
	}

	/**
	 * Computes the network address
	 */
	public IpAddress networkAddress(Netmask netmask) {
		if (!ipv6) {
			long network = numericValue & netmask.getLongValue();
			if (network == numericValue)
				return this;
			return new IpAddress(network);
		} else
			return maskedTo(netmask);
	}

	public IpAddress firstHost(Netmask netmask) {
		if (!ipv6) {
			IpAddress network = networkAddress(netmask);
			return new IpAddress(network.getLongValue() + 1L);
		} else
			return networkAddress(netmask);
	}

	public IpAddress broadcastAddress(Netmask netmask) {
		if (!ipv6) {
			long broadcast = (numericValue | ~netmask.getLongValue()) & 0xFFFFFFFFL;
			return new IpAddress(broadcast);
		} else {
			// For /60 there are 68 wildcard bits: the last 8 bytes become 0xFF, and the remaining
			// 4 low bits of byte 7 are set through SUFFIX_MASKS[4].
			int wildcardLen = 128 - netmask.getPrefixLength();
			int fullBytes = wildcardLen / 8;
			// This array belongs to the freshly masked instance, so it can be changed in place;
			// the constructor below clones it.
			byte[] bytes = maskedTo(netmask).getBytes();
			for (int i = 0; i < fullBytes; i++)
				bytes[bytes.length - i - 1] = (byte) 0xFF;
			int remaining = wildcardLen - (8 * fullBytes);
			if (remaining > 0)
				bytes[bytes.length - fullBytes - 1] |= SUFFIX_MASKS[remaining];
			return new IpAddress(bytes);
		}
	}

	public IpAddress lastHost(Netmask netmask) {
		if (!ipv6) {
			IpAddress broadcast = broadcastAddress(netmask);
			return new IpAddress(broadcast.getLongValue() - 1L);
		} else
			return broadcastAddress(netmask);
	}

	public long addressCount(IpAddress end) {
		if (!isIpv6() && !end.isIpv6())
			return end.getLongValue() - getLongValue() + 1;
		BigInteger count = bigAddressCount(end);
		// A count too large for a long, such as the 2^64 addresses of an IPv6 /64, is clamped to
		// Long.MAX_VALUE.
		return count.compareTo(MAX_LONG_VALUE) >= 0 ? Long.MAX_VALUE : count.compareTo(MIN_LONG_VALUE) <= 0 ? Long.MIN_VALUE : count.longValue();
	}

	public BigInteger bigAddressCount(IpAddress end) {
		return end.getBigValue().subtract(getBigValue()).add(BigInteger.ONE);
	}

	// Returns null for IPv4. For prefix 20, byte 2 keeps its top 4 bits and bytes 3 to 15 are
	// zeroed; prefix 128 returns an unchanged copy.
	public IpAddress maskToPrefix(int prefixLength) {
		if (!isIpv6())
			return null;
		byte newBytes[] = bytes.clone();
		int firstByte = prefixLength >> 3;
		if ((prefixLength & 7) != 0)
			newBytes[firstByte++] &= PREFIX_MASKS[prefixLength & 7];
		for (int i = firstByte; i < newBytes.length; i++) {
			newBytes[i] = 0;
		}
		return new IpAddress(newBytes);
	}

	public IpAddress maskedTo(Netmask netmask) {
		return maskToPrefix(netmask.getPrefixLength());
	}

	public static boolean prefixesMatch(IpAddress left, int pLeft, IpAddress right, int pRight) {
		// False for null or IPv4 operands, unequal prefix lengths, or lengths outside 0–128; a
		// prefix of 0 matches any two IPv6 addresses.
		if (left == null || !left.isIpv6() || right == null || !right.isIpv6() || pLeft != pRight || pLeft < 0 || pLeft > 128)
			return false;
		int full = pLeft >> 3;
		// check all the full bytes first
		for (int i = 0; i < full; i++)
			if (left.bytes[i] != right.bytes[i])
				return false;
		// check if the bits in terminating byte match
		if (pLeft % 8 != 0) {
			// For prefix 36, bytes 0–3 were compared in full, and only the top 4 bits of byte 4
			// are compared here.
			byte mask = PREFIX_MASKS[pLeft % 8];
			if ((left.bytes[full] & mask) != (right.bytes[full] & mask))
				return false;
		}
		return true;
	}

	// Goes through prefixesMatch, so two IPv4 addresses always give false here.
	public static boolean sameSubnet(IpAddress left, Netmask leftNetmask, IpAddress right, Netmask rightNetmask) {
		return prefixesMatch(left, leftNetmask.getPrefixLength(), right, rightNetmask.getPrefixLength());
	}

	public boolean equalsString(String string) {
		return this.toString().equals(string);
	}

	public boolean sameAddress(IpAddress other) {
		if (other == null)
			return false;
		if (isEmpty() && other.isEmpty())
			return true;
		return compareTo(other) == 0;
	}

	@Override
	public boolean keyEquals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (getClass() != other.getClass())
			return false;
		IpAddress obj = (IpAddress) other;
		return compareTo(obj) == 0;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (getClass() != other.getClass())
			return false;
		IpAddress obj = (IpAddress) other;
		return sameAddress(obj) && (getFirewall() != null && getFirewall().isFeatureEnabled(169) || bothEqual(name, obj.name)) && bothEqual(description, obj.description);
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	// These four comparisons split the same way as compareTo: long values for two IPv4 addresses,
	// unsigned BigIntegers otherwise.
	public boolean isGreaterOrEqual(IpAddress second) {
		if (!isIpv6() && !second.isIpv6())
			return numericValue >= second.numericValue;
		else
			return getBigValue().compareTo(second.getBigValue()) >= 0;
	}

	public boolean isGreaterThan(IpAddress second) {
		if (!isIpv6() && !second.isIpv6())
			return numericValue > second.numericValue;
		else
			return getBigValue().compareTo(second.getBigValue()) > 0;
	}

	public boolean isLessThan(IpAddress second) {
		if (!isIpv6() && !second.isIpv6())
			return numericValue < second.numericValue;
		else
			return getBigValue().compareTo(second.getBigValue()) < 0;
	}

	public boolean isLessOrEqual(IpAddress second) {
		if (!isIpv6() && !second.isIpv6())
			return numericValue <= second.numericValue;
		else
			return getBigValue().compareTo(second.getBigValue()) <= 0;
	}

	// Meaningful only for IPv4; IPv6 constructors leave it at 0.
	public long getLongValue() {
		return numericValue;
	}

	public BigInteger getBigValue() {
		if (bigValue == null) {
			// this is needed to get unsigned number
			byte domain[] = new byte[bytes.length + 1];
			System.arraycopy(bytes, 0, domain, 1, bytes.length);
			bigValue = new BigInteger(domain);
		}
		return bigValue;
	}

	// Four bytes for IPv4 or empty addresses, sixteen for IPv6.
	protected byte[] bytes;
	protected long numericValue;
	private BigInteger bigValue;

	private String name; // a name of IpObject
	private String description; // a description
	boolean ipv6;
	private String textForm;
	private boolean empty;

	// Copy taken by saveBackup, returned by getBackup and cleared by resetModified.
	private IpAddress backup = null;

	// counts the dots in the string, stopping after four
	private static int countDots(String in) {
		int dots = 0;
		int pos = 0;
		int len = in.length();
		String dot = ".";

		do {
			pos = in.indexOf(dot, pos);
			dots++;
		} while (++pos >= 1 && pos <= len && dots < 5);
		return dots - 1;
	}

	private void parseDottedQuad(String in) throws NumberFormatException {
		// Null or "" leaves an empty address with zero bytes instead of throwing.
		if (in == null || in.equals("")) {
			// handle uninitialized addrs
			empty = true;
			return;
		}
		if (in.equals(ANY_IPV4_STRING) || in.equals("0")) {
			// handle "0" or ANY address here (not an error)
			numericValue = 0;
			return;
		}

		// StringTokenizer skips empty tokens, so the dot count is what rejects strings like
		// "1..2.3.4".
		if (countDots(in) > 3) {
			throw new NumberFormatException(ERROR_PREFIX + in);
		}
		StringTokenizer st = new StringTokenizer(in, ".");
		int b;
		for (b = 0; b < IPV4_BYTE_COUNT; b++) {
			if (!st.hasMoreTokens()) {
				throw new NumberFormatException(ERROR_PREFIX + in);
			}
			// Non-numeric text makes parseInt throw NumberFormatException, which passes to the
			// caller.
			int n = Integer.parseInt(st.nextToken(), 10);
			if (n < 0 || n > 255) {
				throw new NumberFormatException(ERROR_PREFIX + in);
			}
			bytes[b] = (byte) n;
		}
		numericValue = computeLong();
		if (st.hasMoreTokens()) {
			throw new NumberFormatException(ERROR_PREFIX + in);
		}
	}

	/**
	 * Compute value in numeric form
	 * 
	 * @return value in number form
	 */
	private long computeLong() {
		long result = 0;
		result += (bytes[3] & 0xFF) + ((bytes[2] & 0xFF) << 8) + ((bytes[1] & 0xFF) << 16) + ((bytes[0] & 0xFF) << 24);
		return result & 0xFFFFFFFFL;
	}

	/**
	 * Check if IP address is valid IPv4 address
	 * 
	 * @param in
	 *            proposed IP address in dotted form ("1.2.3.4")
	 * @return true iff address is valid
	 */
	public static boolean isValidIpv4(String in) {
		if (in == null || in.length() == 0) {
			return false;
		}
		if (in.equals(ANY_IPV4_STRING) || in.equals("0")) {
			// handle "0" or 0.0.0.0 address here (not an error)
			return true;
		}
		StringTokenizer st = new StringTokenizer(in, ".");
		if (st.countTokens() != IpAddress.IPV4_BYTE_COUNT) {
			return false;
		}
		if (countDots(in) > 3) {
			return false;
		}
		for (int b = 0; b < IpAddress.IPV4_BYTE_COUNT; b++) {
			int n;
			try {
				n = Integer.parseInt(st.nextToken(), 10);
			} catch (NumberFormatException nfe) {
				return false;
			}
			if (n < 0 || n > 255) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Check if IP address is valid IPv4 or IPv6 address
	 * 
	 * @return true iff address is valid
	 */
	public static boolean isValidAddress(String address) {
		// IPv6 is checked first, through IPv6Utils; anything else must pass isValidIpv4.
		if (IPv6Utils.isIPv6Address(address))
			return true;
		return isValidIpv4(address);
	}

	/**
	 * Converts from a string if valid IPv4 address
	 * 
	 * @return the address, or null if it is not valid
	 */
	public static IpAddress fromStringOrNull(String in) {
		// Invalid text returns null here rather than letting the constructor throw.
		if (!isValidAddress(in))
			return null;
		IpAddress result = new IpAddress(in);
		if (in == null || in.equals("")) {
			return null;
		}
		if (in.equals(ANY_IPV4_STRING) || in.equals("0")) {
			// handle "0" or ANY address here (not an error)
			return result;
		}
		StringTokenizer st = new StringTokenizer(in, ".");
		int b;
		for (b = 0; b < IPV4_BYTE_COUNT; b++) {
			if (!st.hasMoreTokens()) {
				return null;
			}
			int n;
			try {
				n = Integer.parseInt(st.nextToken(), 10);
			} catch (NumberFormatException nfe) {
				return null;
			}
			if (n < 0 || n > 255) {
				return null;
			}
		}

		return result;
	}

	/**
	 * Checks if IP address is a network address of specified IP address and netmask
	 * 
	 * @param ipAddress
	 *            - address of device
	 * @param netmaskString
	 *            - netmask of device
	 * @return true if ipAddress is network address of specified ip address and netmask
	 */
	public static boolean isNetworkAddressOf(String ipAddress, String netmaskString) {
		try {
			IpAddress address = new IpAddress(ipAddress);
			Netmask netmask = new Netmask(netmaskString);
			IpAddress networkAddress = address.networkAddress(netmask);
			return address.sameAddress(networkAddress);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public boolean isNetworkAddress(Netmask netmask) {
		return isIpv6() ? sameAddress(maskedTo(netmask)) : sameAddress(networkAddress(netmask));
	}

	/**
	 * Return if an address is an IPv6 link-local address (fe80::/10)
	 * 
	 * @return true if address is link-local
	 */
	public boolean isLinkLocal() {
		// The first byte must be 0xfe and the top two bits of the second byte must be 10.
		return isIpv6() && (bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xc0) == 0x80;
	}

	/**
	 * Return if an address is loopback address. <br>
	 * For IPv4 its 127.x.y.z for IPv6 `::1`
	 * 
	 * @return true if address is loopback
	 */
	public boolean isLoopback() {
		if (isIpv6())
			return LOOPBACK_IPV6.sameAddress(this);
		else
			return (bytes[0] & 0xff) == 0x7f;
	}

	/**
	 * Return true if this is a multicast address
	 * 
	 * @return true if IPv6 address is multicast
	 */
	public boolean isMulticast() {
		return (isIpv6() && (bytes[0] & 0xff) == 0xff);
	}

	/**
	 * Return true if this is a IPv6 multicast link-local
	 * 
	 * @return true if ipv6 address is link-local multicast address
	 */
	public boolean isMulticastLinkLocal() {
		// The low nibble of the second byte is the IPv6 multicast scope, and 2 selects link-local.
		return (isIpv6() && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0x0f) == 2);
	}

	/**
	 * Return if an address is the nat64 prefix address 64:ff9b::
	 * 
	 * @return true if address is the nat64 prefix
	 */
	public boolean isNat64() {
		// Matches only the exact prefix address, not other addresses inside the /96.
		return ipv6 && NAT64_PREFIX.sameAddress(this);
	}
	
	/**
	 * Return if IPv4 address is private (RFC1918)
	 * 
	 * @return true if IPv4 address is private
	 */
	public boolean isPrivate() {
		if (ipv6)
			return false;

		// The three tests cover 10/8, 172.16/12 (first octet 172, second octet 16–31) and
		// 192.168/16.
		return ((bytes[0] & 0xff) == 0x0a)
				|| (((bytes[0] & 0xff) == 0xac) && (bytes[1] & 0xf0) == 0x10)
				|| (((bytes[0] & 0xff) == 0xc0) && ((bytes[1] & 0xff) == 0xa8));

	}

	public boolean isUnspecified() {
		return isIpv6() && bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 0 && bytes[3] == 0 && bytes[4] == 0 && bytes[5] == 0 && bytes[6] == 0 && bytes[7] == 0 && bytes[8] == 0 && bytes[9] == 0
				&& bytes[10] == 0
				&& bytes[11] == 0 && bytes[12] == 0 && bytes[13] == 0 && bytes[14] == 0 && bytes[15] == 0;
	}

	// True for ::ffff:0:0/96: ten zero bytes followed by two 0xFF bytes.
	public boolean isIpv4Mapped() {
		return isIpv6() && bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 0 && bytes[3] == 0 && bytes[4] == 0 && bytes[5] == 0 && bytes[6] == 0 && bytes[7] == 0 && bytes[8] == 0 && bytes[9] == 0
				&& bytes[10] == (byte) 0xFF
				&& bytes[11] == (byte) 0xFF;
	}

	public boolean isAnyAddress() {
		// IPv4 goes through sameAddress, so an empty address also counts as the any address.
		return isIpv6() ? IpAddress.ANY_IPV6.sameAddress(this) : IpAddress.ANY_IPV4.sameAddress(this);
	}

	public boolean isNetworkOf(String netmask) {
		// Host and zero masks are rejected before parsing, and a mask that fails to parse also
		// gives false.
		if (netmask == null || netmask.equals("255.255.255.255") || netmask.equals("0.0.0.0")) {
			return false;
		}
		try {
			return sameAddress(networkAddress(new Netmask(netmask)));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public boolean isBroadcastOf(String netmask) {
		if (netmask == null || netmask.equals("255.255.255.255") || netmask.equals("0.0.0.0")) {
			return false;
		}
		try {
			return sameAddress(broadcastAddress(new Netmask(netmask)));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Check if IP address is in specified subnet
	 * 
	 * @param checkedIpAddress
	 *            (network address)
	 * @param netmask
	 * @return true if address is inside subnet
	 */

	public boolean isInSubnet(IpAddress checkedIpAddress, Netmask netmask) {
		// /32, /0 and null arguments give false. For IPv4 the range runs from first to last host,
		// so the network and broadcast addresses fall outside; for IPv6 both ends count.
		if (checkedIpAddress == null || netmask == null || netmask.isBroadcast() || netmask.isAny()) {
			return false;
		}

		IpAddress address = checkedIpAddress.firstHost(netmask);
		IpAddress lastAddress = checkedIpAddress.lastHost(netmask);
		// this is in range minus network
		return isGreaterOrEqual(address) && isLessOrEqual(lastAddress);

	}

	public static IpAddress wildcardOf(IpAddress address, Netmask netmask) throws NumberFormatException {
		if (!address.ipv6) {
			int bytes[] = new int[IpAddress.IPV4_BYTE_COUNT];
			// Signed bytes widen to negative ints, but the four-int constructor casts back to
			// byte, so only the low 8 bits matter; the result equals the broadcast address.
			bytes[0] = address.bytes[0] | (netmask.bytes[0] ^ 0xff);
			bytes[1] = address.bytes[1] | (netmask.bytes[1] ^ 0xff);
			bytes[2] = address.bytes[2] | (netmask.bytes[2] ^ 0xff);
			bytes[3] = address.bytes[3] | (netmask.bytes[3] ^ 0xff);
			return new IpAddress(bytes[0], bytes[1], bytes[2], bytes[3]);
		} else {
			return address.broadcastAddress(netmask);
		}
	}

	public static IpAddress addOffset(IpAddress ip, int offset) {
		if (!ip.ipv6)
			throw new IllegalArgumentException("Must be an IPv6 address");
		// The offset is decremented first, so offset 1 returns the address itself and offset 2 the
		// next address; its 32 bits are then added to the last four bytes.
		offset--;
		byte bytes1[] = new byte[IPV4_BYTE_COUNT];
		bytes1[3] = (byte) (offset & 0xFF);
		offset = offset >>> 8;
		bytes1[2] = (byte) (offset & 0xFF);
		offset = offset >>> 8;
		bytes1[1] = (byte) (offset & 0xFF);
		offset = offset >>> 8;
		bytes1[0] = (byte) (offset & 0xFF);

		byte bytes2[] = ip.getBytes().clone();
		for (int i = 0; i < IPV4_BYTE_COUNT; i++) {
			// A byte sum above 0xFF carries by incrementing the next higher byte, and the carry
			// keeps moving up while bytes wrap to zero. That byte is incremented before its own
			// sum is taken, e.g. ...00ff plus 1 gives ...0100.
			int sum = (bytes2[IPV6_BYTE_COUNT - 1 - i] & 0xFF) + (bytes1[IPV4_BYTE_COUNT - 1 - i] & 0xFF);
			if (sum > 0xFF)
				for (int j = IPV6_BYTE_COUNT - 2 - i; j >= 0 && ++bytes2[j] == 0; j--)
					;
			bytes2[IPV6_BYTE_COUNT - 1 - i] = (byte) (sum & 0xFF);
		}

		return new IpAddress(bytes2);
	}

	@Override
	public ObjectType getKind() {
		return ipv6 ? ObjectType.IPV6ADDRESS : ObjectType.IPV4ADDRESS;
	}

	// Kind is checked by the JsonCreator constructor, so the setter discards it.
	@JsonProperty("kind")
	public void setKind(String ignored) {
	}

	@JsonProperty("value")
	public String getValue() {
		return toString();
	}

	@JsonProperty("value")
	public void setValue(String string) {
		parseAddress(string);
	}

	@JsonCreator
	public IpAddress(@JsonProperty("kind") String kind, @JsonProperty("value") String value) throws JsonMappingException {
		this(value);
		ObjectType objKind = ObjectType.fromLabel(kind);
		if (objKind != ObjectType.IPV6ADDRESS && objKind != ObjectType.IPV4ADDRESS)
			throw new JsonMappingException("Invalid kind: " + kind);
		if (getKind() != objKind) {
			throw new JsonMappingException("kind: " + kind + " does not match with the value " + value + ".");
		}
	}

	public String describe(boolean negated) {
		String ret = negated ? "no " : "";
		if (name != null) {
			ret += "name " + toString() + " " + name;
		}
		if (!negated && description != null && description.length() > 0) {
			ret += " description " + description;
		}
		return ret;
	}

	@Override
	public void resetModified() {
		super.resetModified();
		backup = null;
		backupMade = false;

	}

	public void saveBackup() {
		// Takes at most one copy per modification cycle.
		if (backup == null && !backupMade)
			backup = copy();
	}

	@Override
	public IpAddress getBackup() {
		return backup;
	}

	// operations
	@Override
	public void generateDelete(Vector<ConfigSetting> collector) {
		// Only named addresses have a device line to remove; the reply is read with NAME_RESPONSE.
		if (name != null) {
			collector.add(new ConfigSetting(describe(true), ResponseParser.NAME_RESPONSE, null));
		}
	}

	@Override
	public void generateDelta(ConfigObject original, Vector<ConfigSetting> collector) {
		// Unnamed addresses emit nothing. A different address deletes the original before adding;
		// an equal one clears modified state and emits nothing. Otherwise, such as a new name or
		// description on the same address, or a null original, the name line is added.
		if (this.name == null)
			return;
		if (original != null) {
			if (!this.keyEquals(original))
				original.generateDelete(collector);
			else if (this.equals(original)) {
				resetModified();
				return;
			}
		}

		addLine(collector, describe(false));

	}

	@Override
	public void generateDelta(ConfigObject original, Stack<ConfigSetting> collector1, Vector<ConfigSetting> collector2) {
		if (this.name == null)
			return;
		if (original != null) {
			if (!this.keyEquals(original))
				original.generateDelete(collector1);
			else if (this.equals(original)) {
				resetModified();
				return;
			}
		}

		addLine(collector2, describe(false));

	}

	public int getSizeLimit() {
		return 256;
	}

	// Returns null when valid, or the first failing message in this order: empty, too long, bad
	// first character, bad later character. Letter and digit tests use Character methods, which
	// follow Unicode categories. A null name is not handled.
	public static String validateName(String name) {
		if (name.length() == 0)
			return "Name cannot be empty.";
		if (name.length() > MAX_NAME_LENGTH)
			return "Name cannot contain more than " + MAX_NAME_LENGTH + " characters.  Your input exceeded the limit by " + (name.length() - MAX_NAME_LENGTH) + " characters.";
		if (!Character.isLetter(name.charAt(0)))
			return "Name must start with a-z, A-Z character.";
		for (int i = 1; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '.')
				return "Name can contain only a-z, A-Z, 0-9, _, -, . characters.";
		}
		return null;
	}

	public NatPolicy getOwnerContainer() {
		return findOwnerContainer(getOwner());
	}

	// Walks the owner chain up to the nearest NatPolicy and returns null when there is none.
	private NatPolicy findOwnerContainer(ModelObject ctx) {
		if (ctx == null)
			return null;
		if (ctx instanceof NatPolicy)
			return (NatPolicy) ctx;
		return findOwnerContainer(ctx.getOwner());
	}

	@Override
	public boolean isCollection() {
		return true;
	}

	@Override
	public ModelObject getContext() {
		return getOwnerContainer();
	}

	@Override
	public ValidatedModel bind(Firewall config) {
		if (config == null)
			return this;
		NatPolicy policy = config.getPrimaryBlocks();
		if (policy != getOwnerContainer())
			return policy.addAddressObject(this);
		return this;
	}
}
