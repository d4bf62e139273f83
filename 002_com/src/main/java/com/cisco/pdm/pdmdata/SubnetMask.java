/*
 * Represents a network mask in one of two forms. An IPv4 mask uses the inherited 32-bit address
 * value, and an IPv6 mask keeps only a prefix length from 0 to 128. Equality, ordering, validity
 * and text output all branch on isIPv6(), so the prefixLength field matters only for IPv6. Static
 * helpers check and convert masks in string, integer and prefix-length form without building an
 * instance. JSON goes through getKind/getValue on output and fromJson2 on input, where the kind
 * string chooses the IPv4 or IPv6 reading of the value.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

public class SubnetMask extends IpAddress{
	// WARNING - New IPV6 masks must conform to the prefix length syntax (i.e. "128").  
	// Specify a Prefix Length value (not a global address followed by a prefix). 
	
	public static final String LIMITED_BROADCAST_ADDRESS = "255.255.255.255";
	public static final String ANY_ADDRESS = "0.0.0.0";
	public static final String ADDRESS_MINUS_ONE = "255.255.255.254";
	public static final String MASK_LABEL = "MASK";
	public static final int INVALID_PREFIX = -1;
	public static final int  MIN_PREFIX = 0;
	/**
	 * The constants used by isAllOnes and isAllZeros to compare against for each family.
	 */
	public static final SubnetMask ALL_ONES = new SubnetMask(
			LIMITED_BROADCAST_ADDRESS);
	public static final SubnetMask ALL_ZEROS = new SubnetMask(ANY_ADDRESS);
	public static final int MAX_PREFIX = 128;
	public static final int  ZERO_PREFIX = 0;
	public static final SubnetMask ALL_ONES_V6 = new SubnetMask(MAX_PREFIX, true);
	public static final SubnetMask ALL_ZEROS_V6 = new SubnetMask(ZERO_PREFIX, true);
	/**
	 * Read only when ipv6 is set; for IPv4 the prefix is computed from the address bits.
	 */
	int prefixLength = 0;
	
	/**
	 * The boolean argument only selects this IPv6 overload; lengths outside 0..128 throw
	 * NumberFormatException.
	 */
	public SubnetMask(int prefixLength, boolean prefixLengthflag) {
		super();
        if (prefixLength < ZERO_PREFIX || prefixLength > MAX_PREFIX){
            throw new NumberFormatException(
                    "Invalid IPv6 prefix length: " + prefixLength + ".  Must be between 0 and 128.");
       }
        this.ipv6 = true;
        this.prefixLength = prefixLength;

    }

	public SubnetMask( int bytes ) {
		super(bytes);
	}

	public SubnetMask(String addr){
		super(addr);
	}

	public SubnetMask(int a, int b, int c, int d){
		super(a, b, c, d);
	}
	
    /**
     * An IPv6 source gives prefix 0 unless it is itself a mask, in which case its prefix is
     * copied. An IPv4 source copies its bytes. A null source leaves the default state.
     */
    public SubnetMask(IpAddress convertAddress) {
		if (convertAddress!=null ) {
			if (convertAddress.ipv6) {
				// Convert IPv6 address to IPv6 mask
				this.ipv6 = true;
				// prefixLength is only used if this is an IPV6 address
				this.prefixLength = 0;
				if (convertAddress instanceof SubnetMask) {
					this.prefixLength = ((SubnetMask)convertAddress).prefixLength;
				}
			} else {
				setBytes(convertAddress.getBytes());
			}
		}
	}
	
	public SubnetMask() {
		super();
	}
	
	/**
	 * IPv6 masks print as a bare number such as "64"; IPv4 masks print in dotted form.
	 */
	public String toString() {
		String s = "";
		if( isIPv6() ){
			s = Integer.toString(prefixLength);
		} else {
			s = super.toString();
		}
		return s;
	}
	
	public boolean isAllOnes() {
		return isIPv6() ? ALL_ONES_V6.sameAs(this) : ALL_ONES.sameAs(this);
	}

	public boolean isAllZeros() {
		return isIPv6() ? ALL_ZEROS_V6.sameAs(this) : ALL_ZEROS.sameAs(this);
	}
	
	/**
	 * Two masks match when they share a family and a prefix length. For IPv4 the bits must also
	 * match.
	 */
	public boolean sameAs(SubnetMask obj) {
		if (obj == null) {
            return false;
        }
		return (this.isIPv6() == obj.isIPv6() && getPrefixLength() == obj.getPrefixLength()
				&& (isIPv6() || intValue() == obj.intValue()));
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
            return true;
        }
		if (!(obj instanceof SubnetMask) ) {
            return false;
        }
        return sameAs((SubnetMask) obj);
    }

	
	/**
	 * Masks are ordered by prefix length, so /24 against /16 returns 8. Any other address falls
	 * back to the inherited comparison.
	 */
	public int compareTo(IpAddress obj) {
		if (obj instanceof SubnetMask) {
			return getPrefixLength() -  ((SubnetMask)obj).getPrefixLength();
		}
		return super.compareTo(obj);
	}
	
	public boolean containsSubnet(SubnetMask m) {
		return isGreaterThan(m);
	}
	
	public boolean overlapsSubnet(SubnetMask m) {
		return isLessThan(m);
	}
	
	/**
	 * Non-contiguous IPv4 masks return INVALID_PREFIX (-1).
	 */
	public int getPrefixLength() {
		if (isIPv6()) {
			return this.prefixLength;
		}
		if (!isContiguousMask(this)){
            return INVALID_PREFIX;
        }
        int value = this.addressValue;
        // Zero must be handled first, because 0 stays even and the halving loop below would never
        // end.
        if (addressValue == 0) {
            return MIN_PREFIX;
        }
        // for contiguous values, any even value will have
        // lsb as zero - so divide by 2 until an odd number is reached
        // and keep decrementing the prefix length
        int prefixLength = 32;
        while (value % 2 == 0) {
            value >>= 1;
            prefixLength--;
        }
        return prefixLength;
	}
	
	public static String prefixLengthToMaskString(int length){
	    String s = "";
		if(length < 0){
			return null;
		}
		int num = length / 8;
		for (int i = 0; i < num; i++) {
			s = s.concat("255.");
		}
		int m = length % 8;
		if (m > 0) {
			// The partial octet counts toward the four octets, so the zero padding below starts
			// one octet later.
			num++;
			switch (m) {
			case 1: {
				s = s.concat("128.");
				break;
			}
			case 2: {
				s = s.concat("192.");
				break;
			}
			case 3: {
				s = s.concat("224.");
				break;
			}
			case 4: {
				s = s.concat("240.");
				break;
			}
			case 5: {
				s = s.concat("248.");
				break;
			}
			case 6: {
				s = s.concat("252.");
				break;
			}
			case 7: {
				s = s.concat("254.");
				break;
			}
			}
		}
		for (int j = num; j < 4; j++) {
			s = s.concat("0.");
		}
		// Drops the trailing dot left by the last octet.
		return s.substring(0, s.length() - 1);
	}
	
	/**
	 * IPv6 needs a prefix in 0..128; IPv4 needs contiguous leading ones.
	 */
	public boolean isValid() {
		boolean value = false;
		if( isIPv6() ){
			if( prefixLength >= 0 && prefixLength <= 128 ){
				value = true;
			}
		} else {
			value = isContiguousMask(this);
		}
		return value;
	}
	/**
	 * The string must first parse as an address, and then its 32-bit value must be ones followed
	 * only by zeros.
	 */
	public static boolean isValidMaskString(String addrString) {
	    if (!IpAddress.isValidAddress(addrString)) {
	        return false;
	    }
	    IpAddress a = new IpAddress(addrString);
	    return isContiguousBits(a.intValue());
	}

    /**
     * In numeric mode any integer from 0 to 128 passes whatever the family, and unparsable text
     * gives false.
     */
    public static boolean isValidMask(String maskString, boolean isNumeric){
        boolean rc = false;
        if(isNumeric){
            try {
            	int value = Integer.parseInt(maskString); 
                rc = value >= 0 && value <= 128;
                                 
            } catch(Exception e){
                rc = false;
            }
        }
        else {
        	rc=isValidMaskString(maskString);
        }
        return rc;
    }

	public static boolean isContiguousMask(SubnetMask mask) {
		return isContiguousBits(mask.intValue());
	}
	
	/**
	 * Scans from the top bit down, and once a zero has been seen any later one bit fails the
	 * check. For example, 0xFFFF00FF fails, while 0 and 0xFFFFFFFF both pass.
	 */
	public static boolean isContiguousBits(int value) {
		int mask = 0x80000000;
		int count = 0;
		boolean onesDone = false;
		for (count = 0; count < 32; count++) {
			if ((value & mask) == 0) {
				onesDone = true;
			} else {
				if (onesDone) {
					// last bit is 0, ended a string of ones and current is not
					// a zero, this is non-contiguous mask
					return false;
				}
			}
			value <<= 1;
		}
		return true;
	}
	
	/**
	 * Unparsable text gives an empty string rather than null or an exception.
	 */
	public static String prefixStringToMask(String prefixString) {
		int prefixLength = -1;
		try{
			prefixLength  = Integer.parseInt(prefixString);
		} catch(Exception x){
			return "";
		}
		return prefixLengthToMaskText(prefixLength);
	}
	
	public static String prefixLengthToMaskText(int prefixLength){
		String s = "";
		int num = prefixLength / 8;
		for (int i = 0; i < num; i++) {
			s = s + "255.";
		}
		int m = prefixLength % 8;
		if (m > 0) {
			num++;
			switch (m) {
			case 1: {
				s = s + "128.";
				break;
			}
			case 2: {
				s = s + "192.";
				break;
			}
			case 3: {
				s = s + "224.";
				break;
			}
			case 4: {
				s = s + "240.";
				break;
			}
			case 5: {
				s = s + "248.";
				break;
			}
			case 6: {
				s = s + "252.";
				break;
			}
			case 7: {
				s = s + "254.";
				break;
			}
			}
		}
		for (int j = num; j < 4; j++) {
			s = s + "0.";
		}
		return s.substring(0, s.length() - 1);
	}

	@Override
	@JsonProperty("kind")
	public String getKind() {
		return (isIPv6() ? ObjectKind.IPV6MASK.getName() : ObjectKind.IPV4MASK.getName());
	}
	
	@Override
	@JsonProperty("value")
	public String getValue() {
		return this.toString();
	}
	
	/**
	 * The kind string chooses how value is read: dotted text for IPv4MASK, or a prefix number for
	 * IPv6MASK. Unknown kinds, unparsable numbers, out-of-range prefixes such as "200", and any
	 * result whose own kind differs from the requested one all become JsonMappingException.
	 */
	@JsonCreator
	public static SubnetMask fromJson2( @JsonProperty("kind") String kind, @JsonProperty("value") String value ) throws JsonMappingException
	{
	    ObjectKind proxyKind = ObjectKind.fromString(kind);
	    SubnetMask address = null;
	    
		try {
			if (proxyKind == ObjectKind.IPV4MASK) {
				address = new SubnetMask(value);
			} else {
				if (proxyKind == ObjectKind.IPV6MASK) {
					address = new SubnetMask(Integer.parseInt(value), true);
				} else {
					throw new JsonMappingException("Invalid kind: " + kind);
				}
			}
			if (!address.getKind().equals(kind)) {
				throw new JsonMappingException("kind: " + kind + " does not match with the value " + value + ".");
			}
		} catch (NumberFormatException ex) {
			throw new JsonMappingException("kind: " + kind + " does not match with the value " + value + ".");
		}
		return address;
	}
}
