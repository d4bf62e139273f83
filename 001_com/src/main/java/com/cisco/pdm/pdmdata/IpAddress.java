/*
 * Holds one IPv4 (4-byte) or IPv6 (16-byte) address, built from text, bytes, ints or another
 * address, and provides comparison, subnet arithmetic, validation and JSON conversion for it. For
 * IPv4 the octets are mirrored in cached unsigned `longValue` and signed `ipv4Int` values; for
 * IPv6 a formatted text copy is cached instead, and every mutator (`setFromString`, `setBytes`,
 * `setByte`) refreshes the cache for its family. Mixed-family comparison, equality and hashing
 * treat an IPv4 address as the IPv6 value "::a.b.c.d". IPv4 subnet math works on the int caches,
 * while IPv6 subnet math is handed to the acl `IpAddress` with a prefix `Netmask`. JSON goes
 * through the "kind"/"value" pair written by `getKind`/`getValue` and read back by `fromJson`.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Arrays;
import java.util.StringTokenizer;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties("objectId")
@JsonPropertyOrder({"kind", "value"})
public class IpAddress implements Cloneable, Comparable<IpAddress> {
    public static final int IPV4_LENGTH = 4;
    public static final int IPV6_LENGTH = 16;
    public static final String ANY_IPV4_TEXT = "0.0.0.0";
    public static final IpAddress ANY_IPV4 = new IpAddress("0.0.0.0");
    public static final String LOOPBACK_IPV4_TEXT = "127.0.0.1";
    public static final IpAddress LOOPBACK_IPV4 = new IpAddress("127.0.0.1");
    public static final IpAddress NULL_ADDRESS = new IpAddress((String) null);
    public static final IpAddress ANY_IPV6 = new IpAddress("::");
    public static final IpAddress LOOPBACK_IPV6 = new IpAddress("::1");
    // Entry n is a byte with its top n bits set: 1 gives 0x80, 2 gives 0xC0, and so on up to 7,
    // which gives 0xFE. It masks the partial byte of a prefix.
    private static final byte[] HOST_MASKS = {0, Byte.MIN_VALUE, -64, -32, -16, -8, -4, -2};
    private static final String CONSTRUCT_ERROR_PREFIX = "Cannot construct IP address from string '";
    private static final String INVALID_IPV6_PREFIX = "Invalid IPv6 address '";

    // Set when no address was supplied (null or empty text, or the no-argument constructor); the
    // bytes are then all zero.
    boolean unspecified;
    boolean ipv6;
    // Normalised text of an IPv6 address, recomputed whenever the bytes change; `toString` returns
    // it when `ipv6` is set.
    private String ipv6Text;
    byte[] bytes;
    int ipv4Int;
    long longValue;
    boolean flagged;

    public IpAddress(IpAddress base, NetworkMask mask) {
        if (base.ipv6) {
            ipv6 = true;
            bytes = base.toBytes();
            ipv6Text = IPv6Utils.formatAddress(bytes);
        } else {
            bytes = new byte[IPV4_LENGTH];
            bytes[0] = (byte) (base.bytes[0] & mask.bytes[0]);
            bytes[1] = (byte) (base.bytes[1] & mask.bytes[1]);
            bytes[2] = (byte) (base.bytes[2] & mask.bytes[2]);
            bytes[3] = (byte) (base.bytes[3] & mask.bytes[3]);
            longValue = toUnsignedLong();
            ipv4Int = (int) longValue;
        }
    }


    public boolean isIpv6() {
        return ipv6;
    }

    public IpAddress(String ipStr) throws NumberFormatException {
        setFromString(ipStr);
    }

    // A colon (char 58) anywhere in the text selects IPv6 parsing; anything else, including null,
    // goes to the IPv4 parser.
    public void setFromString(String ipStr) {
        unspecified = false;
        if (ipStr != null && ipStr.indexOf(58) != -1) {
            ipv6 = true;
            bytes = IPv6Utils.parseAddress(ipStr);
            ipv6Text = IPv6Utils.formatAddress(bytes);
            return;
        }
        ipv6 = false;
        parseIpv4(ipStr);
    }

    private void parseIpv4(String ipStr) {
        bytes = new byte[IPV4_LENGTH];
        if (ipStr == null || ipStr.equals("")) {
            unspecified = true;
            return;
        }
        if (ipStr.equals(ANY_IPV4_TEXT) || ipStr.equals("0")) {
            ipv4Int = 0;
            longValue = 0;
            return;
        }
        // Rejects more than three dots up front, because `StringTokenizer` skips empty tokens and
        // would otherwise accept "1..2.3.4".
        if (countDots(ipStr) > 3) {
            throw new NumberFormatException(CONSTRUCT_ERROR_PREFIX + ipStr);
        }
        StringTokenizer st = new StringTokenizer(ipStr, ".");
        for (int i = 0; i < IPV4_LENGTH; i++) {
            if (st.hasMoreTokens()) {
                int b = Integer.parseInt(st.nextToken(), 10);
                if (b < 0 || b > 255) {
                    throw new NumberFormatException(CONSTRUCT_ERROR_PREFIX + ipStr);
                }
                bytes[i] = (byte) b;
            } else {
                throw new NumberFormatException(CONSTRUCT_ERROR_PREFIX + ipStr);
            }
        }
        longValue = toUnsignedLong();
        ipv4Int = (int) longValue;
        if (longValue < 0) {
            System.out.println("1:" + longValue + " " + ipStr + " " + bytes[0] + " " + bytes[1] + " " + bytes[2] + " " + bytes[3]);
        }
        // This runs after the bytes and caches are written, so when a fifth token throws, the
        // object already holds the first four octets.
        if (st.hasMoreTokens()) {
            throw new NumberFormatException(CONSTRUCT_ERROR_PREFIX + ipStr);
        }
    }

    public IpAddress(byte[] addr) {
        setBytes(addr);
    }

    // The array is stored rather than copied, so later writes to the caller's array change this
    // address. Any length other than 4 or 16 throws.
    void setBytes(byte[] addr) {
        if (addr.length == 4) {
            bytes = addr;
            this.longValue = toUnsignedLong();
            this.ipv4Int = (int) this.longValue;
        } else if (addr.length == 16) {
            bytes = addr;
            this.ipv6 = true;
            this.ipv6Text = IPv6Utils.formatAddress(addr);
        } else {
            throw new NumberFormatException("Cannot construct IP address from byte array");
        }
    }

    // Each int is cast to a byte and keeps only its low 8 bits, so 256 becomes 0; there is no
    // range check here.
    public IpAddress(int i1, int i2, int i3, int i4) {
        this(new byte[]{(byte) i1, (byte) i2, (byte) i3, (byte) i4});
    }

    // Splits the int big-endian, one byte per shift: 0xC0A80101 gives 192.168.1.1.
    public IpAddress(int intIp) {
        bytes = new byte[IPV4_LENGTH];
        ipv4Int = intIp;
        bytes[3] = (byte) (intIp & 255);
        int shifted = intIp >>> 8;
        bytes[2] = (byte) (shifted & 255);
        int shifted2 = shifted >>> 8;
        bytes[1] = (byte) (shifted2 & 255);
        bytes[0] = (byte) ((shifted2 >>> 8) & 255);
        longValue = toUnsignedLong();
        if (longValue < 0) {
            System.out.println("3:" + longValue + " " + bytes[0] + " " + bytes[1] + " " + bytes[2] + " " + bytes[3]);
        }
    }

    public IpAddress() {
        bytes = new byte[IPV4_LENGTH];
        unspecified = true;
    }

    public IpAddress(com.cisco.pdm.pdmdata.acl.IpAddress ip) {
        this(ip.getBytes());
    }

    @Override
    public Object clone() {
        try {
            IpAddress newAddress = (IpAddress) super.clone();
            // Copies the byte array so that `setByte` on the clone cannot change the original.
            newAddress.bytes = bytes.clone();
            return newAddress;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public String getText() {
        return toString();
    }

    public void setAddress(String address) {
        setFromString(address);
    }

    @Override
    public String toString() {
        if (!isIpv6()) {
            // Masks each signed byte with 255 so that, e.g., byte -64 prints as 192.
            return String.valueOf(bytes[0] & 255) + "." + String.valueOf(bytes[1] & 255) + "." + String.valueOf(bytes[2] & 255) + "." + String.valueOf(bytes[3] & 255);
        }
        return this.ipv6Text;
    }

    public String toUrlHost() {
        return isIpv6() ? "[" + toString() + "]" : toString();
    }

    // compare 2 IPs; an IPv4 address is prefixed with "::" when compared with IPv6
    @Override
    public int compareTo(IpAddress ip2) {
        if (!isIpv6() && !ip2.isIpv6()) {
            return Long.valueOf(this.longValue).compareTo(Long.valueOf(ip2.longValue));
        }
        byte[] ipb = isIpv6() ? toBytes() : IPv6Utils.parseAddress("::" + toString());
        byte[] ip2b = ip2.isIpv6() ? ip2.toBytes() : IPv6Utils.parseAddress("::" + ip2.toString());
        int len = ipb.length;
        for (int i = 0; i < len; i++) {
            if (ipb[i] != ip2b[i]) {
                return (ipb[i] & 255) - (ip2b[i] & 255);
            }
        }
        return 0;
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    public boolean isUnspecified() {
        return unspecified;
    }

    // Returns to the unspecified IPv4 state of the default constructor; only the first four bytes
    // and the IPv4 caches are cleared.
    public void reset() {
        bytes[0] = 0;
        bytes[1] = 0;
        bytes[2] = 0;
        bytes[3] = 0;
        this.ipv4Int = 0;
        this.longValue = 0;
        this.unspecified = true;
        this.ipv6 = false;
    }

    // Writing any byte marks the address as specified and recomputes the cache for its family.
    public void setByte(int i, int val) {
        bytes[i] = (byte) val;
        this.unspecified = false;
        if (isIpv6()) {
            this.ipv6Text = IPv6Utils.formatAddress(bytes);
            return;
        }
        this.longValue = toUnsignedLong();
        this.ipv4Int = (int) this.longValue;
    }

    public IpAddress getNetworkAddress(NetworkMask mask) {
        if (!mask.ipv6) {
            int intAddress = this.ipv4Int;
            int intMask = mask.asInt();
            int intNetworkAddress = intAddress & intMask;
            return intNetworkAddress == intAddress ? this : new IpAddress(intNetworkAddress);
        }
        com.cisco.pdm.pdmdata.acl.IpAddress ipSvr = new com.cisco.pdm.pdmdata.acl.IpAddress(this.bytes);
        return new IpAddress(ipSvr.networkAddress(new Netmask(mask.prefixLength, true)));
    }

    public IpAddress getFirstHost(NetworkMask mask) {
        if (!mask.ipv6) {
            return new IpAddress(getNetworkAddress(mask).asInt() + 1);
        }
        return getNetworkAddress(mask);
    }

    public IpAddress getBroadcastAddress(NetworkMask mask) {
        if (!mask.ipv6) {
            return new IpAddress(this.ipv4Int | (~mask.asInt()));
        }
        com.cisco.pdm.pdmdata.acl.IpAddress ipSvr = new com.cisco.pdm.pdmdata.acl.IpAddress(this.bytes);
        return new IpAddress(ipSvr.broadcastAddress(new Netmask(mask.prefixLength, true)));
    }

    public IpAddress getLastHost(NetworkMask mask) {
        if (!mask.ipv6) {
            return new IpAddress(getBroadcastAddress(mask).asInt() - 1);
        }
        return getBroadcastAddress(mask);
    }

    public long countAddressesTo(IpAddress other) {
        return other.longValue - this.longValue + 1;
    }

    public boolean hasText(String t) {
        return toString().equals(t);
    }

    public boolean isSameAddress(IpAddress rhs) {
        if (rhs == null) {
            return false;
        }
        if (isUnspecified() && rhs.isUnspecified()) {
            return true;
        }
        return compareTo(rhs) == 0;
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof IpAddress)) {
            return false;
        }
        return isSameAddress((IpAddress) rhs);
    }

    @Override
    public int hashCode() {
        // IPv4 is hashed in its "::"-prefixed 16-byte form, so values that `equals` matches across
        // families also share a hash code.
        return Arrays.hashCode(isIpv6() ? bytes : IPv6Utils.parseAddress("::" + toString()));
    }

    public boolean isAtLeast(IpAddress rhs) {
        return compareTo(rhs) >= 0;
    }

    public boolean isAfter(IpAddress rhs) {
        return compareTo(rhs) > 0;
    }

    public boolean isBefore(IpAddress rhs) {
        return compareTo(rhs) < 0;
    }

    public boolean isAtMost(IpAddress rhs) {
        return compareTo(rhs) <= 0;
    }

    public int asInt() {
        return this.ipv4Int;
    }

    private static int countDots(String str) {
        int count = 0;
        int index = 0;
        int length = str.length();
        String dot = ".";
        do {
            index = str.indexOf(dot, index);
            count++;
            index++;
            if (index < 1 || index > length) {
                break;
            }
        } while (count < 5);
        return count - 1;
    }

    // Requires four tokens and at most three dots, so "1.2.3.4." (four tokens, four dots) fails.
    // Each octet must parse as decimal 0..255.
    public static boolean isValidIpv4(String ipStr) {
        if (ipStr == null || ipStr.equals("")) {
            return false;
        }
        if (ipStr.equals(ANY_IPV4_TEXT) || ipStr.equals("0")) {
            return true;
        }
        StringTokenizer st = new StringTokenizer(ipStr, ".");
        if (st.countTokens() != IPV4_LENGTH) {
            return false;
        }
        if (countDots(ipStr) > 3) {
            return false;
        }
        int i = 0;
        while (i < IPV4_LENGTH) {
            try {
                int b = Integer.parseInt(st.nextToken(), 10);
                if (b < 0 || b > 255) {
                    return false;
                }
                i++;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /** True when the text is a prefix length 0..32. */
    public static boolean isValidIPv4Prefix(String prefixLenStr) {
        int prefixLen;
        try {
            prefixLen = Integer.parseInt(prefixLenStr);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return prefixLen >= 0 && prefixLen <= 32;
    }

    public static boolean isValidAddress(String addr) {
        if (IPv6Utils.isIPv6Address(addr)) {
            return true;
        }
        return isValidIpv4(addr);
    }

    // Unlike the constructor, invalid, null or empty text yields null instead of an exception.
    public static IpAddress fromString(String ipStr) {
        if (!isValidAddress(ipStr)) {
            return null;
        }
        IpAddress ip = new IpAddress(ipStr);
        if (ipStr == null || ipStr.equals("")) {
            return null;
        }
        if (ipStr.equals(ANY_IPV4_TEXT) || ipStr.equals("0")) {
            return ip;
        }
        if (ip.isIpv6()) {
            return ip;
        }
        StringTokenizer st = new StringTokenizer(ipStr, ".");
        for (int i = 0; i < IPV4_LENGTH; i++) {
            if (st.hasMoreTokens()) {
                try {
                    int b = Integer.parseInt(st.nextToken(), 10);
                    if (b < 0 || b > 255) {
                        return null;
                    }
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                return null;
            }
        }
        return ip;
    }

    public static boolean isInSubnet(String ipStr, String subnet) {
        try {
            IpAddress ip = new IpAddress(ipStr);
            if (ip.isSameAddress(ip.getNetworkAddress(new NetworkMask(subnet)))) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // Matches fe80::/10: the first byte is 0xFE and the top two bits of the second byte are 10.
    public boolean isLinkLocal() {
        return isIpv6() && (bytes[0] & 255) == 254 && (bytes[1] & 192) == 128;
    }

    public boolean isLoopback() {
        // Any 127.x.x.x counts as IPv4 loopback; IPv6 must equal ::1 exactly.
        return isIpv6() ? LOOPBACK_IPV6.isSameAddress(this) : (bytes[0] & 255) == 127;
    }

    public boolean isBroadcast() {
        // True for IPv6 addresses in ff00::/8; always false for IPv4.
        return isIpv6() && (bytes[0] & 255) == 255;
    }

    public boolean isIpv6Unspecified() {
        // Only the first twelve bytes are checked, so ::1 and "::a.b.c.d" values also return true.
        return isIpv6() && bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 0 && bytes[3] == 0 && bytes[4] == 0 && bytes[5] == 0 && bytes[6] == 0 && bytes[7] == 0 && bytes[8] == 0 && bytes[9] == 0 && bytes[10] == 0 && bytes[11] == 0;
    }

    public boolean isIpv4Mapped() {
        // Matches the ::ffff:0:0/96 IPv4-mapped range.
        return isIpv6() && bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 0 && bytes[3] == 0 && bytes[4] == 0 && bytes[5] == 0 && bytes[6] == 0 && bytes[7] == 0 && bytes[8] == 0 && bytes[9] == 0 && bytes[10] == -1 && bytes[11] == -1;
    }

    public boolean isAny() {
        return isIpv6() ? ANY_IPV6.isSameAddress(this) : ANY_IPV4.isSameAddress(this);
    }

    public boolean isNetworkAddress(String netmask) {
        if (netmask == null || netmask.equals("255.255.255.255") || netmask.equals(ANY_IPV4_TEXT)) {
            return false;
        }
        try {
            return isSameAddress(getNetworkAddress(new NetworkMask(netmask)));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean isBroadcastAddress(String netmask) {
        if (netmask == null || netmask.equals("255.255.255.255") || netmask.equals(ANY_IPV4_TEXT)) {
            return false;
        }
        try {
            return isSameAddress(getBroadcastAddress(new NetworkMask(netmask)));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // True when this address lies between the first and last host of `ip`'s subnet, inclusive. For
    // IPv4 this excludes the network and broadcast addresses.
    public boolean isInRange(IpAddress ip, NetworkMask netmask) {
        if (ip == null || netmask == null || netmask.isFullMask() || netmask.isZeroMask()) {
            return false;
        }
        return isAtLeast(ip.getFirstHost(netmask)) && isAtMost(ip.getLastHost(netmask));
    }

    public static IpAddress orInverted(IpAddress base, NetworkMask nm) throws NumberFormatException {
        int f1 = base.bytes[0] | (nm.bytes[0] ^ 255);
        int f2 = base.bytes[1] | (nm.bytes[1] ^ 255);
        int f3 = base.bytes[2] | (nm.bytes[2] ^ 255);
        int f4 = base.bytes[3] | (nm.bytes[3] ^ 255);
        return new IpAddress(f1, f2, f3, f4);
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public void setFlagged(boolean flagged2) {
        this.flagged = flagged2;
    }

    private long toUnsignedLong() {
        return (0L + (bytes[3] & 255) + ((bytes[2] & 255) * 256) + ((bytes[1] & 255) * 256 * 256) + ((bytes[0] & 255) * 256 * 256 * 256)) & 0xffffffffL;
    }

    // IPv6 only (IPv4 returns null); the prefix must be 0..128. For a prefix of 52, byte 6 is
    // masked with 0xF0 and bytes 7..15 are zeroed. For 128 nothing is changed.
    public IpAddress truncateToPrefix(int prefixLength) {
        if (!isIpv6()) {
            return null;
        }
        byte[] address = toBytes();
        int i = prefixLength >> 3;
        if ((prefixLength & 7) != 0) {
            address[i] = (byte) (address[i] & HOST_MASKS[prefixLength & 7]);
            i++;
        }
        while (i < address.length) {
            address[i] = 0;
            i++;
        }
        return new IpAddress(address);
    }

    public IpAddress applyNetmask(NetworkMask netmask) {
        return truncateToPrefix(netmask.getPrefixLength());
    }

    public static boolean isSameNetwork(IpAddress addr1, int prefix1, IpAddress addr2, int prefix2) {
        // Both addresses must be IPv6 and must have the same prefix in 0..128.
        if (addr1 == null || !addr1.isIpv6() || addr2 == null || !addr2.isIpv6() || prefix1 != prefix2 || prefix1 < 0 || prefix1 > IPV6_LENGTH * 8) {
            return false;
        }
        // Whole bytes covered by the prefix must match exactly; then only the top bits of the
        // partial byte are compared, e.g. byte 7 under 0xF0 for a /60.
        int i = prefix1 >> 3;
        for (int j = 0; j < i; j++) {
            if (addr1.bytes[j] != addr2.bytes[j]) {
                return false;
            }
        }
        // a full-length prefix has no partial byte left to compare
        if (i < addr1.bytes.length) {
            int mask = HOST_MASKS[prefix1 % 8];
            if ((addr1.bytes[i] & mask) != (addr2.bytes[i] & mask)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSameNetworkMask(IpAddress addr1, NetworkMask nm1, IpAddress addr2, NetworkMask nm2) {
        return isSameNetwork(addr1, nm1.getPrefixLength(), addr2, nm2.getPrefixLength());
    }

    // Takes the first p bits from `networkAddress` and the remaining bits from `addressBits`,
    // where p is the mask's prefix length. Before merging, the top 10 bits of `addressBits` are
    // cleared. For a /64, bytes 0..7 come from the network and bytes 8..15 from `addressBits`.
    public static IpAddress mergeBits(IpAddress networkAddress, NetworkMask nm, IpAddress addressBits) {
        byte[] combinedBits = addressBits.toBytes();
        combinedBits[0] = 0;
        combinedBits[1] = (byte) (combinedBits[1] & (~HOST_MASKS[2]));
        byte[] newBits = networkAddress.toBytes();
        int p = nm.getPrefixLength();
        int i4 = p / 8;
        System.arraycopy(newBits, 0, combinedBits, 0, i4);
        if (p % 8 != 0) {
            combinedBits[i4] = (byte) (combinedBits[i4] & (~HOST_MASKS[p % 8]));
            combinedBits[i4] = (byte) (combinedBits[i4] | (HOST_MASKS[p % 8] & newBits[i4]));
        }
        return new IpAddress(combinedBits);
    }

    // builds an fe80::/64 link-local address with an EUI-64 interface id from the MAC
    public static IpAddress fromMacAddress(MacAddress mac) {
        // The MAC must supply at least 6 bytes. For MAC 00:11:22:33:44:55 the result is
        // fe80::211:22ff:fe33:4455: ff:fe is inserted at bytes 11 and 12, and 0x02 is flipped in
        // byte 8.
        byte[] ip = new byte[IPV6_LENGTH];
        byte[] macBytes = mac.toBytes();
        ip[0] = -2;
        ip[1] = Byte.MIN_VALUE;
        System.arraycopy(macBytes, 0, ip, 8, 3);
        ip[11] = -1;
        ip[12] = -2;
        System.arraycopy(macBytes, 3, ip, 13, 3);
        ip[8] = (byte) (ip[8] ^ 2);
        return new IpAddress(ip);
    }

    @JsonProperty("kind")
    public String getKind() {
        if (isAny()) {
            return isIpv6() ? ObjectType.ANY_IPV6ADDRESS.getDisplayName() : ObjectType.ANY_ADDRESS.getDisplayName();
        }
        return isIpv6() ? ObjectType.IPV6ADDRESS.getDisplayName() : ObjectType.IPV4ADDRESS.getDisplayName();
    }

    @JsonProperty("value")
    public String getValue() {
        if (!isAny()) {
            return toString();
        }
        return "any";
    }

    @JsonCreator
    public static IpAddress fromJson(@JsonProperty("kind") String kind, @JsonProperty("value") String value) throws JsonMappingException {
        ObjectType objType = ObjectType.fromLabel(kind);
        if (objType == ObjectType.IPV4ADDRESS || objType == ObjectType.IPV6ADDRESS) {
            try {
                IpAddress ip = new IpAddress(value);
                if (ip.getKind().equals(kind)) {
                    return ip;
                }
                throw new JsonMappingException("kind: " + kind + " does not match with the value " + value + ".");
            } catch (NumberFormatException ne) {
                if (objType == ObjectType.IPV6ADDRESS) {
                    throw new JsonMappingException(INVALID_IPV6_PREFIX + value + "'.");
                }
                throw new JsonMappingException(CONSTRUCT_ERROR_PREFIX + value + "'.");
            }
        } else if (objType == ObjectType.ANY_ADDRESS) {
            return ANY_IPV4;
        } else if (objType == ObjectType.ANY_IPV6ADDRESS) {
            return ANY_IPV6;
        } else {
            throw new JsonMappingException("Invalid kind: " + kind);
        }
    }

    // The other names callers use for the same members (004's and 002's copies of this class).
    public static final IpAddress ANY = ANY_IPV4;
    public static final IpAddress LOOPBACK = LOOPBACK_IPV4;

    // Copies the bytes through `toBytes`, so the two objects are independent. It then carries over
    // the unspecified flag, which `setBytes` would not set.
    public IpAddress(IpAddress other) {
        this(other.toBytes());
        this.unspecified = other.unspecified;
    }

    private static NetworkMask asMask(IpAddress mask) {
        // A `NetworkMask` argument is used as is; any other address is wrapped in a new mask built
        // from it.
        return mask instanceof NetworkMask ? (NetworkMask) mask : new NetworkMask(mask);
    }

    public boolean equalsAddress(IpAddress rhs) { return isSameAddress(rhs); }
    public boolean isSame(IpAddress rhs) { return isSameAddress(rhs); }
    public boolean equalsString(String t) { return hasText(t); }
    public int getIntValue() { return asInt(); }
    // Normalises the byte-difference results of `compareTo` to -1, 0 or 1.
    public int compareValue(IpAddress rhs) { return Integer.signum(compareTo(rhs)); }
    public boolean isGreaterOrEqual(IpAddress rhs) { return isAtLeast(rhs); }
    public boolean isGreater(IpAddress rhs) { return isAfter(rhs); }
    public boolean isGreaterThan(IpAddress rhs) { return isAfter(rhs); }
    public boolean isLess(IpAddress rhs) { return isBefore(rhs); }
    public boolean isLessThan(IpAddress rhs) { return isBefore(rhs); }
    public boolean isLessOrEqual(IpAddress rhs) { return isAtMost(rhs); }
    public boolean isEmpty() { return isUnspecified(); }
    public boolean isMarked() { return isFlagged(); }
    public void setMarked(boolean b) { setFlagged(b); }
    public int getOctet(int i) { return bytes[i] & 255; }
    public void setOctet(int i, int val) { setByte(i, val); }
    public long countTo(IpAddress last) { return countAddressesTo(last); }
    public IpAddress and(IpAddress mask) { return getNetworkAddress(asMask(mask)); }
    public IpAddress broadcast(IpAddress mask) { return getBroadcastAddress(asMask(mask)); }
    public IpAddress firstHost(IpAddress mask) { return getFirstHost(asMask(mask)); }
    public IpAddress lastHost(IpAddress mask) { return getLastHost(asMask(mask)); }
    public boolean isSubnetOf(IpAddress ip, IpAddress subnet) { return isInRange(ip, asMask(subnet)); }
    public boolean isInSameSubnet(String subnet) { return isNetworkAddress(subnet); }
    public boolean isBroadcastOf(String subnet) { return isBroadcastAddress(subnet); }
    public static IpAddress parseAddress(String s) { return fromString(s); }
    public static boolean isInNetwork(String add, String net) { return isInSubnet(add, net); }
    // Works on the first four bytes only, so it is meant for IPv4 addresses.
    public static IpAddress broadcastOf(IpAddress ip, IpAddress subnet) { return orInverted(ip, asMask(subnet)); }
    public static boolean isValidIPv6Prefix(String prefix) { return NetworkMask.isValidPrefixOrMask(prefix, true); }
    public String getIpString() { return toString(); }
    public long toLong() { return longValue; }
    // The cast keeps the low 32 bits, so 4294967295L gives 255.255.255.255.
    public IpAddress(long value) { this((int) value); }
}
