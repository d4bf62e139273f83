/*
 * Models a network mask in two forms. An IPv4 mask keeps its 32 bits in the inherited IpAddress
 * value, while an IPv6 mask keeps only a prefix length from 0 to 128. getPrefixLength, isValid and
 * isSameMask branch on isIpv6, and the IPv4 paths rely on isContiguousBits to reject masks such as
 * 255.0.255.0. The static helpers turn prefix lengths into dotted strings and validate input
 * strings. getKind, getValue and fromKindAndValue map masks to and from JSON kind/value pairs.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * NetworkMask models an IP network mask, which specifies the number of bits from
 * the high order of an IP address that represents the network portion of the address.
 */
public class NetworkMask extends IpAddress {
    public static final String FULL_MASK_STRING = "255.255.255.255";
    public static final String ZERO_MASK_STRING = "0.0.0.0";
    public static final String MASK_LABEL = "MASK";
    
    /**
     * Prefix length returned for an IPv4 mask whose set bits are not contiguous.
     */
    public static final int UNSET_PREFIX = -1;
    public static final int ZERO_PREFIX = 0;
    public static final NetworkMask FULL_MASK = new NetworkMask(FULL_MASK_STRING);
    public static final NetworkMask ZERO_MASK = new NetworkMask(ZERO_MASK_STRING);
    /** Stands for "no mask set" (FirewallInterface.getIpMask). */
    public static final NetworkMask NONE = new NetworkMask();
    public static final int MAX_PREFIX_LENGTH = 128;
    public static final int MIN_PREFIX_LENGTH = 0;
    /**
     * Fixed IPv6 masks of prefix 128 and 0, used by isFullMask and isZeroMask as the IPv6
     * counterparts of FULL_MASK and ZERO_MASK.
     */
    public static final NetworkMask IPV6_HOST_MASK = new NetworkMask(MAX_PREFIX_LENGTH, true);
    public static final NetworkMask IPV6_ANY_MASK = new NetworkMask(MIN_PREFIX_LENGTH, true);
    //ipv6 prefix length
    int prefixLength = ZERO_PREFIX;

    /**
     * Builds an IPv6 mask that holds only a prefix length. Values outside 0 to 128, such as 129,
     * throw NumberFormatException.
     */
    public NetworkMask(int prefix, boolean ipv6Format) {
        if (prefix < MIN_PREFIX_LENGTH || prefix > MAX_PREFIX_LENGTH) {
            throw new NumberFormatException("Invalid IPv6 prefix length: "+ prefix + ".  Must be between "+MIN_PREFIX_LENGTH+" and "+MAX_PREFIX_LENGTH+".");
        }
        ipv6 = true;
        prefixLength = prefix;
    }
    
    public NetworkMask(String value) throws NumberFormatException {
        super(value);
    }

    public NetworkMask(int a, int b, int c, int d) {
        super(a,b,c,d);
    }

    /**
     * An IPv6 source keeps its prefix length only when it is itself a NetworkMask; any other IPv6
     * address gives prefix 0. IPv4 sources copy their bytes, and null leaves the default state.
     */
    public NetworkMask(IpAddress ip) {
        if (ip != null) {
            if (ip.ipv6){
                ipv6 = true;
                prefixLength = ZERO_PREFIX;
                //check if it is NetworkMask
                if( ip instanceof NetworkMask){
                    prefixLength = ((NetworkMask) ip).prefixLength;
                }
            }
            else{
                setBytes(ip.toBytes());
            }
        }
    }

    public NetworkMask() {
    }

    public NetworkMask(int packedValue) {
        super(packedValue);
    }

    /**
     * IPv6 masks print as their prefix digits, such as "64"; IPv4 masks print in dotted form.
     */
    @Override
    public String toString(){
        String s = "";
        if(isIpv6()){
            return s = Integer.toString(prefixLength);
        }
        else{
            return super.toString();
        }        
    }
    
    /**
     * Compares against the full or zero mask of this mask's own family.
     */
    public boolean isFullMask() {
    	return isIpv6()? IPV6_HOST_MASK.isSameMask(this) : FULL_MASK.isSameMask(this);
    }
    
