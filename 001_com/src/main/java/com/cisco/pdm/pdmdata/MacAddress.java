/*
 * Represents a MAC address as three 16-bit groups, parsed from or printed in dotted hex form, with
 * an unset state for empty input; it also converts the address to six big-endian bytes and
 * compares addresses group by group.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.core.model.ModelObject;

import java.util.StringTokenizer;

public class MacAddress extends ModelObject {
	private final int [] groups = new int[3];
    boolean unset;
	
	public MacAddress(String value) throws NumberFormatException {
        if(value == null || value.equals("")) {
            unset = true;
        }
        else if (value.startsWith(".") || value.endsWith("."))
            throw new NumberFormatException(value);
        else {
            // Example: "0001.02ab.ffff" gives 0x0001, 0x02ab and 0xffff. StringTokenizer skips
            // empty tokens, so dots at the edges are rejected above, while "1..2.3" still parses
            // as three groups.
            StringTokenizer tokenizer = new StringTokenizer(value, ".");
            for(int i=0; i < 3; i++) {
                if(! tokenizer.hasMoreTokens())
                    throw new NumberFormatException(value);
                int groupValue = Integer.parseInt(tokenizer.nextToken(), 16);
                // parseInt accepts a sign, so negative groups are rejected here as well.
                if( groupValue < 0 || groupValue > 0xffff)
                    throw new NumberFormatException(value);
                groups[i] = groupValue;
            }
            if(tokenizer.hasMoreTokens())
                throw new NumberFormatException(value);
        }
	}
	
	public MacAddress(int group0, int group1, int group2) {
		groups[0] = group0;
		groups[1] = group1;
		groups[2] = group2;
	}
	
	public MacAddress() {
        unset = true;
	}
	
	@Override
	public String toString() {
		return toHexGroup(groups[0]) + "." + toHexGroup(groups[1]) + "." + toHexGroup(groups[2]);
	}
	
	/**
	 * Builds four zero-padded hex digits, lowest nibble first, so 0x2ab gives "02ab".
	 */
	private String toHexGroup(int value) {
		String s = "";
		for(int i=0; i < 4; i++) {
			s =  Integer.toString(value % 16, 16) + s;
			value = value >> 4;
		}
		return s;
	}
	
	/**
	 * Example: 0001.02ab.ffff gives the bytes 00 01 02 ab ff ff.
	 */
	public byte [] toBytes() {
		byte[] result = new byte[6];
		for(int i=0; i < 3; i++) {
			result[2*i] = (byte)((groups[i] >>> 8) & 0xff);
			result[2*i + 1] = (byte)(groups[i] & 0xff);
		}
		return result;
	}
	
	public int getGroup(int index) {
		return groups[index];
	}
	
	public boolean isUnset() {
		return unset;
	}
	
	public void clear() {
		groups[0] = groups[1] = groups[2] = 0;
		unset = true;
	}

    public boolean isMulticast() {
		if(unset)
			return false;
		// Bit 0x0100 of the first group is the lowest bit of the first byte, the group bit.
		if((groups[0] & 0x0100) != 0)
			return true;
		else
			return false;
	}

    public boolean isBroadcast() {
        return groups[0] == 0xffff && groups[1] == 0xffff && groups[2] == 0xffff;
    }

	/**
	 * Unset addresses keep zero groups, so an unset address also equals 0000.0000.0000 in either
	 * direction.
	 */
	public boolean equalsAddress(MacAddress other) {
		if(unset && other.unset)
			return true;
		for(int i=0; i < 3; i++) 
			if(groups[i] != other.groups[i])
				return false;
		return true;
	}
	
	public boolean isGreaterThan(MacAddress other) {
		for(int i=0; i < 3; i++) {
			if(groups[i] > other.groups[i])
				return true;
			if(groups[i] < other.groups[i])
				return false;
		}
		return false;
	}
	
	public boolean isGreaterOrEqual(MacAddress other) {
		return isGreaterThan(other) || equalsAddress(other);
	}
}
