/*
 * Represents a network mask in two forms within one class: IPv4 masks carry the 32-bit value kept
 * by IpAddress, while IPv6 masks set ipv6Mode and keep the length in prefixBits, with the 16
 * address bytes rebuilt from it by applyPrefix. Queries such as getPrefixLength, sameMask,
 * toString and the specificity checks branch on isIpv6, reading prefixBits for IPv6 and the
 * numeric value for IPv4. Static helpers convert between prefix lengths and dotted strings and
 * test contiguity, and the shared constants are marked not mutable when the class loads.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class is similar to IpAddress, but with added methods for working with IP masks.
 */
public final class IpMask extends IpAddress {
    public static final String ALL_ONES_STRING = "255.255.255.255";

    public static final String ZERO_STRING = "0.0.0.0";

    public static final String MASK_KEYWORD = "MASK";

    /**
     * The low 32 bits set; used to trim shifted values back to IPv4 width.
     */
    public static final long ALL_ONES_LONG = 0xFFFFFFFFL;

    public static final long ZERO_LONG = 0;

    public static final IpMask ALL_ONES = new IpMask(ALL_ONES_STRING);

    public static final IpMask ZERO = new IpMask(ZERO_STRING);

    public static final IpMask EMPTY_MASK = new IpMask((String)null);

    public static final IpMask ALL_ONES_IPV6 = new IpMask(128, true);

    public static final IpMask ZERO_IPV6 = new IpMask(0, true);

    /**
     * Stays 0 for IPv4 masks, since only the IPv6 constructor paths and the copy constructor
     * assign it.
     */
    private int prefixBits;  // only used for IPv6 masks
        
    static {
        // Marks the shared instances not mutable, since isAllOnes and isAllZeros compare against
        // them.
        ALL_ONES.setMutable(false);
        ZERO.setMutable(false);
        EMPTY_MASK.setMutable(false);
        ALL_ONES_IPV6.setMutable(false);
        ZERO_IPV6.setMutable(false);
    }

        /**
         * Always produces an IPv6 mask; the flag is not consulted. The range check runs after the
         * superclass call, so -1 or 129 throws NumberFormatException before any bytes are set.
         * Example: 64 fills bytes 0 to 7 with 0xFF and leaves bytes 8 to 15 zero.
         */
        public IpMask(int prefixBits, boolean ipv6) throws NumberFormatException {
            super("::");   
            // Placeholder address; the bytes are set from the prefix below.
            ipv6Mode = true;
            
            if (prefixBits > 128 || prefixBits < 0)
                throw new NumberFormatException("Illegal number of bits for mask.");
            this.prefixBits = prefixBits;
            applyPrefix(prefixBits);
        }

        /**
         * For an IPv4 mask the SubnetMask text is parsed as a dotted address; for an IPv6 prefix
         * only its length is taken and the bytes are rebuilt from it.
         */
        public IpMask(SubnetMask subnetMask) {
            super(subnetMask.isIpv6Prefix() ? "::" : subnetMask.toString());
            if (subnetMask.isIpv6Prefix()) {
                ipv6Mode = true;
                prefixBits = subnetMask.getPrefixLength();
                applyPrefix(prefixBits);
            }
        }
        
        /**
         * Also copies prefixBits, a field the superclass copy does not handle; clone and copy go
         * through here.
         */
        public IpMask(IpMask src) {
            super(src);
            this.prefixBits = src.prefixBits;
        }

    /**
     * Jackson builds instances from the ipString property through this constructor.
     */
    @JsonCreator
    public IpMask(@JsonProperty("ipString") String dottedDecimal) 
            throws NumberFormatException {
        super(dottedDecimal);
    }

        /**
         * When ipv6 is true the string is a decimal prefix length such as "48", the same text
         * toString produces, and a non-number or a value outside 0 to 128 throws
         * NumberFormatException; otherwise the string is parsed as a dotted IPv4 mask.
         */
        public IpMask(String dottedDecimal, boolean ipv6) {
            super(ipv6 ? "::" : dottedDecimal);  
            if (! ipv6)
                return;
            
            ipv6Mode = true;
            prefixBits = Integer.parseInt(dottedDecimal);
            if (prefixBits > 128 || prefixBits < 0)
                throw new NumberFormatException("Illegal number of bits for mask.");
            applyPrefix(prefixBits);
        }

    public IpMask(int w, int x, int y, int z) {
        super(w, x, y, z);
    }

