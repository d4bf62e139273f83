package com.cisco.dmcommon.data;

public class SubnetMask extends DMCommonIPAddressType
{
    /**
     * This is a subnet mask used Strings.
     */
    public static final String ALL_ONES_TEXT = "255.255.255.255";

    /**
     * This is a subnet mask string for '0' used in Strings.
     */
    public static final String ZERO_MASK_TEXT = "0.0.0.0";

    /**
     * This is a subnet mask used in integer-representation.
     */
    public static final int ALL_BITS = -1;
    
    /**
     * This represents a zero subnet mask
     * A subnet mask of zero is equivalent to no mask
     */
    public static final int NO_BITS = 0;

    /**
     * This is the all-ones subnet mask.
     */
    public static final SubnetMask ALL_ONES = new SubnetMask(ALL_ONES_TEXT);

    /**
     * This is the zero subnet mask.
     */
    public static final SubnetMask ZERO_MASK = new SubnetMask(ZERO_MASK_TEXT);

    
    /**
     * This constructor converts the textual form of a subnet mask
     * to its internal form.
     */
    public SubnetMask(String submask) throws java.lang.NumberFormatException
    {
        super(submask);
    }

    /**
     * This constructor converts individual octets of a subnet mask
     * to its internal form.
     */
    public SubnetMask(int i1, int i2, int i3, int i4)
    {
        super(i1, i2, i3, i4);
    }
    
    /**
     * Construct a submask from a generic DMCommonIPAddressType by copying
     * its octets. A null address gives a zero mask.
     */
    public SubnetMask(DMCommonIPAddressType sourceAddress) {
    	this((sourceAddress!=null) ? sourceAddress.getOctet(0) : 0, 
    			(sourceAddress!=null) ? sourceAddress.getOctet(1) : 0,
    			(sourceAddress!=null) ? sourceAddress.getOctet(2) : 0,
    			(sourceAddress!=null) ? sourceAddress.getOctet(3) : 0);
    }

    public SubnetMask()
    {
    }

    public SubnetMask(int value)
    {

        super(value);
    }

    /**
     * This method returns true if the current subnet mask is all ones,
     * otherwise false.
     */
    public boolean isAllOnes()
    {
        return this.value == ALL_BITS;
    }

    /**
     * This method returns true if the current subnet mask is all zeroes,
     * otherwise false.
     */
    public boolean isZero()
    {
        return this.value == NO_BITS;
    }
    
    /**
     * This method compares the value of a subnet mask against
     * the value of the current subnet mask.
     */
    public boolean isSameMask(SubnetMask compareTo)
    {
        return super.sameAddress(compareTo);
    }

    /**
     * This method compares the value of a subnet mask against
     * the value of the current subnet mask.
     */
    public boolean isGreaterThanMask(SubnetMask compareTo)
    {
        return super.isGreaterThan(compareTo);
    }

    /**
     * This method compares the value of a subnet mask against
     * the value of the current subnet mask.
     */
    public boolean isLessThanMask(SubnetMask compareTo)
    {
        return super.isLessThan(compareTo);
    }

    public int prefixLength()
    {
        int ndots = 32;
        int tmpValue = this.value;
        if (!isContiguous(this))
            return -1;
        if (this.value == ZERO_MASK.value)
            return 0;
        while (tmpValue % 2 == 0) {
            ndots--;
            tmpValue >>= 1;
        }
        return ndots;
    }

    /**
     * 
     * This converts a CIDR mask to a regular dotted form
     */
    public static String countDots(int numDots)
    {
    	if (numDots < 0) {
    		return null; 
    	}
    	String result = "";
    	int whole = numDots/8;
    	for (int i=0; i<whole; i++) {
    		result = result.concat("255.");
    	}
    	int mod = numDots % 8;
    	if (mod > 0) {
	    	whole++;
	    	switch (mod) {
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
    	
    	for (int i=whole; i<4; i++)
    		result = result.concat("0.");
    	
    	result = result.substring(0, result.length()-1);
        return result;
    }

    /**
     * This method calls finalize but ignores any exceptions that result.
     */
    public void finalizeQuietly()
    {
        try {
            this.finalize();
        } catch (Throwable t) {
        }
    }

    /**
     * This method determines if a subnet mask is valid and not NULL.
     */
    public static boolean isValidMaskText(String maskText)
    {
        // First does the subnet mask look ok?
        if (!DMCommonIPAddressType.isValidAddress(maskText)) {
            return false;
        }
        
        return isContiguousBits((new DMCommonIPAddressType(maskText)).getValue());
    }

    /**
     * This method tests a subnet mask to determine if its bitset
     * is contiguous.
     */
    public static boolean isContiguous(SubnetMask mask)
    {
        return isContiguousBits(mask.getValue());
    }

    /**
     * This method tests to see if the bits in a mask are contiguous.
     * This is done to ensure that the operations in method prefixLength
     * will not loop infinitely when an invalid mask is given.
     */
    public static boolean isContiguousBits(int mask)
    {
        int onebit;
        boolean allzeroes = false;

        onebit = 0x80000000;	// this is the bit we're testing in the mask

        for (int i = 0; i < 32; ++i) {
            if ((mask & onebit) == 0) {
                allzeroes = true;
            }
            else {
                if (allzeroes) {
                    return false;
                }
            }
            mask <<= 1;
        }
        return true;
    }
    public static String prefixStringToMask(String prefix)
    {
        int iPrefix;
        try {
            iPrefix = Integer.parseInt(prefix);
        } catch (Exception e) {
            return "";
        }
        return prefixToMask(iPrefix);

    }

    /**
     * This method converts a subnet mask in prefix format to
     * the canonical dotted-octet mask notation.
     */
    public static String prefixToMask(int prefixLength)
    {
        String mask = "";

        int nbytes = prefixLength / 8;
        int mod = prefixLength % 8;
        for (int i = 0; i < nbytes; i++) {
            mask = mask + "255.";
        }
        if (mod > 0) {
            nbytes++;
            switch (mod) {
            case 1:
                mask = mask + "128.";
                break;

            case 2:
                mask = mask + "192.";
                break;

            case 3:
                mask = mask + "224.";
                break;

            case 4:
                mask = mask + "240.";
                break;

            case 5:
                mask = mask + "248.";
                break;

            case 6:
                mask = mask + "252.";
                break;

            case 7:
                mask = mask + "254.";
                break;
            }
        }
        for (int i = nbytes; i < 4; i++) {
            mask = mask + "0.";
        }
        mask = mask.substring(0, mask.length() - 1);

        return mask;

    }

    // end of class
}
