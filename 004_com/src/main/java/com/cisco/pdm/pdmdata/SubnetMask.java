package com.cisco.pdm.pdmdata;

/**
 *  Class for parsing and formatting an IP subnet mask.
 */
public class SubnetMask extends NetworkMask
{

/***********************************************************************  STATIC DATA  **/

    public static final String BROADCAST_MASK  = "255.255.255.255";
    public static final String ZERO_MASK_TEXT  = "0.0.0.0";

    public static final String MASK_LABEL  = "MASK";

    public static final int ALL_ONES    = -1;
    public static final int ALL_ZEROS   =  0;

    /**
     * These shared instances are built when the class loads.
     */
    public static final SubnetMask BROADCAST = new SubnetMask(BROADCAST_MASK);
    public static final SubnetMask ZERO = new SubnetMask(ZERO_MASK_TEXT);

/*******************************************************************  PUBLIC INTERFACE  **/
    
    public SubnetMask(String text) throws NumberFormatException {
        super(text);
    }

    public SubnetMask(int first, int second, int third, int fourth) {
        super(first, second, third, fourth);
    }
    
    /**
     * A null address gives the mask 0.0.0.0.
     */
    public SubnetMask(IpAddress addr) {
        this(((addr != null) ? addr.getOctet(0) : 0),
                ((addr != null) ? addr.getOctet(1) : 0),
                ((addr != null) ? addr.getOctet(2) : 0),
                ((addr != null) ? addr.getOctet(3) : 0));
    }

    public SubnetMask() {
        super();
    }

    public SubnetMask(int intValue) {
        super(intValue);
    }

    public boolean isAllOnes() {
        // ALL_ONES is -1, which has all 32 bits set in two's complement, that is 255.255.255.255.
        return asInt() == ALL_ONES;
    }
    
    public boolean isAllZeros() {
        return asInt() == ALL_ZEROS;
    }

    /**
     *  See if this instance is equal to a given object
     *
     * @param  aMask  a SubnetMask object
     * @return  boolean true if this object a net mask
     */
    public boolean equalsMask(SubnetMask aMask) {
        return super.equalsAddress(aMask);
    }


    /**
     * See if this instance is a subset of a given argument
     *
     * @param  aMask  a SubnetMask object
     * @return  boolean true if this object is a subset
     */
    public boolean isNarrowerThan(SubnetMask aMask) {
        return isGreater(aMask);
    }

    /**
     * See if the given argument is a subset of this instance
     *
     *
     * @param  aMask  a SubnetMask object
     * @return  boolean true if this object is a superset
     */
    public boolean isWiderThan(SubnetMask aMask) {
        return isLess(aMask);
    }

    /**
     * Return the total number of one bits
     *
     * @return int total number of 1 bits, -1 if the mask is not contiguous
     */
    public int getPrefixLength() {
        int mask = 32;
        int octet;

        if (!isContiguous(this)) return -1;

        octet = asInt();
        // Zero must return here, because 0 % 2 == 0 and 0 >> 1 == 0 would loop forever.
        if (octet == 0) return 0;

        while ( (octet % 2) == 0) {
            mask--;
            octet = octet >> 1;
        }
        return mask;
    }

    /**
     * Build a network mask from a prefix value. Eg if prefix is 24
     * then mask is 255.255.255.0.
     *
     * @param prefixLength bit length of network prefix
     * @return mask as a dotted string, null if the prefix is negative
     */
    public static String prefixToMaskString(int prefixLength) {
        String mask = "";
        if (prefixLength < 0) return null;
        
        int i = prefixLength / 8;
        for (int j=0; j<i; j++) {
            mask = mask.concat("255.");
        }
        int remainder = prefixLength % 8;
        // A partial octet counts as one more octet before the zero padding.
        if (remainder > 0) i++;
        switch (remainder) {
            case 1:  mask = mask.concat("128."); break;
            case 2:  mask = mask.concat("192."); break;
            case 3:  mask = mask.concat("224."); break;
            case 4:  mask = mask.concat("240."); break;
            case 5:  mask = mask.concat("248."); break;
            case 6:  mask = mask.concat("252."); break;
            case 7:  mask = mask.concat("254."); break;
        }
        for (; i<4; i++) {
            mask = mask.concat("0.");
        }

        // Drops the trailing dot.
        return mask.substring(0, mask.length()-1);
    }

    public void finalizeQuietly() {
        try {
            finalize();
        } catch (java.lang.Throwable exc) {}
    }

/******************************************************************  STATIC FUNCTIONS  **/

    public static boolean isValidMask(String mask) {
        if (!isValidAddress(mask)) return false;
        IpAddress addr = new IpAddress(mask);
        int bits = addr.getIntValue();
        return isMaskBits(bits);
    }

    public static boolean isContiguous(SubnetMask aMask) {
        return isMaskBits(aMask.getIntValue());
    }

    public static boolean isMaskBits(int maskIntValue) {
        // Each pass shifts the value left to test the next bit at the top position. Any one bit
        // after a zero fails the test. Both 0 and -1 pass.
        int myMask = 0x80000000;
        boolean sawAZero = false;

        for (int i=0; i<32; i++) {
            if ( (maskIntValue & myMask) == 0) {
                // found a zero bit
                sawAZero = true;
            }
            else {
                // found a one bit
                if (sawAZero)
                    return false;
            }
            maskIntValue = maskIntValue << 1;
        }
        return true;
    }

    /**
     * Accepts a prefix length number.
     * Returns a string containing the mask, or an empty string if the
     * value is not a number.
     */
    public static String parseMaskString(String rawValue) {
        int prefixLength;
        try {
            prefixLength = Integer.parseInt(rawValue);
        } catch (Exception exc) {
            // Non-numeric text, including null, yields "".
            return "";
        }
        if (prefixLength < 0 || prefixLength > 32) return "";
        return prefixToMaskText(prefixLength);
    }

    /**
     * Build a network mask from a prefix value. Eg if prefix is 24
     * then mask is 255.255.255.0.
     *
     * @param prefixLength bit length of network prefix
     * @return mask as a dotted string
     */
    public static String prefixToMaskText(int prefixLength)
    {
        // Same construction as prefixToMaskString, but negative values are not rejected with null.
        String mask = "";
        int i = prefixLength / 8;
        for (int j=0; j<i; j++) {
            mask += "255.";
        }
        int remainder = prefixLength % 8;
        if (remainder > 0) i++;
        switch (remainder) {
            case 1:  mask += "128."; break;
            case 2:  mask += "192."; break;
            case 3:  mask += "224."; break;
            case 4:  mask += "240."; break;
            case 5:  mask += "248."; break;
            case 6:  mask += "252."; break;
            case 7:  mask += "254."; break;
        }
        for (; i<4; i++) {
            mask += "0.";
        }

        return mask.substring(0, mask.length()-1);
    }

}
