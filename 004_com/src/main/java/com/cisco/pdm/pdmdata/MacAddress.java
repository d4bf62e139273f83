/*
 * Parses, prints and compares MAC addresses written as three dot-separated hex groups, with an
 * empty flag for a missing address.
 */
package com.cisco.pdm.pdmdata;

import java.util.StringTokenizer;

/**
 * Holds 3 16 bit MAC address fragments.
 */
public class MacAddress {
	int parts[] = new int[3];

	boolean empty;

	public MacAddress(String s) throws NumberFormatException {
		if (s == null || s.equals("")) {
			empty = true;
			return;
		}
		// The text must hold exactly three hex groups of 0 to FFFF: "0001.02ab.ffff" parses, while
		// ".0001.02ab.ffff", "0001.02ab" and "0001.02ab.ffff.0" all throw.
		if (s.startsWith(".") || s.endsWith("."))
			throw new NumberFormatException(s);
		StringTokenizer st = new StringTokenizer(s, ".");
		for (int i = 0; i < 3; i++) {
			if (!st.hasMoreTokens())
				throw new NumberFormatException(s);
			int t = Integer.parseInt(st.nextToken(), 16);
			if (t < 0 || t > 0xFFFF)
				throw new NumberFormatException(s);
			parts[i] = t;
		}
		if (st.hasMoreTokens())
			throw new NumberFormatException(s);
	}

	public MacAddress(int a, int b, int c) {
		parts[0] = a;
		parts[1] = b;
		parts[2] = c;
	}

	public MacAddress() {
		empty = true;
	}

	public String toString() {
		return new StringBuffer().append(toHex(parts[0])).append(".").append(
				toHex(parts[1])).append(".").append(toHex(parts[2])).toString();
	}

	/**
	 * Builds four hex digits from the low nibble upward, so 0x2ab prints as "02ab". An empty
	 * address prints as 0000.0000.0000.
	 */
	private String toHex(int i) {
		String s = "";
		int n = 0;
		while (n < 4) {
			s = new StringBuffer().append(Integer.toString(i % 16, 16)).append(
					s).toString();
			i >>= 4;
			n++;
		}
		return s;
	}

	public int getPart(int index) {
		return parts[index];
	}

	public void setPart(int index, int value) {
		parts[index] = value;
	}

	public boolean isEmpty() {
		return empty;
	}

	public void clear() {
		parts[0] = parts[1] = parts[2] = 0;
		empty = true;
	}

	public boolean isMulticast() {
		if (empty)
			return false;
		// 0x100 selects the low bit of the first octet, which is the group bit of a MAC address.
		return (parts[0] & 0x100) != 0;
	}

	public boolean sameAs(MacAddress other) {
		// Only two empty addresses short-cut to true. Otherwise the parts decide, so an empty
		// address matches 0000.0000.0000 built from ints.
		if (empty && other.empty)
			return true;
		for (int i = 0; i < 3; i++)
			if (parts[i] != other.parts[i])
				return false;
		return true;
	}
}
