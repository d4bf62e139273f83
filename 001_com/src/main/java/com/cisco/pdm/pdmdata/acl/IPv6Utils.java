/*
 * Parses, checks and formats IPv6 address text. parseAddress is the core: it strips optional
 * brackets, relies on the JDK literal parser, and returns 16 bytes or throws
 * NumberFormatException, turning IPv4 results into the ::ffff: mapped form. The isIPv6 checks and
 * the bracket helpers are built on it. formatAddress goes the other way, turning 16 bytes into
 * compressed colon-hex text with the longest zero run shortened to '::' and an IPv4 tail printed
 * in dotted form.
 */
package com.cisco.pdm.pdmdata.acl;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IPv6Utils
{
    public static final int IPV6_BYTE_LENGTH = 16;   // max number of bytes in IPv6 address
    public static final String IPV6_DOUBLE_COLON = "::";  // double colon that replaces zeroes
    public static final String IPV6_LOOPBACK = "::1"; // IPv6 loopback
    public static final int IPV6_BIT_LENGTH = 128;   // max number of bits in IPv6 address
    public static final int ZERO_VALUE = 0;  // value for a zero

    private static final int IPV4_BYTE_LENGTH = 4;
    private static final int MIN_ZERO_RUN = 2;

    public static byte[] parseAddress(String str)
    {
        // The string must have at least one character, since charAt(0) is read first; a leading
        // '[' needs a closing ']' with something between, so '[' or '[]' throws
        // NumberFormatException.
        if (str.charAt(0) == '[')
        {
            if (str.length() > 2 && str.charAt(str.length() - 1) == ']')
                str = str.substring(1, str.length() - 1);
            else
                throw new NumberFormatException(str);
        }
        // convert using the JDK's literal parser (a text with a colon is never looked up)
        byte[] arr;
        // Without a colon, arr stays null and the text is rejected below; a malformed literal
        // raises UnknownHostException, which is mapped to the same NumberFormatException.
        try { arr = str.indexOf(':') < 0 ? null : InetAddress.getByName(str).getAddress(); }
        catch (UnknownHostException e) { arr = null; }
        if (arr == null)
        {
            throw new NumberFormatException(str);
        }
        else if (arr.length == IPV4_BYTE_LENGTH)
        {
            byte[] v6arr = new byte[IPV6_BYTE_LENGTH];
            // IPv4 expressed as IPv6 is ::ffff:a.b.c.d
            v6arr[10] = (byte)-1;
            v6arr[11] = (byte)-1;
            System.arraycopy(arr, ZERO_VALUE, v6arr, IPV6_BYTE_LENGTH - IPV4_BYTE_LENGTH, IPV4_BYTE_LENGTH);
            return v6arr;
        }
        else if (arr.length != IPV6_BYTE_LENGTH)
        {
            throw new NumberFormatException(str);
        }
        return arr;
    }

    public static boolean isIPv6Address(String str)
    {
        // Only text containing a colon is tried, so null and plain IPv4 text return false without
        // parsing.
        if (str != null && str.indexOf(':') != -1)
        {
            try
            {
                parseAddress(str);
                return true;
            }
            catch (NumberFormatException e)
            {
                return false;
            }
        }
        return false;
    }

    public static boolean isIPv6Prefix(String str)
    {
        // Only the part before the first '/' is checked here, so '::1/999' still passes; the
        // length has to be checked separately with isValidPrefixLength.
        if (str.indexOf('/') == -1)
            return false;
        if (isIPv6Address(str.substring(ZERO_VALUE, str.indexOf('/'))))
            return true;
        return false;
    }

    public static boolean isValidPrefixLength(String prefix)
    {
        int len;
        try
        {
            // With no '/', indexOf returns -1 and the whole string is parsed as the length: '64'
            // is accepted, while '::/129' and '::/x' are not.
            len = Integer.parseInt(prefix.substring(prefix.indexOf('/') + 1));
            if (len <= IPV6_BIT_LENGTH && len >= ZERO_VALUE) {
                return true;
            }
            else {
                return false;
            }
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    public static boolean isValidNetworkPrefix(String prefix)
    {
        if (prefix.indexOf('/') == -1)
                return false;
        String manPart = prefix.substring(ZERO_VALUE, prefix.indexOf('/'));
        if (manPart != null && manPart.indexOf(':') != -1) {
            // Any NumberFormatException raised in this block, whether from parsing the length or
            // from building the address, yields false.
            try
            {
                int len = Integer.parseInt(prefix.substring(prefix.indexOf('/') + 1));                                                                    
                if (len <= IPV6_BIT_LENGTH && len >= ZERO_VALUE)
                {
                    // The prefix must have no bits set beyond its length: 2001:db8::/32 masks to
                    // itself and passes, while 2001:db8::1/64 masks to 2001:db8:: and fails.
                    IpAddress left = new IpAddress(manPart);
                    IpAddress right = left.maskToPrefix(len);
                    if (left.sameAddress(right))
                        return true;
                    return false;
                }
                return false;
            }
            catch (NumberFormatException e)
            {
                return false;
            }
        }
        return false;
    }

    public static String formatAddress(byte[] data)
    {
        // Input other than exactly 16 bytes yields an empty string rather than an exception.
        if (data.length != IPV6_BYTE_LENGTH)
            return "";
        int[] hsa = new int[IPV6_BYTE_LENGTH >> 1];
        for (int i = 0; i < hsa.length; i++)
            hsa[i] = (data[i << 1] << 8 & 0xFF00) | (data[(i << 1) + 1] & 0x00FF);
        int len = 0, run = -1, best = -1, bestLen = 0;
        for (int i = 0; i < hsa.length; i++) 
        {
            if (hsa[i] == ZERO_VALUE) 
            {
                if (run == -1) 
                {
                    run = i;
                    len = 1;
                }
                else
                {
                    len++;
                }
            }
            else if (run != -1) 
            {
                // The strict '>' keeps the first of two equally long zero runs: 1:0:0:2:0:0:3:4
                // prints as 1::2:0:0:3:4.
                if (best == -1 || len > bestLen) 
                {
                    // a new best run
                    best = run;
                    bestLen = len;
                }
                run = -1;
            }
        }
        // A run that reaches the last group is never closed inside the loop, so it is compared
        // here.
        if (run != -1 && (best == -1 || len > bestLen))
        {
            // a final best run
            best = run;
            bestLen = len;
        }
        // A lone zero group is printed as 0 rather than compressed to '::'.
        if (best != -1 && bestLen < MIN_ZERO_RUN)
            best = -1;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < hsa.length; i++) 
        {
            // Inside the chosen run only its first index writes ':'; together with the separator
            // written before the next group this forms '::', so 1:0:0:0:0:0:0:2 prints as 1::2.
            if (best != -1 && i >= best && i < best + bestLen)
            {
                if (i == best)
                    b.append(':');
            }
            else
            {
                if (i != 0) 
                    b.append(':');
                // test to see if the remaining String is an IPv4 address
                // mapped or embedded or whatever -- we handle each the same
                if (i == 6 && best == 0 && (bestLen == 6 || bestLen == 5 && hsa[5] == 0x00FFFF))
                {
                    b.append(data[12] & 0x00FF);
                    b.append('.');
                    b.append(data[13] & 0x00FF);
                    b.append('.');
                    b.append(data[14] & 0x00FF);
                    b.append('.');
                    b.append(data[15] & 0x00FF);
                    return b.toString();
                }
                // Hex digits come out lowercase and without leading zeros.
                b.append(Integer.toHexString(hsa[i]));
            }
        }
            // handle trailing ::
        if (best != -1 && (best + bestLen) == hsa.length)
            b.append(':');
        return b.toString();
    }
    
    public static String bracketAddress(String address)
    {
        // Null, IPv4 text and anything else that is not IPv6 text come back unchanged; an address
        // that is already bracketed keeps its single pair of brackets.
        if (!isIPv6Address(address))
            return address;
        
        if (address.charAt(0) != '[')
            address = "[" + address;
        if (address.charAt(address.length()-1) != ']')
            address += "]";
     
        return address;
    }
    
    public static String unbracketAddress(String address)
    {
        if (!isIPv6Address(address))
            return address;
        
        if (address.charAt(0) == '[')
            address = address.substring(1);
        if (address.charAt(address.length()-1) == ']')
            address = address.substring(0,address.length()-1);

        return address;
    }
}