    public IpMask(IpAddress address) {
        this(address != null ? address.getOctet(0) & 0xFF : 0,
                address != null ? address.getOctet(1) & 0xFF : 0,
                address != null ? address.getOctet(2) & 0xFF : 0,
                address != null ? address.getOctet(3) & 0xFF : 0);
    }

    public IpMask(long maskAsInt) {
        super(maskAsInt);
    }

    public IpMask(int numBits) {
        this(ALL_ONES_LONG & (ALL_ONES_LONG << (32 - numBits)));
    }
    
    /**
     * Replaces the address bytes with 16 new zero bytes, fills the whole bytes with 0xFF, then
     * sets the one partial byte from prefixByteMasks. Example: 60 fills bytes 0 to 6 and sets byte
     * 7 from entry 4.
     */
    private void applyPrefix(int prefixBits) {
        addressBytes = new byte[16];
        int maxFullByteIt = prefixBits / 8;
        for (int i=0; i <maxFullByteIt; i++)
            addressBytes[i] = (byte)255;

        int lastBitsCount = prefixBits % 8;
        // Skipped when the prefix is a multiple of 8, which also keeps 128 from writing to index
        // 16.
        if (lastBitsCount != 0)
            addressBytes[maxFullByteIt] = prefixByteMasks[lastBitsCount];
    }
    
    @Override
    public String toString() {
        // IPv6 masks print as the bare prefix length, such as 64.
        if (isIpv6())
            return Integer.toString(prefixBits);
        
        return super.toString();
    }
    
    /**
     * @return true if this object contains the value 255.255.255.255
     */
    public boolean isAllOnes() {
        // Goes through sameMask, so the family must match as well; an IPv4 mask never counts as
        // equal to the IPv6 constant.
        return isIpv6() ? ALL_ONES_IPV6.sameMask(this) :
            ALL_ONES.sameMask(this);
    }

    /**
     * @return true if this object contains the value 0.0.0.0
     */
    public boolean isAllZeros() {
        return isIpv6() ? ZERO_IPV6.sameMask(this) :
            ZERO.sameMask(this);
    }
    
    /**
     * Returns true if the network mask represented by this object is
     * the same as the given one.
     */
    public boolean sameMask(IpMask other) {
        if (other == null)
            return false;
        // Prefix lengths are compared first; two non-contiguous IPv4 masks both report -1 and fall
        // through to comparing getValue().
        int refValue = getPrefixLength() - other.getPrefixLength();
        if (refValue == 0)
            refValue = getValue().equals(other.getValue()) ? 0 : 1;  // 0 if the values are equal, otherwise 1
        // Equal values and prefixes are not enough; both masks must also be of the same family.
        return isIpv6() == other.isIpv6() && refValue == 0;
        
    }

    @Override
    public int compareTo(IpAddress rhs) {
        if (rhs instanceof IpMask)
        {
            // For two masks the result is the prefix length difference, so 24 against 16 gives 8;
            // with equal lengths it is 0 for equal values and 1 otherwise. Other addresses use the
            // superclass order.
            int refValue = getPrefixLength() - ((IpMask)rhs).getPrefixLength();
            if (refValue == 0)
                refValue = getValue().equals(rhs.getValue()) ? 0 : 1;  // 0 if the values are equal, otherwise 1
            return refValue;
        }
        return super.compareTo(rhs);        
    }
    /**
     * Returns true if the network mask represented by this object is more specific
     * than the given one.
     */
    public boolean isMoreSpecificThan(IpMask other) {
        // Both IPv6: the longer prefix is the more specific. Otherwise, mixed families included,
        // the superclass isGreaterThan decides.
        if (isIpv6() && other.isIpv6())
            return this.prefixBits > other.prefixBits;
        
        return isGreaterThan(other);
    }

    /**
     * Returns true if the network mask represented by this object is less specific
     * than the given one.
     */
    public boolean isLessSpecificThan(IpMask other) {
        // Both IPv6: the shorter prefix is the less specific; otherwise the superclass isLessThan
        // decides.
        if (isIpv6() && other.isIpv6())
            return this.prefixBits < other.prefixBits;
        
        return isLessThan(other);
    }
    
    /**
     * returns number of bits in a mask, or -1 if the mask is not contiguous.
     */
    public int getPrefixLength() {
        if (isIpv6())
            return prefixBits;
        
        // A non-contiguous IPv4 mask has no prefix length.
        if (! isContiguous(this))
            return -1;

        int numBits = 32; // IPv4
        long bits = numericValue;
        // Needed because the loop below never ends on zero, as 0 % 2 is always 0.
        if (numericValue == 0)
            return 0;

        while ((bits % 2) == 0) 
        { 
            numBits--; 
            bits >>= 1; 
        }
        return numBits;
    }
    
