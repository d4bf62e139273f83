/*
 * Tests whether the next token reads as an IPv6 address. A /length suffix is required when built
 * with true and forbidden when built with false, and the token is consumed only on success.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;

import java.util.StringTokenizer;

class Ipv6AddressParser implements ArgMatcher {
    
    private boolean allowPrefixLength = false;

    Ipv6AddressParser (boolean allow) {
	allowPrefixLength = allow;
    }

    public boolean matches(TokenReader t) {
	final String HEXDIGITS = "[0-9A-Fa-f]+";
	final String DIGITS = "[0-9]+";
	String token = t.peekToken();
	String address;
        if (token.indexOf("::") >= 0 ||
	    token.indexOf(":") >= 0) {
	    if (token.indexOf("/") > 0) {
		if (!allowPrefixLength) {
		    return false;
		}
		StringTokenizer st = new StringTokenizer(token, "/");
		if (st.countTokens() != 2) {
		    return false;
		}
		address = st.nextToken();
		String prefixlen = st.nextToken();
		// The length must be all digits and between 0 and 128, so "fe80::1/64" passes and
		// "fe80::1/129" fails.
		if (prefixlen.matches(DIGITS)==false || 
		    Integer.parseInt(prefixlen) < 0 || Integer.parseInt(prefixlen) > 128) {
		    return false;
		}
	    } else {
		if (allowPrefixLength) {
		    return false;
		}
		address = token;
	    }
	    if (address.equals("::")) {
		//all zeros
		finish(t);
		return true;
	    }
	    // StringTokenizer skips empty pieces between colons, so "2001:db8::1" yields three groups;
	    // with "::" at most seven are allowed, and without it exactly eight.
	    StringTokenizer h = new StringTokenizer(address, ":");
	    if ((address.indexOf("::")>=0 && h.countTokens() > 7) ||
		(address.indexOf("::")<0 && address.indexOf(".") < 0 && h.countTokens() != 8) ||
		(address.indexOf("::")<0 && address.indexOf(".") >=0 && h.countTokens() != 6)) {
		return false;
	    }
	    while (h.hasMoreTokens()) {
		String nextToken = h.nextToken();
		if (nextToken.indexOf(".") < 0) {
		    if (nextToken.length() > 4 ||
			nextToken.matches(HEXDIGITS)==false) {
			return false;
		    }
		} else {
		    // A dotted piece must be a valid IPv4 address and must be the last piece.
		    if (!(IpAddress.isValidAddress(nextToken)) || h.hasMoreTokens()) {
			return false;
		    }
		}
	    }
	    finish(t);
	    return true;
        }
	return false;
    }
    
    void finish(TokenReader t) {
	t.advanceToken();
    }
}
