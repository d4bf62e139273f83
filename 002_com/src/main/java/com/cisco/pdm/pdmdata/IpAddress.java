/*
 * Represents an IPv4 or IPv6 address as a byte array in network order, 4 or 16 bytes, plus a
 * cached form: the unsigned long and signed int for IPv4, or formatted text for IPv6. Text parsing
 * picks IPv6 whenever the string contains a colon and passes it to Ipv6Validator; otherwise it
 * parses dotted decimal. The byte, int and octet constructors fill the same fields, and setAddress
 * and setOctet refresh the cached form after each change. Subnet helpers take a SubnetMask and
 * work on the int for IPv4 or on prefix bits for IPv6. Static validators and parse signal bad text
 * with false or null, and Jackson writes the object as a kind/value pair.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.nat.IpMask;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.StringTokenizer;

/**
 * Field, getter and setter auto-detection is off, so only the annotated getKind and getValue are
 * written, in that order, and fromJson reads them back.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(value = { "objectId" })
@JsonPropertyOrder(value = { "kind", "value" })
public class IpAddress implements Cloneable, Comparable<IpAddress> {
    // setBytes accepts only these lengths: 4 selects IPv4, 16 selects IPv6, and any other length
    // throws.
    public static final int BYTES_IPV4 = 4;
    public static final int BYTES_IPV6 = 16;

    public static final String ANY_IPV4_STRING = "0.0.0.0";
    public static final IpAddress ANY_IPV4 = new IpAddress(ANY_IPV4_STRING);
    public static final String LOOPBACK_IPV4_STRING = "127.0.0.1";
    public static final IpAddress LOOPBACK_IPV4 = new IpAddress(LOOPBACK_IPV4_STRING);
    // Built from null, so it takes the empty IPv4 path: four zero bytes with isEmptyFlag set.
    public static final IpAddress EMPTY = new IpAddress((String) null);

    /**
     * Any (all-zeros) IPv6 address.
     */
    public static final IpAddress ANY_IPV6 = new IpAddress("::");
    /**
     * IPv6 Loopback address (to the local host).
     */
    public static final IpAddress LOOPBACK_IPV6 = new IpAddress("::1");

    private static final byte[] HOST_MASKS = { 0x00, (byte) 0x80, (byte) 0xc0, (byte) 0xe0, (byte) 0xf0, (byte) 0xf8,
            (byte) 0xfc, (byte) 0xfe };

    private static final String PARSE_ERROR_PREFIX = "Cannot construct IP address from string '";
    private static final String INVALID_IPV6_PREFIX = "Invalid IPv6 address '";

    // Set for addresses built from null, from empty text or by the no-argument constructor, and by
    // clear(); equalsAddress treats two empty addresses as equal.
    boolean isEmptyFlag;
    // Cached IPv6 text from Ipv6Validator.formatAddress; IPv4 text is rebuilt from the bytes on
    // each toString call.
    private String text;

    boolean ipv6;
    byte[] bytes;
    // For IPv4, longValue is the unsigned 32-bit value (0 to 4294967295) and intValue holds the
    // same bits as a signed int; the IPv6 paths never set either.
    int intValue;
    long longValue;
    // Marker owned by the caller through getFlag and setFlag; nothing else in this class reads it.
    boolean flag;

    public IpAddress(IpAddress orig, SubnetMask mask) {
        if (orig.ipv6) {
            ipv6 = true;
            bytes = orig.applyPrefix(mask.getPrefixLength()).bytes;
            text = com.cisco.pdm.pdmdata.nat.Ipv6Validator.formatAddress(bytes);
        } else {
            bytes = new byte[4];
            bytes[0] = (byte) (orig.bytes[0] & mask.bytes[0]);
            bytes[1] = (byte) (orig.bytes[1] & mask.bytes[1]);
            bytes[2] = (byte) (orig.bytes[2] & mask.bytes[2]);
            bytes[3] = (byte) (orig.bytes[3] & mask.bytes[3]);
            longValue = computeLong();
            intValue = (int) longValue;
        }
    }

    public boolean isIPv6() {
        return ipv6;
    }

    /**
     * Create an IpAddress by parsing its string representation.
     * 
     * @param asString the address as text
     * @throws NumberFormatException
     */
    public IpAddress(String asString) throws NumberFormatException {
        setAddress(asString);
    }

    // A colon anywhere in the text selects IPv6. Null, empty and dotted text go to parseIPv4.
    // isEmptyFlag is cleared first, so reusing an empty object through update drops the mark
    // unless parseIPv4 sets it again.
    public void setAddress(String asString) {
        isEmptyFlag = false;
        if (asString != null && asString.indexOf(':') != -1) {
            ipv6 = true;
            bytes = com.cisco.pdm.pdmdata.nat.Ipv6Validator.parseAddress(asString);
            text = com.cisco.pdm.pdmdata.nat.Ipv6Validator.formatAddress(bytes);
        } else {
            ipv6 = false;
            parseIPv4(asString);
        }
    }

    private void parseIPv4(String asString) {
        bytes = new byte[4];
        if (asString == null || asString.equals("")) {
            isEmptyFlag = true;
            return;
        }

        if (asString.equals(ANY_IPV4_STRING) || asString.equals("0")) {
            intValue = 0;
            longValue = 0;
            return;
        }

        /* the IP address string can only legally contain 3 dots */
        if (countDots(asString) > 3) {
            throw new NumberFormatException(PARSE_ERROR_PREFIX + asString);
        }

        StringTokenizer dotStringTokenizer = new StringTokenizer(asString, ".");

        int index = 0;

        while (index < 4) {
            if (!dotStringTokenizer.hasMoreTokens()) {
                throw new NumberFormatException(PARSE_ERROR_PREFIX + asString);
            }

            String octetString = dotStringTokenizer.nextToken();
            if (octetString.contains("/")) {
                octetString = octetString.substring(0, octetString.indexOf('/'));
            }

            int octetByte = Integer.parseInt(octetString, 10);

            if (octetByte < 0 || octetByte > 255) {
                throw new NumberFormatException(PARSE_ERROR_PREFIX + asString);
            }
            bytes[index++] = (byte) octetByte;
        }

        longValue = computeLong();
        intValue = (int) longValue;

        if (longValue < 0) {
            System.out.println("1:" + longValue + " " + asString + " " + bytes[0] + " " + bytes[1] + " " + bytes[2]
                    + " " + bytes[3]);
        }

        if (dotStringTokenizer.hasMoreTokens()) {
            throw new NumberFormatException(PARSE_ERROR_PREFIX + asString);
        }
    }

    /**
     * Create an IpAddress from a array of bytes, most significant first. e.g. 192.168.0.1 would be represented as
     * byte[]{0xC0, 0xA8, 0x00, 0x01}
     * 
     * @param rawBytes the IpAddress as a byte array of length 4 or 16, used without copying
     */
    public IpAddress(byte[] rawBytes) {
        setBytes(rawBytes);
    }

    // The length picks the family: 4 bytes computes the numeric forms, and 16 sets ipv6 and caches
    // the text. The array is stored as given, so later writes by the caller change this address.
    void setBytes(byte[] rawBytes) {
        if (rawBytes.length == 4) {
            bytes = rawBytes;
            longValue = computeLong();
            intValue = (int) longValue;
        } else if (rawBytes.length == 16) {
            bytes = rawBytes;
            ipv6 = true;
            text = com.cisco.pdm.pdmdata.nat.Ipv6Validator.formatAddress(rawBytes);
        } else {
            throw new NumberFormatException("Cannot construct IP address from byte array");
        }
    }

    // The byte cast keeps only the low eight bits of each argument, so 256 becomes 0.
    public IpAddress(int b1, int b2, int b3, int b4) {
        this(new byte[] { (byte) b1, (byte) b2, (byte) b3, (byte) b4 });
    }

    // Splits the int into bytes with unsigned shifts, lowest byte last: 0xC0A80001 gives
    // 192.168.0.1. Negative ints work because >>> shifts in zeros, and computeLong restores the
    // unsigned value.
    public IpAddress(int addressValue) {
        bytes = new byte[4];
        intValue = addressValue;

        bytes[3] = (byte) (addressValue & 0xFF);
        addressValue = addressValue >>> 8;
        bytes[2] = (byte) (addressValue & 0xFF);
        addressValue = addressValue >>> 8;
        bytes[1] = (byte) (addressValue & 0xFF);
        addressValue = addressValue >>> 8;
        bytes[0] = (byte) (addressValue & 0xFF);

        longValue = computeLong();
        if (longValue < 0) {
            System.out.println(
                    "3:" + longValue + " " + bytes[0] + " " + bytes[1] + " " + bytes[2] + " " + bytes[3]);
        }
    }

    // Empty IPv4 address with four zero bytes.
    public IpAddress() {
        bytes = new byte[4];
        isEmptyFlag = true;
    }

    public IpAddress(com.cisco.pdm.pdmdata.nat.IpAddress address) {
        this(address.getAddress());
    }

    // Copies the byte array so that setOctet on the clone cannot change the original; the text
    // String is shared. The null return is reached only if Object.clone throws, which it does not
    // for a class implementing Cloneable.
    @Override
    public Object clone() {
        IpAddress ip = null;

        try {
            ip = (IpAddress) super.clone();
            ip.bytes = (byte[]) (bytes.clone());
        } catch (CloneNotSupportedException e) {
            return null;
        }

        return ip;
    }

    public String asString() {
        return toString();
    }

    // Reparses in place, so the address family can change.
    public void update(String asString) {
        setAddress(asString);
    }

    // Each byte is masked with 0xFF so that 0 to 255 prints instead of a signed value; an empty
    // address prints as 0.0.0.0.
    @Override
    public String toString() {
        if (!isIPv6()) {
            StringBuffer ss = new StringBuffer(15);
            ss.append(String.valueOf(bytes[0] & 0xFF));
            ss.append(".");
            ss.append(String.valueOf(bytes[1] & 0xFF));
            ss.append(".");
            ss.append(String.valueOf(bytes[2] & 0xFF));
            ss.append(".");
            ss.append(String.valueOf(bytes[3] & 0xFF));

            return ss.toString();
        } else {
            return text;
        }
    }

    // IPv6 text is wrapped in square brackets, the form used when a port follows or inside a URL;
    // IPv4 is returned plain.
    public String toBracketedString() {
        return isIPv6() ? '[' + toString() + ']' : toString();
    }

    // Two IPv4 addresses compare by unsigned longValue. If either side is IPv6, an IPv4 side is
    // first turned into 16 bytes by parsing "::" plus its dotted text, and the arrays are compared
    // as unsigned bytes, so the first differing byte decides the sign.
    @Override
    public int compareTo(IpAddress other) {
        if (isIPv6() || other.isIPv6()) {
            byte[] bytes1 = isIPv6() ? getBytes()
                    : com.cisco.pdm.pdmdata.nat.Ipv6Validator.parseAddress("::" + toString());
            byte[] bytes2 = other.isIPv6() ? other.getBytes()
                    : com.cisco.pdm.pdmdata.nat.Ipv6Validator.parseAddress("::" + other.toString());
            int len = bytes1.length;
            for (int i = 0; i < len; i++) {
                if (bytes1[i] != bytes2[i]) {
                    return (bytes1[i] & 0xFF) - (bytes2[i] & 0xFF);
                }
            }
            return 0;
        } else {
            return (new Long(longValue)).compareTo(other.longValue);
        }
    }

    // Returns a copy; changing it does not affect this address.
    public byte[] getBytes() {
        return (byte[]) bytes.clone();
    }

    public boolean isEmpty() {
        return isEmptyFlag;
    }

    public void clear() {
        bytes[0] = 0;
        bytes[1] = 0;
        bytes[2] = 0;
        bytes[3] = 0;
        intValue = 0;
        longValue = 0L;
        isEmptyFlag = true;
        ipv6 = false;
    }

    // octet indexes bytes directly, 0 to 3 for IPv4 or 0 to 15 for IPv6; other values throw
    // ArrayIndexOutOfBoundsException. After the write, the cached form for the current family is
    // recomputed.
    public void setOctet(int octet, int value) {
        bytes[octet] = (byte) value;
        if (isIPv6()) {
            text = com.cisco.pdm.pdmdata.nat.Ipv6Validator.formatAddress(bytes);
        } else {
            longValue = computeLong();
            intValue = (int) longValue;
        }
    }

    public IpAddress networkAddress(SubnetMask mask) {
        // returns the network address for this address, mask combo
        if (!mask.ipv6) {
            int tmp = intValue & mask.intValue();
            if (tmp == intValue) {
                return this;
            } else {
                return new IpAddress(tmp);
            }
        } else {
            com.cisco.pdm.pdmdata.nat.IpAddress tmp = new com.cisco.pdm.pdmdata.nat.IpAddress(bytes);
            IpMask ipMask = new IpMask(mask.prefixLength, true);

            return new IpAddress(tmp.networkAddress(ipMask));
        }
    }

    public IpAddress firstHost(SubnetMask mask) {
        if (!mask.ipv6) {
            IpAddress natIp = networkAddress(mask);
            return new IpAddress(natIp.intValue() + 1);
        } else {
            return networkAddress(mask);
        }
    }

    public IpAddress broadcastAddress(SubnetMask mask) {
        if (!mask.ipv6) {
            return new IpAddress(intValue | (~mask.intValue()));
        } else {
            com.cisco.pdm.pdmdata.nat.IpAddress tmp = new com.cisco.pdm.pdmdata.nat.IpAddress(bytes);
            IpMask ipMask = new IpMask(mask.prefixLength, true);

            return new IpAddress(tmp.broadcastAddress(ipMask));
        }
    }

    public IpAddress lastHost(SubnetMask mask) {
        if (!mask.ipv6) {
            IpAddress natIp = broadcastAddress(mask);
            return new IpAddress(natIp.intValue() - 1);
        } else {
            return broadcastAddress(mask);
        }
    }

    public long countBetween(IpAddress end) {
        return (end.longValue - longValue + 1L);
    }

    public boolean hasText(String s) {
        return (toString().equals(s));
    }

    // Two empty addresses are equal without looking at their bytes; otherwise compareTo decides.
    // An IPv4 and an IPv6 address are therefore equal when the IPv6 bytes match the "::"-parsed
    // form of the IPv4 text.
    public boolean equalsAddress(IpAddress other) {
        if (other == null) {
            return false;
        }
        if (isEmpty() && other.isEmpty()) {
            return true;
        }

        return (compareTo(other) == 0);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IpAddress)) {
            return false;
        }
        IpAddress otherIP = (IpAddress) other;

        return equalsAddress(otherIP);
    }

    // Packs four bytes into an int: the whole IPv4 address, or the last four bytes of an IPv6
    // address.
    @Override
    public int hashCode() {
        int i = isIPv6() ? bytes.length - 4 : 0;
        return ((bytes[i] & 0xFF) << 24) | ((bytes[i + 1] & 0xFF) << 16) | ((bytes[i + 2] & 0xFF) << 8)
                | (bytes[i + 3] & 0xFF);
    }

    public boolean isGreaterOrEqual(IpAddress other) {
        return (compareTo(other) >= 0);
    }

    public boolean isGreaterThan(IpAddress other) {
        return (compareTo(other) > 0);
    }

    public boolean isLessThan(IpAddress other) {
        return (compareTo(other) < 0);
    }

    public boolean isLessOrEqual(IpAddress other) {
        return (compareTo(other) <= 0);
    }

    public int intValue() {
        return intValue;
    }

    // Counts '.' by repeated indexOf. When indexOf returns -1, the pre-increment makes index 0 and
    // ends the loop, and count < 5 stops it early, so the result is at most 4. Both callers only
    // test for more than three.
    private static int countDots(String str) {
        int count = 0, index = 0, length = str.length();
        String searchStr = ".";

        do {
            index = str.indexOf(searchStr, index);
            count++;
        } while ((++index >= 1) && (index <= length) && (count < 5));

        return (--count);
    }

    public static boolean isPointToPointMask(String mask) {
        if (mask.equals("255.255.255.254")
                && com.cisco.pdm.ui.AsdmMainWindow.getFirePowerDevice().isFeatureSupported(358)) {
            return true;
        }
        return false;
    }

    // Accepts decimal integers from 0 to 32. Non-numeric text and null give false, because
    // Integer.parseInt throws NumberFormatException for both.
    public static boolean isValidIPv4Prefix(String prefixLenStr) {
        int prefixLen;
        try {
            prefixLen = Integer.parseInt(prefixLenStr);
        } catch (NumberFormatException nfe) {
            return false;
        }
        if (prefixLen < 0 || prefixLen > 32) {
            return false;
        }

        return true;
    }

    // Same as the IPv4 check, but the upper bound is 128.
    public static boolean isValidIPv6Prefix(String prefixLenStr) {
        int prefixLen;
        try {
            prefixLen = Integer.parseInt(prefixLenStr);
        } catch (NumberFormatException nfe) {
            return false;
        }
        if (prefixLen < 0 || prefixLen > 128) {
            return false;
        }

        return true;
    }

    public static boolean isValidIPv4Format(String s) {
        if (s == null || s.equals(""))
            return false;
        if (s.equals(ANY_IPV4_STRING) || s.equals("0")) {
            return true;
        }

        StringTokenizer dotStringTokenizer = new StringTokenizer(s, ".");
        int index = 0;

        if (dotStringTokenizer.countTokens() != 4) {
            return false;
        }

        // The dot count catches text like "1.2.3.4.", whose empty trailing token is dropped and
        // which still yields four tokens.
        if (countDots(s) > 3) {
            return false;
        }

        while (index < 4) {
            int octetByte;
            try {
                octetByte = Integer.parseInt(dotStringTokenizer.nextToken(), 10);
            } catch (NumberFormatException ex) {
                return false;
            }
            if (octetByte < 0 || octetByte > 255) {
                return false;
            }
            index++;
        }
        return true;
    }

    // Tries IPv6 syntax first, then IPv4 dotted decimal.
    public static boolean isValidAddress(String ipAddressString) {
        if (com.cisco.pdm.pdmdata.nat.Ipv6Validator.isValidAddress(ipAddressString)) {
            return true;
        }
        return isValidIPv4Format(ipAddressString);
    }

    // Returns null rather than throwing. The validity check runs first, so the constructor only
    // ever sees text that has already been accepted, and IPv6 or all-zeros text returns right
    // after construction.
    public static IpAddress parse(String ipAddressString) {
        if (!isValidAddress(ipAddressString)) {
            return null;
        }
        IpAddress ipAddress = new IpAddress(ipAddressString);
        String s = ipAddressString;
        if (s == null || s.equals("")) {
            return null;
        }
        if (s.equals(ANY_IPV4_STRING) || s.equals("0")) {
            return ipAddress;
        }
        if (ipAddress.isIPv6()) {
            return ipAddress;
        }
        StringTokenizer dotStringTokenizer = new StringTokenizer(s, ".");
        int index = 0;
        while (index < 4) {
            int octetByte;
            if (!dotStringTokenizer.hasMoreTokens()) {
                return null;
            }
            try {
                octetByte = Integer.parseInt(dotStringTokenizer.nextToken(), 10);
            } catch (NumberFormatException ex) {
                return null;
            }
            if (octetByte < 0 || octetByte > 255) {
                return null;
            }
            index++;
        }
        return ipAddress;
    }

    public static boolean isSameNetwork(String address, String maskStr) {
        try {
            IpAddress test = new IpAddress(address);
            SubnetMask mask = new SubnetMask(maskStr);
            IpAddress netAddress = test.networkAddress(mask);
            if (test.equalsAddress(netAddress)) {
                return true;
            }
        } catch (NumberFormatException e) {
        }

        return false;
    }

    // Link-local fe80::/10: the first byte is 0xFE and the top two bits of the second byte are 10.
    public boolean isLinkLocal() {
        return isIPv6() && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xC0) == 0x80;
    }

    public boolean isLoopback() {
        if (isIPv6()) {
            return LOOPBACK_IPV6.equalsAddress(this);
        } else {
            return (bytes[0] & 0xFF) == 0x7F;
        }
    }

    // IPv6 multicast, ff00::/8; always false for IPv4.
    public boolean isMulticast() {
        return isIPv6() && (bytes[0] & 0xFF) == 0xFF;
    }

    // True when the first twelve bytes are zero, which covers :: and any address whose set bits
    // all lie in the last four bytes; always false for IPv4.
    public boolean isUnspecified() {
        return isIPv6()
                && bytes[0] == 0x0
                && bytes[1] == 0x0
                && bytes[2] == 0x0
                && bytes[3] == 0x0
                && bytes[4] == 0x0
                && bytes[5] == 0x0
                && bytes[6] == 0x0
                && bytes[7] == 0x0
                && bytes[8] == 0x0
                && bytes[9] == 0x0
                && bytes[10] == 0x0
                && bytes[11] == 0x0;
    }

    // The IPv4-mapped form ::ffff:a.b.c.d: ten zero bytes, then two 0xFF bytes.
    public boolean isIPv4Mapped() {
        return isIPv6()
                && bytes[0] == 0x0
                && bytes[1] == 0x0
                && bytes[2] == 0x0
                && bytes[3] == 0x0
                && bytes[4] == 0x0
                && bytes[5] == 0x0
                && bytes[6] == 0x0
                && bytes[7] == 0x0
                && bytes[8] == 0x0
                && bytes[9] == 0x0
                && bytes[10] == (byte) 0xff
                && bytes[11] == (byte) 0xff;
    }

    // Compares with the all-zeros constant of the same family. An empty IPv4 address also matches,
    // because compareTo sees longValue 0 on both sides.
    public boolean isAnyAddress() {
        return isIPv6() ? ANY_IPV6.equalsAddress(this) : ANY_IPV4.equalsAddress(this);
    }

    /**
     * Checks if this IP address is network address of a network for given netmask.
     * 
     * @param maskStr subnet mask to be applied
     * 
     * @return {@code true} if this IP address is network address of a network for given netmask, {@code false} otherwise
     */

    public boolean isNetworkAddress(String maskStr) {
        // A host mask, a zero mask or null never gives a network address, and a mask passing the
        // point-to-point check is also excluded; a parse error gives false.
        if (maskStr == null || maskStr.equals("255.255.255.255") || maskStr.equals("0.0.0.0")) {
            return false;
        }

        try {
            SubnetMask mask = new SubnetMask(maskStr);
            if (SubnetMask.isPointToPointMask(maskStr)) {
                return false;
            }

            return equalsAddress(networkAddress(mask));
        } catch (NumberFormatException e) {
        }

        return false;
    }

    /**
     * Checks if this IP address is broadcast address of a network for given netmask.
     * 
     * @param maskStr subnet mask to be applied
     * 
     * @return {@code true} if this IP address is broadcast address of a network for given netmask, {@code false} otherwise
     */

    public boolean isBroadcastAddress(String maskStr) {
        // The same exclusions as isNetworkAddress, then a comparison with the broadcast address.
        if (maskStr == null || maskStr.equals("255.255.255.255") || maskStr.equals("0.0.0.0")) {
            return false;
        }

        try {
            SubnetMask mask = new SubnetMask(maskStr);
            if (SubnetMask.isPointToPointMask(maskStr)) {
                return false;
            }

            return equalsAddress(broadcastAddress(mask));
        } catch (NumberFormatException e) {
        }

        return false;
    }

    /**
     * Check if this IP address is in a sub-net with given base and mask.
     * 
     * @param subNetBase the IP address of the sub-net base
     * @param subNetMask the sub-net mask to apply to the base
     * @return true if this IP address is belong to the sub-net, false otherwise
     */
    public boolean isInSubnet(IpAddress subNetBase, SubnetMask subNetMask) {
        if (subNetBase == null || subNetMask == null || subNetMask.isInvalid() || subNetMask.isNonContiguous()) {
            return false;
        }

        IpAddress firstAddr = subNetBase.firstHost(subNetMask);
        IpAddress lastAddr = subNetBase.lastHost(subNetMask);

        return isGreaterOrEqual(firstAddr) && isLessOrEqual(lastAddr);
    }

    /**
     * Calculate wildcard from IP address and it's subnet mask
     * 
     * @param ipAddress IP address
     * @param mask IP address mask
     * @return wildcard
     */
    public static IpAddress wildcard(IpAddress ipAddress, SubnetMask mask)
            throws NumberFormatException {
        // For each octet, the mask byte is inverted and the address byte ORed in; the four-int
        // constructor then keeps only the low eight bits of each result.
        int[] wildcard = new int[4];

        wildcard[0] = (mask.bytes[0] ^ 0xff)
                | ipAddress.bytes[0];
        wildcard[1] = (mask.bytes[1] ^ 0xff)
                | ipAddress.bytes[1];
        wildcard[2] = (mask.bytes[2] ^ 0xff)
                | ipAddress.bytes[2];
        wildcard[3] = (mask.bytes[3] ^ 0xff)
                | ipAddress.bytes[3];

        return new IpAddress(wildcard[0], wildcard[1], wildcard[2], wildcard[3]);
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    private long computeLong() {
        return 0L + (long) (bytes[3] & 0xFF) + 256 * (long) (bytes[2] & 0xFF) + 256 * 256
                * (long) (bytes[1] & 0xFF) + 256 * 256 * 256 * (long) (bytes[0] & 0xFF) & 0xffffffffL;
    }

    /**
     * Zero out all but the first <code>prefixLen</code> bits, to form the corresponding network address
     * 
     * @param prefixLen number of leading bits to keep
     * @return a newly created IPv6 address with the prefix only, or null for an IPv4 address
     */
    public IpAddress applyPrefix(int prefixLen) {
        if (!isIPv6()) {
            return null;
        }

        // Works on a copy, so this address is unchanged. For prefixLen 52, i is 6, byte 6 is
        // masked with HOST_MASKS[4] and bytes 7 to 15 are zeroed; prefixLen 64 skips the partial
        // step and zeroes bytes 8 to 15.
        byte[] bytes = getBytes();
        int i = prefixLen >> 3;
        if ((prefixLen & 0x07) != 0) {
            bytes[i++] &= HOST_MASKS[prefixLen & 0x07];
        }
        while (i < bytes.length) {
            bytes[i++] = (byte) 0x00;
        }
        return new IpAddress(bytes);
    }

    /**
     * Zero out all but the first <code>SubnetMask.getPrefixLength()</code> bits, to form the corresponding network address
     * 
     * @param mask mask giving the prefix length
     * @return a newly created IPv6 address with the prefix only, or null for an IPv4 address
     */
    public IpAddress applyMask(SubnetMask mask) {
        return applyPrefix(mask.getPrefixLength());
    }

    // Only IPv6 pairs with equal prefix lengths between 0 and 128 can match. Whole prefix bytes
    // are compared first, then the next byte under HOST_MASKS: /60 compares bytes 0 to 6 and then
    // byte 7 under HOST_MASKS[4]. /128 returns after comparing all sixteen bytes, before any index
    // past the end.
    public static boolean sameNetworkBits(IpAddress ip1, int prefixLen1, IpAddress ip2, int prefixLen2) {
        if (ip1 == null || !ip1.isIPv6() || ip2 == null || !ip2.isIPv6() || prefixLen1 != prefixLen2
                || prefixLen1 < 0 || prefixLen1 > 128) {
            return false;
        }
        int fullBytes = prefixLen1 >> 3;
        for (int i = 0; i < fullBytes; i++) {
            if (ip1.bytes[i] != ip2.bytes[i]) {
                return false;
            }
        }
        if (prefixLen1 % 8 == 0) {
            return true;
        }
        byte mask = HOST_MASKS[prefixLen1 % 8];
        if ((ip1.bytes[fullBytes] & mask) != (ip2.bytes[fullBytes] & mask)) {
            return false;
        }
        return true;
    }

    public static boolean sameNetwork(IpAddress ip1, SubnetMask mask1, IpAddress ip2, SubnetMask mask2) {
        return sameNetworkBits(ip1, mask1.getPrefixLength(), ip2, mask2.getPrefixLength());
    }

    // Starts from linkLocal's bytes and clears byte 0 and the bits of byte 1 selected by
    // HOST_MASKS[2]. It then copies the subnet's whole prefix bytes; for a partial byte, the
    // prefix bits come from subnet and the rest from linkLocal. With a /64 mask the result is
    // subnet bytes 0-7 followed by linkLocal bytes 8-15.
    public static IpAddress mergeAddress(IpAddress subnet, SubnetMask mask, IpAddress linkLocal) {
        byte[] merged = linkLocal.getBytes();
        // clear subnet part
        merged[0] = 0x0;
        merged[1] &= ~HOST_MASKS[2];

        byte[] bytes = subnet.getBytes();
        int len = mask.getPrefixLength();
        int i = len / 8;
        System.arraycopy(bytes, 0, merged, 0, i);
        if (len % 8 != 0) {
            merged[i] &= ~HOST_MASKS[len % 8];
            merged[i] |= (HOST_MASKS[len % 8]) & bytes[i];
        }
        return new IpAddress(merged);
    }

    // Builds the EUI-64 link-local address in fe80::/64 from a MAC whose toBytes gives at least
    // six bytes; 00:11:22:33:44:55 gives fe80::211:22ff:fe33:4455.
    public static IpAddress fromMac(MacAddress mac) {
        byte[] extendedAddr = new byte[16];
        byte[] macBytes = mac.toBytes();

        // First 64 bits are the link-local prefix fe80::/64
        extendedAddr[0] = (byte) 0xfe;
        extendedAddr[1] = (byte) 0x80;

        // First 24 bits (3 bytes) of mac addr
        System.arraycopy(macBytes, 0, extendedAddr, 8, 3);
        // 0xFF
        extendedAddr[11] = (byte) 0xFF;
        // 0xFE
        extendedAddr[12] = (byte) 0xFE;
        // Last 24 bits (3 bytes) of mac addr
        System.arraycopy(macBytes, 3, extendedAddr, 13, 3);

        // complements the universal/local (u/l) bit (bit 0x02 of the first byte of the interface identifier).
        if ((extendedAddr[8] & 0x02) == 2)
            extendedAddr[8] ^= 0x02;
        else
            extendedAddr[8] |= 0x02;

        return new IpAddress(extendedAddr);

    }

    // All-zeros addresses report the any kinds, which pair with the value "any" from getValue.
    @JsonProperty("kind")
    public String getKind() {
        if (isAnyAddress()) {
            return isIPv6() ? ObjectKind.ANY_IPV6ADDRESS.getKindName() : ObjectKind.ANY_ADDRESS.getKindName();
        }

        return isIPv6() ? ObjectKind.IPV6ADDRESS.getKindName() : ObjectKind.IPV4ADDRESS.getKindName();
    }

    @JsonProperty("value")
    public String getValue() {
        if (isAnyAddress()) {
            return "any";
        }
        return toString();
    }

    // Address kinds parse value and require the parsed address to report a kind name equal to the
    // given kind string, otherwise JsonMappingException. A parse error becomes a
    // JsonMappingException worded for the requested family. The any kinds ignore value and return
    // the shared static constants, and unknown kinds throw.
    @JsonCreator
    public static IpAddress fromJson(@JsonProperty("kind") String kind, @JsonProperty("value") String value)
            throws JsonMappingException {
        ObjectKind objKind = ObjectKind.fromString(kind);

        if ((objKind == ObjectKind.IPV4ADDRESS) || (objKind == ObjectKind.IPV6ADDRESS)) {
            try {
                IpAddress ipaddr = new IpAddress(value);
                if (!ipaddr.getKind().equals(kind))
                    throw new JsonMappingException("kind: " + kind + " does not match with the value "
                            + value + ".");

                return ipaddr;
            } catch (NumberFormatException e) {
                if (objKind == ObjectKind.IPV6ADDRESS) {
                    throw new JsonMappingException(INVALID_IPV6_PREFIX + value + "'.");
                } else {
                    throw new JsonMappingException(PARSE_ERROR_PREFIX + value + "'.");
                }
            }
        }

        if (objKind == ObjectKind.ANY_ADDRESS) {
            return IpAddress.ANY_IPV4;
        }

        if (objKind == ObjectKind.ANY_IPV6ADDRESS) {
            return IpAddress.ANY_IPV6;
        }

        throw new JsonMappingException("Invalid kind: " + kind);
    }
}
