/*
 * Holds a MAC address as three 16-bit groups written as dotted hex, such as "0011.2233.4455". The
 * class parses it from text, prints it with four digits per group and turns it into six bytes.
 * Comparisons walk the groups from first to last. The empty flag marks an unset address whose
 * groups stay zero.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.core.model.ModelObject;

import java.util.StringTokenizer;

public class MacAddress extends ModelObject {
	private final int[] groups = new int[3];
	boolean empty;

	/**
	 * Exactly three tokens are required. Fewer or more tokens, a leading or trailing dot, non-hex
	 * text or a group above 0xffff throws NumberFormatException.
	 */
	public MacAddress(String s) throws NumberFormatException {
		if ((s == null) || (s.equals(""))) {
			this.empty = true;
			return;
		}
		if ((s.startsWith(".")) || (s.endsWith("."))) {
			throw new NumberFormatException(s);
		}
		StringTokenizer st = new StringTokenizer(s, ".");

		for (int i = 0; i < 3; i++) {
			if (!st.hasMoreTokens()) {
				throw new NumberFormatException(s);
			}

			int octet = Integer.parseInt(st.nextToken(), 16);

			if ((octet < 0) || (octet > 65535)) {
				throw new NumberFormatException(s);
			}

			this.groups[i] = octet;
		}

		if (st.hasMoreTokens()) {
			throw new NumberFormatException(s);
		}
	}

	/**
	 * Values are stored without the 0..65535 check that the string constructor applies.
	 */
	public MacAddress(int dot1, int dot2, int dot3)
	{
		this.groups[0] = dot1;
		this.groups[1] = dot2;
		this.groups[2] = dot3;
	}

	public MacAddress() {
		this.empty = true;
	}

	@Override
	public String toString() {
		return padHex(this.groups[0]) + "." + padHex(this.groups[1]) + "." + padHex(this.groups[2]);
	}

	private String padHex(int group) {
		String out = "";
		for (int i = 0; i < 4; i++) {
			out = Integer.toString(group % 16, 16) + out;
			group >>= 4;
		}
		return out;
	}

	/**
	 * Each group gives its high byte first, so 0x0011 becomes 0x00, 0x11.
	 */
	public byte[] toBytes() {
		byte[] bytes = new byte[6];
		for (int i = 0; i < 3; i++) {
			bytes[(2 * i)] = (byte)(this.groups[i] >>> 8 & 0xFF);
			bytes[(2 * i + 1)] = (byte)(this.groups[i] & 0xFF);
		}
		return bytes;
	}

	public int getGroup(int i) {
		return this.groups[i];
	}

	public boolean isEmpty() {
		return this.empty;
	}

	public void clear() {
		this.groups[2] = this.groups[1] = this.groups[0] = 0;
		this.empty = true;
	}

	/**
	 * Tests bit 0x100 of the first group, which is the low bit of the first byte: the IEEE
	 * group-address bit.
	 */
	public boolean isMulticast() {
		if (this.empty) {
			return false;
		}
		return (this.groups[0] & 0x100) != 0;
	}

	public boolean isBroadcast() {
		return (this.groups[0] == 65535) && (this.groups[1] == 65535) && (this.groups[2] == 65535);
	}

	/**
	 * Two empty addresses match at once. Otherwise only the groups are compared, so an empty
	 * address also matches 0000.0000.0000.
	 */
	public boolean matches(MacAddress m) {
		if ((this.empty) && (m.empty)) {
			return true;
		}
		for (int i = 0; i < 3; i++)
			if (this.groups[i] != m.groups[i]) {
				return false;
			}
		return true;
	}

	public boolean equalsAddress(MacAddress m) {
		return matches(m);
	}

	/**
	 * Decides at the first group that differs; equal addresses give false.
	 */
	public boolean isGreaterThan(MacAddress m) {
		for (int i = 0; i < 3; i++) {
			if (this.groups[i] > m.groups[i])
				return true;
			if (this.groups[i] < m.groups[i]) {
				return false;
			}
		}
		return false;
	}

	public boolean isAtLeast(MacAddress m) {
		return (isGreaterThan(m)) || (matches(m));
	}
}
