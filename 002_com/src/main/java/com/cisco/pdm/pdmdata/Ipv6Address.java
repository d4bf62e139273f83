/*
 * Holds an address as an array of dot-separated hex groups, each parsed from text and kept within
 * 0..65535, and prints it back as padded hex. getEmbeddedIpv4 reads three numbers out of the last
 * four groups, getEmbeddedPrefix prints those numbers, and getRemainingHextets returns whatever is
 * left of the printed form once that prefix is cut out. The ordering and embedded-match methods
 * compare only those three numbers, while matches compares every group. The empty flag marks an
 * address with no value and short-circuits most methods.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.core.model.ModelObject;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Ipv6Address extends ModelObject {
	/**
	 * One entry per dot-separated group. It stays null when the string constructor gets null or an
	 * empty string.
	 */
	private int[] hextets;
	boolean empty;

	/**
	 * A leading or trailing dot, a non-hex token or a group outside 0..65535 throws
	 * NumberFormatException, so "0a.1234" gives {0x0a, 0x1234}. StringTokenizer merges consecutive
	 * dots, so "1..2" parses as two groups.
	 */
	public Ipv6Address(String s) throws NumberFormatException {
		if ((s == null) || (s.equals(""))) {
			this.empty = true;
			return;
		}
		if ((s.startsWith(".")) || (s.endsWith("."))) {
			throw new NumberFormatException(s);
		}
		StringTokenizer st = new StringTokenizer(s, ".");
		this.hextets = new int[st.countTokens()];

		for (int i = 0; i < this.hextets.length; i++) {
			if (!st.hasMoreTokens()) {
				throw new NumberFormatException(s);
			}

			int octet = Integer.parseInt(st.nextToken(), 16);

			if ((octet < 0) || (octet > 65535)) {
				throw new NumberFormatException(s);
			}

			this.hextets[i] = octet;
		}

		if (st.hasMoreTokens()) {
			throw new NumberFormatException(s);
		}
	}

	/**
	 * Eleven zero groups, flagged empty.
	 */
	public Ipv6Address()
	{
		this.hextets = new int[11];
		this.empty = true;
	}

	/**
	 * The first and last groups take two hex digits when their value fits in two, and four
	 * otherwise. Inner groups always take four, so {0x1, 0xab, 0x1234} prints as "01.00ab.1234".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if ((this.hextets != null) && (this.hextets.length > 0)) {
			builder.append(formatHextet(this.hextets[0]));
			for (int i = 1; i < this.hextets.length - 1; i++) {
				builder.append("." + pad4(this.hextets[i]));
			}
			if (this.hextets.length > 1) {
				builder.append("." + formatHextet(this.hextets[(this.hextets.length - 1)]));
			}
		}
		return builder.toString();
	}

	private String formatHextet(int hextet) {
		if (Integer.toString(hextet, 16).length() <= 2) {
			return pad2(hextet);
		}
		return pad4(hextet);
	}

	/**
	 * Keeps the low four hex digits and adds leading zeros; pad2 does the same with two digits.
	 */
	private String pad4(int group)
	{
		String out = "";
		for (int i = 0; i < 4; i++) {
			out = Integer.toString(group % 16, 16) + out;
			group >>= 4;
		}
		return out;
	}

	private String pad2(int group) {
		String out = "";
		for (int i = 0; i < 2; i++) {
			out = Integer.toString(group % 16, 16) + out;
			group >>= 4;
		}
		return out;
	}

	/**
	 * Needs at least four groups. When the last group has four hex digits, the last four groups
	 * are joined without padding, two characters are cut from each end, and the rest splits
	 * 4/4/remainder. For example 0x12, 0x3456, 0x789a, 0xbcde gives "3456789abc" and then 0x3456,
	 * 0x789a, 0xbc. Otherwise the three groups before the last are returned as they are.
	 */
	public int[] getEmbeddedIpv4() {
		int last = this.hextets.length;
		if (Integer.toString(this.hextets[(this.hextets.length - 1)], 16).length() == 4) {
			StringBuilder builder = new StringBuilder();
			for (int i = last - 4; i < last; i++) {
				builder.append(Integer.toHexString(this.hextets[i]));
			}
			String hex = builder.toString();
			hex = hex.substring(2, hex.length() - 2);

			return new int[] { Integer.parseInt(hex.substring(0, 4), 16), 
				Integer.parseInt(hex.substring(4, 8), 16), 
				Integer.parseInt(hex.substring(8), 16) };
		}

		return new int[] { this.hextets[(last - 4)], 
			this.hextets[(last - 3)], 
			this.hextets[(last - 2)] };
	}

	public String getEmbeddedPrefix()
	{
		StringBuilder builder = new StringBuilder();
		for (int octet : getEmbeddedIpv4()) {
			builder.append(pad4(octet) + ".");
		}
		return builder.toString();
	}

	/**
	 * Drops the dots and the last two characters of toString, then removes the printed embedded
	 * prefix. If the leftover length is not a multiple of four, it starts with one two-digit group
	 * and the rest is read four digits at a time.
	 */
	public Integer[] getRemainingHextets()
	{
		if (this.empty) {
			return null;
		}

		String longFormat = toString().replace(".", "");
		longFormat = longFormat.substring(0, longFormat.length() - 2);
		String remaining = longFormat.replaceAll(getEmbeddedPrefix().replace(".", ""), "");

		List hextets = new ArrayList();
		if (remaining.length() % 4 != 0) {
			hextets.add(Integer.valueOf(Integer.parseInt(remaining.substring(0, 2), 16)));
			for (int i = 2; i < remaining.length(); i += 4) {
				hextets.add(Integer.valueOf(Integer.parseInt(remaining.substring(i, i + 4), 16)));
			}
		} else {
			for (int i = 0; i < remaining.length(); i += 4) {
				hextets.add(Integer.valueOf(Integer.parseInt(remaining.substring(i, i + 4), 16)));
			}
		}
		return (Integer[])hextets.toArray(new Integer[hextets.size()]);
	}

	/**
	 * Last two hex digits of the final group, for example "cd" for 0xabcd.
	 */
	public String getLastOctet() {
		if (this.empty) {
			return "";
		}
		String hex = pad4(this.hextets[(this.hextets.length - 1)]);
		return hex.substring(hex.length() - 2);
	}

	public int getHextet(int i) {
		return this.hextets[i];
	}

	public boolean isEmpty() {
		return this.empty;
	}

	public void clear() {
		for (int i = 0; i < this.hextets.length; i++)
			this.hextets[i] = 0;
		this.empty = true;
	}

	/**
	 * Two empty addresses match, and so does an empty one against null. Otherwise the group counts
	 * and every group must be equal.
	 */
	public boolean matches(Ipv6Address o) {
		if ((this.empty) && ((o == null) || (o.empty))) {
			return true;
		}
		if ((o == null) || (o.empty)) {
			return false;
		}
		if ((this.hextets == null) || (this.hextets.length != o.hextets.length)) {
			return false;
		}
		for (int i = 0; i < this.hextets.length; i++)
			if (this.hextets[i] != o.hextets[i]) {
				return false;
			}
		return true;
	}

	public boolean matchesEmbedded(Ipv6Address o) {
		if ((this.empty) && ((o == null) || (o.empty))) {
			return true;
		}
		if ((o == null) || (o.empty)) {
			return false;
		}
		for (int i = 0; i < 3; i++)
			if (getEmbeddedIpv4()[i] != o.getEmbeddedIpv4()[i]) {
				return false;
			}
		return true;
	}

	/**
	 * Compares the three embedded values from left to right and returns at the first difference.
	 * Equal values give false, which is why isAtLeast adds matchesEmbedded to cover equality.
	 */
	public boolean isGreaterThan(Ipv6Address o) {
		if ((o == null) || (o.isEmpty())) {
			return false;
		}
		for (int i = 0; i < 3; i++) {
			if (getEmbeddedIpv4()[i] > o.getEmbeddedIpv4()[i])
				return true;
			if (getEmbeddedIpv4()[i] < o.getEmbeddedIpv4()[i]) {
				return false;
			}
		}
		return false;
	}

	public boolean isAtLeast(Ipv6Address o) {
		return (isGreaterThan(o)) || (matchesEmbedded(o));
	}
}