    public boolean isZeroMask() {
    	return isIpv6()? IPV6_ANY_MASK.isSameMask(this): ZERO_MASK.isSameMask(this);
    }
    
    /**
     * Compares address family and prefix length; IPv4 masks must also have the same bits.
     */
    public boolean isSameMask(NetworkMask mask) {
            if(mask == null) {
                return false;
            }
            
            return this.isIpv6() == mask.isIpv6()
                            && this.getPrefixLength() == mask.getPrefixLength()
                            && (isIpv6() || this.ipv4Int == mask.ipv4Int);
    }

    @Override
    public boolean equals(Object o) {
    	if (o == this) {
            return true;
    	}

        if (!(o instanceof NetworkMask)) {
            return false;
        }

        return isSameMask((NetworkMask) o);
    }

    @Override
    public int compareTo(IpAddress ip) {
        if (ip instanceof NetworkMask) {
            return getPrefixLength()-((NetworkMask)ip).getPrefixLength();
        }
        return super.compareTo(ip);
    }
    
    public boolean containsMask(NetworkMask mask) {
        return isAfter(mask);
    }
    
    public boolean isContainedByMask(NetworkMask mask) {
        return isBefore(mask);
    }
    
    public int getPrefixLength() {
        if(isIpv6()){
            return prefixLength;
        }
    	if (! isContiguousMask(this)) {
            return UNSET_PREFIX;
        }
        int len = 32;
        int val = ipv4Int;
        if (ipv4Int == 0) return ZERO_PREFIX;
        while (true) {
            if (val % 2 != 0) {
                return len;
            }
            val = val >> 1;
            len--;
        }
    }
    
    /**
     * Writes full 255 bytes, then one partial byte from the remainder, then zero bytes up to four.
     * With 20 bits: two "255." bytes, remainder 4 adds "240.", one "0." follows, and the trailing
     * dot is cut to give 255.255.240.0. Negative input returns null.
     */
    public static String formatMaskFromLength(int bits) {
	String mask;
	if (bits < 0) {
		return null;
	}
	mask = "";
	int numBytes = bits/8;
	for (int ix = 0; ix < numBytes; ix++) {
		mask = mask.concat("255.");
	}
	int remBits = bits%8;

	if (remBits > 0)
	{
		numBytes++;
		switch (remBits) {
                    case 1:
                        mask = mask.concat("128."); break;
                    case 2:
                        mask = mask.concat("192."); break;
                    case 3:
                        mask = mask.concat("224."); break;
                    case 4:
                        mask = mask.concat("240."); break;
                    case 5:
                        mask = mask.concat("248."); break;
                    case 6:
                        mask = mask.concat("252."); break;
                    case 7:
                        mask = mask.concat("254."); break;
                    default:
                        break;
		}
	}

	for (int ix = numBytes; ix < 4; ix++) {
        	mask = mask.concat("0.");
        }
	return mask.substring(0, mask.length() - 1);
    }

    /**
     * IPv6 masks are valid when the prefix is in range; IPv4 masks are valid when their set bits
     * are contiguous from the top.
     */
    public boolean isValid() {
        if(isIpv6()){
            return prefixLength >=MIN_PREFIX_LENGTH && prefixLength <= MAX_PREFIX_LENGTH;
        }
    	return isContiguousMask(this);
    }
    
    public static boolean isValidMaskString(String value) {
        if (! isValidAddress(value)) {
            return false;
        }
        IpAddress ip = new IpAddress(value);
        return isContiguousBits(ip.asInt());
    }

    /**
     * Is the given value a valid representation of the netmask(IPv4) or prefix(IPv6)
     * @param value the value to check
     * @param isIPv6 whether the value is to be read as an IPv6 prefix length
     * @return if the value is a valid representation of netmask or prefix
     */
    public static boolean isValidPrefixOrMask(final String value, boolean isIPv6) {
    	boolean isValid = false;
    	
    	// A non-numeric IPv6 prefix is caught and leaves the result false.
    	if(isIPv6) {
    		try {
    			int prefix = Integer.parseInt(value);
    			isValid = prefix >= MIN_PREFIX_LENGTH && prefix <= MAX_PREFIX_LENGTH;
    		} catch (Exception e) { }
    	} else {
    		isValid = isValidMaskString(value);
    	}
    	
    	return isValid;
    }

