/*
 * Orders address strings by their 16 IPv6 bytes, compared unsigned from the first byte onward.
 * Nulls and unresolvable strings sort first. Identical text returns 0 before any lookup is made.
 */
package com.cisco.applet.support.comparator;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Comparator;

public class Ipv6AddressComparator implements Comparator {

    /**
     * Byte length of an IPv6 address, and also the size of the all-zero array used when a resolved
     * address is not IPv6.
     */
    final static int ADDRESS_LENGTH = 16;

    public int compare(Object o1, Object o2) {

        // deal with nulls

        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null && o2 != null) {
            return -1;
        } else if (o1 != null && o2 == null) {
            return 1;
        }

        String s1 = o1.toString();
        String s2 = o2.toString();

        // deal with case where the objects are equal

        if (s1.equals(s2)) {
            return 0;
        }

        // obtain addreses for the strings we're comparing

        InetAddress a1 = null;
        InetAddress a2 = null;

        try {
            // getByName may perform a name lookup for text that is not a literal. A failure leaves
            // the address null, and the checks below handle that.
            a1 = InetAddress.getByName(s1);
        } catch (UnknownHostException uhe) {}

        try {
            a2 = InetAddress.getByName(s2);
        } catch (UnknownHostException uhe) {}

        // if both addresses are unknown, treat them as equal

        if (a1 == null && a2 == null) {
            return 0;
        }

        // the unknown address comes first

        if (a1 == null && a2 != null) {
            return -1;
        } else if (a1 != null && a2 == null) {
            return 1;
        }

        byte[] a1Bytes = new byte[ADDRESS_LENGTH];
        // An IPv4 result leaves all 16 bytes zero, so it compares at or below every IPv6 address.
        if (a1 instanceof Inet6Address) {
            a1Bytes = ((Inet6Address)a1).getAddress();
        }

        byte[] a2Bytes = new byte[ADDRESS_LENGTH];
        if (a2 instanceof Inet6Address) {
            a2Bytes = a2.getAddress();
        }

        // compare byte arrays
        for (int i = 0; i < ADDRESS_LENGTH; i++) {

            // Masking with 0xFF reads each byte as 0 to 255, so a byte of 0x80 counts as 128, not
            // -128, and sorts after 0x7f.
            int difference = (a1Bytes[i] & 0xFF) - (a2Bytes[i] & 0xFF);
            if (difference < 0) {
                return -1;
            } else if (difference > 0) {
                return 1;
            }
        }

        // the same
        return 0;
    }
}
