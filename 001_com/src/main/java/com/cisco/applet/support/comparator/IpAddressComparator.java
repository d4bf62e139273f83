package com.cisco.applet.support.comparator;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Comparator;

/**
 * Orders IP address strings: null first, then names that do not resolve, then IPv4 in dotted
 * order, then IPv6 by bytes.
 */
public class IpAddressComparator implements Comparator {

    DottedVersionComparator dottedComparator;
    Ipv6AddressComparator ipv6Comparator;

    public IpAddressComparator() {
        super();
        dottedComparator = new DottedVersionComparator();
        ipv6Comparator = new Ipv6AddressComparator();
    }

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
            // getByName also does a host name lookup for text that is not a literal address; a
            // failed lookup leaves the address null.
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

        // if both are v6, do a byte comparison

        if (a1 instanceof Inet6Address && a2 instanceof Inet6Address) {
            // Passes the original objects on, so the delegate converts and resolves the strings
            // again.
            return ipv6Comparator.compare(o1, o2);
        }

        // if both are v4, do a dotted comparison

        if (a1 instanceof Inet4Address && a2 instanceof Inet4Address) {
            // Both are IPv4 here, so the dotted comparator sees four parts and compares them
            // numerically.
            return dottedComparator.compare(a1.getHostAddress(), a2.getHostAddress());
        }

        // mixed v4 and v6, v4 comes first

        if (a1 instanceof Inet4Address && a2 instanceof Inet6Address) {
            return -1;
        }

        // otherwise v6 comes after v4
        return 1;
    }
}