    public static boolean isContiguousMask(NetworkMask mask) {
        return isContiguousBits(mask.asInt());
    }

    public static boolean isContiguousBits(int mask) {
        boolean seenZero = false;
        // Integer.MAX_VALUE + 1 overflows to Integer.MIN_VALUE, and negating that leaves it
        // unchanged, so msb is 0x80000000, the top bit.
        int msb = -(Integer.MAX_VALUE + 1);
        // Scans from the top bit down; any 1 seen after a 0 means the mask is not contiguous.
        for (int i = 0; i < 32; i++) {
            if ((mask & msb) == 0) {
                seenZero = true;
            }
            else if (seenZero) {
                return false;
            }
            mask = mask << 1;
        }
        return true;
    }

    /**
     * Non-numeric input gives an empty string instead of a mask.
     */
    public static String parseMaskFromLength(String lengthString) {
        int length = 0;
        try {
           length = Integer.parseInt(lengthString);
           }
        catch (Exception e) {
           return "";
           }
        return formatMaskFromLengthUnchecked(length);
        }
     
    /**
     * Same construction as formatMaskFromLength but without the negative check. A length of -5
     * gives zero full bytes and a remainder of -5, so no partial byte is added and the result is
     * 0.0.0.0.
     */
    public static String formatMaskFromLengthUnchecked(int length) {
       String mask = "";
       int byteNum = length / 8;
       for (int i=0; i < byteNum; i++) {
           mask += "255.";
           }
       int remBytes = length % 8;
       if (remBytes > 0) {
           byteNum++;
           switch (remBytes) {
               case 1: mask += "128."; break;
               case 2: mask += "192."; break;
               case 3: mask += "224."; break;
               case 4: mask += "240."; break;
               case 5: mask += "248."; break;
               case 6: mask += "252."; break;
               case 7: mask += "254."; break;
               }
           }
       for (int i=byteNum; i < 4; i++) {
           mask += "0.";
           }
       return mask.substring(0, mask.length()-1);
       }
    

    /**
     * Returns the kind of the network mask.
     * @return kind IPV4MASK or IPV6MASK
     */
    @Override
    @JsonProperty("kind")
    public String getKind() {
        return isIpv6() ? ObjectType.IPV6MASK.getDisplayName() : ObjectType.IPV4MASK.getDisplayName();
    }

    /**
     * Returns the value of the network mask.
     * @return value network mask in string form
     */
    @Override
    @JsonProperty("value")
    public String getValue() {
        return toString();
    }

    /**
     * Creates a network mask object
     * @param kind IPV4MASK or IPV6MASK
     * @param value String representation of the network mask
     * @return the created network mask
     * @throws JsonMappingException
     */
    @JsonCreator
    public static NetworkMask fromKindAndValue(@JsonProperty("kind") String kind, @JsonProperty("value") String value)
        throws JsonMappingException {

        // IPV4MASK values are parsed as dotted masks and IPV6MASK values as integer prefixes. Any
        // other kind is rejected.
        ObjectType objectType = ObjectType.fromLabel(kind);
        NetworkMask result = null;

        try {
            if (objectType == ObjectType.IPV4MASK) {
                result = new NetworkMask(value);
            } else if (objectType == ObjectType.IPV6MASK) {
                result = new NetworkMask(Integer.parseInt(value), true);
            } else {
                throw new JsonMappingException("Invalid kind: " + kind);
            }

            // The built mask must report the same kind it was asked for, which rejects a value
            // parsed into the other address family.
            if (!result.getKind().equals(kind)) {
                throw new JsonMappingException("kind: " + kind + " does not match with the value " + value + ".");
            }
        } catch (NumberFormatException ex) {
            throw new JsonMappingException("kind: " + kind + " does not match with the value " + value + ".");
        }
        return result;
   }
}
