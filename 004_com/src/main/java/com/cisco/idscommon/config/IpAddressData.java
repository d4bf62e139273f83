package com.cisco.idscommon.config;

import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Element;

/**
 * class which handles the <b>&lt;tIpV4Addr&gt;</b> tag of the typedefs file: one dotted ipv4
 * address between an inclusive minimum and maximum. The static helpers work on addresses that may
 * carry a "/bits" netmask or leave trailing octets out ("10.1" is the network 10.1.0.0 -
 * 10.1.255.255).
 */
public class IpAddressData extends BaseType
{
    static final String[] octetNames =
    {
        "first", "second", "third", "fourth"
    };

    String minAddress = "0.0.0.0";
    String maxAddress = "255.255.255.255";
    String defaultAddress = null;

    public IpAddressData(Element typeElem)
    {
        super(typeElem);
        String str = typeElem.getAttributeValue(SchemaConstants.XML_MIN);
        if (str != null)
            minAddress = str;
        str = typeElem.getAttributeValue(SchemaConstants.XML_MAX);
        if (str != null)
            maxAddress = str;
        defaultAddress = typeElem.getAttributeValue(SchemaConstants.XML_DEFAULT);
    }

    /**
     * A type without a typedef element: any address from 0.0.0.0 to 255.255.255.255.
     */
    public IpAddressData()
    {
        super();
    }

    /**
     * The value must be four decimal octets of 0-255 and lie within the minimum and maximum.
     */
    public void validate(String value) throws ValidationException
    {
        if (value == null || value.length() == 0)
            throw new ValidationException("Validation Error: No value to validate.", getTypeName());

        Vector octets = splitOctets(value);
        if (octets.size() != 4 || value.startsWith(".") || value.endsWith(".") || value.indexOf("..") != -1
                || value.indexOf('/') != -1)
            throw new ValidationException("Validation Error: The value " + value
                    + " is not a valid ipv4 address.", getTypeName());
        for (int i = 0; i < 4; i++)
        {
            String octet = (String)octets.elementAt(i);
            int num = -1;
            try
            {
                if (octet.length() <= 3)
                    num = Integer.parseInt(octet);
            }
            catch (NumberFormatException e)
            {
            }
            if (num < 0 || num > 255)
                throw new ValidationException("Validation Error: The " + octetNames[i]
                        + " octet of the address " + value + " is illegal.", getTypeName());
        }

        if (compareAddresses(value, expandAddress(minAddress)) < 0)
            throw new ValidationException("Validation Error: The address " + value
                    + " is less than the minimum(" + minAddress + ") and is illegal.", getTypeName());
        if (compareAddresses(value, toMaxAddress(maxAddress)) > 0)
            throw new ValidationException("Validation Error: The address " + value
                    + " is greater than the maximum(" + maxAddress + ") and is illegal.", getTypeName());
    }

    /**
     * The dotted parts of the address, without any "/bits" suffix. null gives an empty vector.
     */
    public static Vector splitOctets(String address)
    {
        Vector octets = new Vector();
        if (address == null)
            return octets;
        int slash = address.indexOf('/');
        if (slash != -1)
            address = address.substring(0, slash);
        StringTokenizer st = new StringTokenizer(address, ".");
        while (st.hasMoreTokens())
            octets.add(st.nextToken().trim());
        return octets;
    }

    /**
     * The address as an unsigned 32 bit number; missing octets count as 0 and a netmask is
     * ignored. Parts that are not numbers count as 0.
     */
    public static long toNumber(String address)
    {
        Vector octets = splitOctets(address);
        long value = 0;
        for (int i = 0; i < 4; i++)
        {
            long octet = 0;
            if (i < octets.size())
            {
                try
                {
                    octet = Long.parseLong((String)octets.elementAt(i)) & 0xff;
                }
                catch (NumberFormatException e)
                {
                }
            }
            value = (value << 8) | octet;
        }
        return value;
    }

    /**
     * The dotted form of a 32 bit number.
     */
    public static String toAddress(long value)
    {
        return ((value >> 24) & 0xff) + "." + ((value >> 16) & 0xff) + "."
                + ((value >> 8) & 0xff) + "." + (value & 0xff);
    }

    /**
     * The mask bits of an address: the "/bits" suffix when there is one, otherwise 8 for each
     * octet given.
     */
    static int maskBits(String address)
    {
        int slash = address.indexOf('/');
        if (slash != -1)
        {
            try
            {
                int bits = Integer.parseInt(address.substring(slash + 1).trim());
                return Math.max(0, Math.min(32, bits));
            }
            catch (NumberFormatException e)
            {
                return 32;
            }
        }
        return Math.min(32, 8 * splitOctets(address).size());
    }

    static long maskOf(int bits)
    {
        return bits == 0 ? 0L : (0xffffffffL << (32 - bits)) & 0xffffffffL;
    }

    /**
     * The lowest address of the network the address names, e.g. "10.1.2.3/16" and "10.1" give
     * "10.1.0.0"; a complete address without netmask is returned as dotted text unchanged.
     */
    public static String expandAddress(String address)
    {
        return toAddress(toNumber(address) & maskOf(maskBits(address)));
    }

    /**
     * The highest address of the network the address names, e.g. "10.1.2.3/16" and "10.1" give
     * "10.1.255.255".
     */
    public static String toMaxAddress(String address)
    {
        return toAddress((toNumber(address) | ~maskOf(maskBits(address))) & 0xffffffffL);
    }

    /**
     * -1, 0 or 1 as the first address is below, equal to or above the second, compared as
     * numbers.
     */
    public static int compareAddresses(String first, String second)
    {
        long a = toNumber(first);
        long b = toNumber(second);
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    public String getMinAddress()
    {
        return minAddress;
    }

    public String getMaxAddress()
    {
        return maxAddress;
    }

    public String getDefaultValue()
    {
        return defaultAddress;
    }
}