    /**
     * Returns null for a negative width. Example: 20 appends "255.255.", then "240." for the 4
     * leftover bits, pads with "0." to four octets and drops the final dot, giving 255.255.240.0.
     */
    public static String toDottedMask(int numBits)
    {
        if (numBits < 0)
            return null;

        String result = "";
        
        int num = numBits / 8;
        for(int i = 0; i < num; i++)
        {
            result = result.concat("255.");
        }
        
        int remain = numBits % 8;
        if (remain > 0)
        {
            // Counts the partial octet so that the padding loop adds one fewer zero octet.
            num++;
            switch (remain)
            {
                case 1:
                    result = result.concat("128.");
                    break;
                case 2:
                    result = result.concat("192.");
                    break;
                case 3:
                    result = result.concat("224.");
                    break;
                case 4:
                    result = result.concat("240.");
                    break;
                case 5:
                    result = result.concat("248.");
                    break;
                case 6:
                    result = result.concat("252.");
                    break;
                case 7:
                    result = result.concat("254.");
                    break;
                default:
                    break;
            }
        }

        for ( ; num < 4; num++)
        {
            result = result.concat("0.");
        } 
        
        return result.substring(0, result.length() - 1);
    }

    public static IpMask classfulMask(IpAddress address) {
        int firstOctet = address.addressBytes[0] & 0xFF;
        if (firstOctet < 128)
            return new IpMask("255.0.0.0");
        else if (firstOctet >= 128 && firstOctet < 192)
            return new IpMask("255.255.0.0");
        else if (firstOctet >= 192 && firstOctet < 224)
            return new IpMask("255.255.255.0");
        else
            return new IpMask("255.255.255.255");
    }

    /**
     * Valid only if the string parses as an address and its one bits form a single leading run.
     */
    public static boolean isValidMask(String mask) {
        if (!isValidAddress(mask))
            return false;
        return isContiguousBits(new IpAddress(mask).toLong());
    }
    
    /**
     * IPv6 masks are given as a prefix length from 0 to 128; text that is not an integer returns
     * false instead of throwing.
     */
    public static boolean isValidMaskString(String mask, boolean isIpv6) {
        if (isIpv6) {
            int maskNum = 0;
            try {
                maskNum = Integer.parseInt(mask);
                return (maskNum >= 0) && (maskNum <= 128);
            } catch (NumberFormatException e) {
                return false;
            }
        }  else
            return isValidMask(mask);
    }


    public static boolean isContiguous(IpMask mask) {
        return isContiguousBits(mask.toLong());
    }

    public static boolean isContiguousBits(long mask) {
        boolean zero = false;
        long bit = 0x80000000L;

        for (int i = 0; i < 32; i++) {
            if ((mask & bit) == 0) {
                zero = true;
            }
            else if (zero) {
                return false;
            }
            mask <<= 1;
        }
        return true;
    }


    
    /**
     * Non-numeric text yields an empty string instead of an exception.
     */
    public static String prefixStringToMask(String prefixString) {
        int prefixLength = 0;
        try {
            prefixLength = Integer.parseInt(prefixString);
        } catch (Exception ex) {
            return ""; 
        }
        
        return prefixToDottedMask(prefixLength);
    }
    
    public static String prefixToDottedMask(int prefix) {
        String result = "";
        int i = prefix / 8;
        int j;
        for (j = 0; j < i; j++) {
            result = result + "255.";
        }
        int k = prefix % 8;
        if (k > 0) {
            int l = j + 1;
            switch (k) {
            case 1:
                result = result + "128.";
                break;
            case 2:
                result = result + "192.";
                break;
            case 3:
                result = result + "224.";
                break;
            case 4:
                result = result + "240.";
                break;
            case 5:
                result = result + "248.";
                break;
            case 6:
                result = result + "252.";
                break;
            case 7:
                result = result + "254.";
                break;
            }
            j = l;
        }
        for (; j < 4; j++) {
            result = result + "0.";
        }
        return result.substring(0, result.length() - 1);
    }
            
    /**
     * Goes through copy, so prefixBits is kept.
     */
    @Override
    public IpMask clone() {
        return copy();
    }

    @Override
    public IpMask copy() {
        return new IpMask(this);
    }
}
