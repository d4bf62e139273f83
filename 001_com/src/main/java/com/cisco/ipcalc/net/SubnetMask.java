package com.cisco.ipcalc.net;

public class SubnetMask extends IpAddress
{
	public static final String BROADCAST_STRING = "255.255.255.255";
	public static final String ZERO_STRING = "0.0.0.0";
		
	/**
	 * As a signed int this is -1, which is the packed value of 255.255.255.255.
	 */
	public static final int ALL_ONES = 0xffffffff;
	public static final int ALL_ZEROS = 0;
	
	/** Mask whose value is all one bits */
	public static final SubnetMask BROADCAST_MASK = 
		new SubnetMask(BROADCAST_STRING);

	/** Mask whose value is all zero bits */
	public static final SubnetMask ZERO_MASK =
		new SubnetMask(ZERO_STRING);

    public SubnetMask(String s)
        throws NumberFormatException
    {   
        super(s);
    }

    public SubnetMask(int a, int b, int c, int d)
    {   
        super(a, b, c, d);
    }
    public SubnetMask(IpAddress address) 
    {
        this( address != null ? address.getOctet( 0 ) : 0,
              address != null ? address.getOctet( 1 ) : 0,
              address != null ? address.getOctet( 2 ) : 0,
              address != null ? address.getOctet( 3 ) : 0 );
    }
    /**
     * Relies on the no-argument IpAddress constructor, so the mask is empty with value 0.
     */
    public SubnetMask()
    {   
    }
    public SubnetMask(int v)
    {
    	super(v);
    }
	
	/**
	 * Answer true if this address <b>is</b> the broadcast address (which
	 * is all binary ones).
	 */
	public boolean isAllOnes()
	{
		return packedValue == ALL_ONES;
	}
	
	/**
	 * Answer true if the packed value of this address is all binary zeros.
	 */
	public boolean isAllZeros()
	{
		return packedValue == ALL_ZEROS;
	}
	
	/**
	 * Answer true if the given subnet mask is numerically equal to this one
	 * (for convenience equivalent to the "sameAddress" comparison provided
	 * by the IpAddress superclass).
	 * 
	 * @param other mask to compare to this one
	 * @return true iff other is equal to this object
	 */
	public boolean equalsMask(SubnetMask other)
	{
		// Two empty masks count as equal, and a null mask answers false.
		return super.sameAddress(other);
	}
	
	/**
	 * Answer true if this subnet mask has higher value than the given one
	 * (for convenience equivalent to the "isAbove" comparison provided
	 * by the IpAddress superclass).
	 * 
	 * @param other mask to compare to this one
	 * @return true iff this object is greater than the other 
	 */
	public boolean isGreaterThan(SubnetMask other)
	{
		return super.isAbove(other);
	}
	
	/**
	 * Answer true if this subnet mask has lower value than the given one
	 * (for convenience equivalent to the "isBelow" comparison provided
	 * by the IpAddress superclass).
	 * 
	 * @param other mask to compare to this one
	 * @return true iff this object is less than the other 
	 */
	public boolean isLessThan(SubnetMask other)
	{
		return super.isBelow(other);
	}
	
	/**
	 * <p>
	 * Answer the prefix length of this subnet mask, i.e., the number of
	 * bits that must be fixed on the left side of a "#.#.#.#/L" form
	 * of address.
	 * This is only meaningful if the mask's bit-pattern
	 * is contiguous.  For a non-contiguous mask, answer -1.
	 * </p><p>
	 * Masks that are all ones have prefix length 32, by definition.
	 * However, masks that are all zeros are prefix length 0 for 
	 * convenience.
	 * </p>
	 * 
	 * @return the number of leading nonzero bits, i.e., the prefix length,
	 * unless the bit pattern is non-contiguous in which case -1.
	 */
	public int getPrefixLength()
	{
		if ( ! isContiguous( this ) )
			return -1;
		
		int answer = Integer.SIZE;
		int value = packedValue;
		
		// This check must stay ahead of the loop: a value of 0 stays 0 under shifting, so the loop
		// would never end.
		if ( packedValue == ALL_ZEROS )
			return 0;
		
		while ( ( value % 2 ) == 0 )
		{
			answer--;
			value = value >> 1;
		}
		
		return answer;
	}

	/**
	 * Answer in a String of the form "#.#.#.#" the subnet mask defined by a 
	 * left-side sequence of fixed mask bits of length <code>prefixLength</code>.
	 * A negative length answers null.
	 * @param prefixLength
	 * @return String
	 */
	public static String prefixToMask(int prefixLength)
	{
		if ( prefixLength < 0 )
			return null;

		String s = "";
		int u = prefixLength / 8;
		int i; int j;
		
		for (j=0 ; j<u ; j++)
			s = s.concat("255.");

		i = prefixLength % 8;
		if (i>0)
		{
			u++;
			switch(i)
			{
				case 1: s = s.concat("128.");
						break;
				case 2: s = s.concat("192.");
						break;
				case 3: s = s.concat("224.");
						break;
				case 4: s = s.concat("240.");
						break;
				case 5: s = s.concat("248.");
						break;
				case 6: s = s.concat("252.");
						break;
				case 7: s = s.concat("254.");
						break;
			}
		}
		for (j=u ; j < 4 ; j++)
			s = s.concat("0.");
		// Every octet appended above ends with a dot, so the last character is always a dot to
		// drop.
		s = s.substring(0,s.length()-1);
		return s;
	}

    /**
     * Determines whether the specified subnet mask is valid.  Validity is
     * defined as:
     * (1) a valid IP address format, i.e., dotted decimal where each octet
     * 		is between 0 and 255; AND
     * (2) a pattern of bits in which all fixed 1 bits are to the left of all
     * 		variable bits (these bits may be all 1 or all 0).
     * 
     * @param    s an address in String form
     * @return   true if the string forms a valid subnet mask.
     */
    public static boolean isValidMask( String s )
    {
        // The address must be checked first, because the IpAddress constructor throws on malformed
        // text.
        if ( ! isValidAddress( s ) )
        	return false;
        
        return isContiguousBits( new IpAddress( s ).getPackedValue() );
    }

	/**
	 * Answer true if this subnet mask's bit pattern is always ones to
	 * the left of all zeros (which may themselves be all zeros).
	 */
	public static boolean isContiguous( SubnetMask mask )
	{
		return isContiguousBits( mask.getPackedValue() );
	}
	
	/**
	 * Answer true if the given int contains a bit pattern that is always ones to
	 * the left of all zeros (which may themselves be all zeros).
	 * @param nn a 32-bit entity used as a bit mask
	 * @return true if the 1-bits (if any) precede the 0 bits (if any)
	 */
	public static boolean isContiguousBits(int nn)
	{
		// This starts as the top bit only. Shifting nn left moves each bit in turn into that
		// position, from most to least significant.
		int mask = Integer.MIN_VALUE;
		boolean found0 = false;
		
		for (int i = 0 ; i < Integer.SIZE ; i++)
		{
			if ( ( nn & mask ) == 0 )
				found0 = true;
			else
			{
				// Once a zero has been seen, any later one bit breaks contiguity. For example,
				// 0xFF00FF00 fails while 0xFFFFFF00 passes.
				if ( found0 )
					return false;
			}
			nn = nn << 1;
		}
		
		return true;
	}
	
    /**
     * Parses a prefix length given as a decimal string and answers the
     * matching subnet mask in the form "#.#.#.#".
     * If the string is not a number, answer an empty string.
     * @param mask a prefix length in String form.
     * @return String
     */
    public static String parsePrefixToMask( String mask )
    {
    	int len = 0;
        int u;
		try
		{
			u = Integer.parseInt(mask); 
		}
		catch( Exception e)
		{
			// Any parse failure, including a null string, answers "" rather than throwing.
			return "";
		}
		if ( u < 0 || u > Integer.SIZE )
			return "";
		return prefixToMaskString(u);
    }
    
	/**
	 * Answer in a String of the form "#.#.#.#" the subnet mask defined by a 
	 * left-side sequence of fixed mask bits of length <code>prefixLength</code>.
	 * @param prefixLength
	 * @return String
	 */
    public static String prefixToMaskString(int prefixLength)
    {
    	String s = "";
    	int u = prefixLength / 8;
    	int i; int j;
    	
       	for (j=0 ; j<u ; j++)
			s += "255.";

		i = prefixLength % 8;
		if (i>0)
		{
			u++;
			switch(i)
    		{
      			case 1: s += "128.";
      					break;
      			case 2: s += "192.";
      					break;
      			case 3: s += "224.";
      					break;
      			case 4: s += "240.";
      					break;
      			case 5: s += "248.";
      					break;
      			case 6: s += "252.";
      					break;
      			case 7: s += "254.";
      					break;
			}
		}
		for (j=u ; j < 4 ; j++)
			s += "0.";
		s = s.substring(0,s.length()-1);
		return s;  	
    }
}
