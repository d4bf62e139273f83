package com.cisco.ipcalc.net;

import java.util.StringTokenizer;

/**
 * <p>This class represents an IPv4 address.</p>
 * <p>Constructors take a string or the four octets of a dotted decimal
 * address.  A null or zero-length string gives an empty address; "0" or
 * "0.0.0.0" gives the value 0.0.0.0.</p>
 * <p>Note all operations are defined without regard to
 * whether the underlying hardware is "big-endian" or "little-endian."
 * In fact, floating-point values are never used by this class.</p>
 * <p>For efficiency, the packed and unsigned values are computed at
 * construction time and recomputed when the value of the address
 * is modified.</p>
 */
public class IpAddress 
	extends IpAddress2
    implements Cloneable
{
	/**
	 * Dotted decimal and its packed form are kept consistent by every constructor and setter that
	 * changes octets.
	 */
	public static final String ZERO_ADDRESS_STRING = "0.0.0.0";
	public static final IpAddress ZERO_ADDRESS = new IpAddress(ZERO_ADDRESS_STRING);
	
	public final static String LOOPBACK_STRING = "127.0.0.1";
	public static final IpAddress LOOPBACK_ADDRESS = new IpAddress(LOOPBACK_STRING);
	
	/** 
	 * In the event of errors during the construction of an IpAddress
	 * from a String, assign this prefix to the exception's String text.
	 */
	String errorPrefix = "Cannot construct IP address from string ";
	
    /**
     * True only after a null or "" string, the no-argument constructor or reset. An empty address
     * still has value 0.
     */
    boolean empty;
	int octets[] = new int[4];
	int packedValue;
	/** unsignedValue is the address value in long form to avoid problems
	 * that can occur in math on signed ints.
	 */
	long unsignedValue;

    /** marked flag of this address */
    boolean marked;  
	
	/** 
	 * <p>Construct a new IpAddress from an existing one by applying a
	 * subnet mask with a logical "&" on each octet.  For example,
	 * applying 255.255.255.0 keeps the first three octets and zeroes
	 * the last one.
	 * </p><p>
	 * This is mainly useful in finding a subnet's address.
	 * </p>
	 */
	public IpAddress(IpAddress host, SubnetMask subnetMask) 
		throws NumberFormatException
	{
	    empty = false;
		// The host must not be null. An empty host contributes zero octets.
		octets[0] = host.octets[0] & subnetMask.octets[0];
		octets[1] = host.octets[1] & subnetMask.octets[1];
		octets[2] = host.octets[2] & subnetMask.octets[2];
		octets[3] = host.octets[3] & subnetMask.octets[3];
		packedValue =	( octets[0] << 24 ) + ( octets[1] << 16 ) +
						( octets[2] << 8 ) + octets[3];	
		unsignedValue = computeUnsigned();
	}

    /**
     * Makes an IP Address out of the dotted decimal string representation.
     * This type of address has the familiar four bytes in dotted
     * decimal form.  If the string is "0" or "0.0.0.0", the value 0.0.0.0
     * is assumed.  Null or empty strings
     * are constructed in an "empty" state.
     *
     * @param    address an address in dotted decimal form
     */
    public IpAddress(String address)
        throws NumberFormatException
    {
        StringTokenizer	tokenizer;
        int number;
        int index = 0;
        
        empty = false;

		if ( ( address == null ) || address.equals( "" ) )
		{
		    empty = true;
			return;
		}

		// Shortcut path: the octets stay at their initial zeros.
		if ( ( address.equals("0.0.0.0") ) || ( address.equals("0") ) )
		{
			packedValue = 0;
			unsignedValue = 0;
			return;
		}

        // StringTokenizer skips empty tokens and a trailing dot, so only this count rejects forms
        // like "1.2.3.4." or "1..2.3.4".
        if ( countDots( address ) > 3 )
        	throw new NumberFormatException( errorPrefix + address );

		tokenizer = new StringTokenizer( address, "." );

        while ( index < 4 )
        {
        	if (! tokenizer.hasMoreTokens() )
        		throw new NumberFormatException( errorPrefix + address );

			// A non-numeric part throws NumberFormatException straight to the caller.
			number = Integer.parseInt(tokenizer.nextToken(), 10);
			if ( ( number < 0 ) || ( number > 255 ) )
            	throw new NumberFormatException( errorPrefix + address );

            octets[index++] = number;
        }
		
		packedValue =  (	( octets[0] << 24 ) + ( octets[1] << 16 ) +
							( octets[2] << 8 ) + octets[3] );							
		unsignedValue = computeUnsigned();	
		if ( unsignedValue < 0 )
			System.out.println(
			"1:" + unsignedValue + " " + address
				+ " " + octets[0]
				+ " " + octets[1]
				+ " " + octets[2]
				+ " " + octets[3]
				);
        if ( tokenizer.hasMoreTokens() )
        	throw new NumberFormatException( errorPrefix + address );
    }

    /**
     * Makes an IP Address from the four numeric bytes in its dotted decimal
     * representation.
     * The four arguments are not checked against their 255 upper bounds.
     * 
     * @param    a the most significant byte (high-order eight bits)
     * @param    b the second most significant byte of the address
     * @param    c the third most significant byte of the address
     * @param    d the least significant byte (low-order eight bits)
     */
    public IpAddress( int a, int b, int c, int d)
    {
        empty = false;
		octets[0] = a;
		octets[1] = b;
		octets[2] = c;
		octets[3] = d;
		
		packedValue = 	(	( octets[0] << 24 ) + ( octets[1] << 16 ) +
							( octets[2] << 8 ) + octets[3] );
		
		unsignedValue = computeUnsigned();		
		
		if ( unsignedValue < 0 )
			System.out.println("2:" + unsignedValue);
    	}
	
	/**
	 * Makes an IpAddress from the four bytes of the integer, the most
	 * significant byte becoming octet 0.
	 * @param aPack packed address value in default representation of Java 
	 */
	public IpAddress( int aPack )
	{
		// Each mask keeps one byte. For example, 0xC0A80101 gives 192.168.1.1. The empty flag
		// stays false.
		packedValue = aPack;
		octets[3] = aPack & 0x000000ff;
		aPack = aPack >>> 8;
		octets[2] = aPack & 0x000000ff;
		aPack = aPack >>> 8;
		octets[1] = aPack & 0x000000ff;
		aPack = aPack >>> 8;
		octets[0] = aPack & 0x000000ff;

		unsignedValue = computeUnsigned();		
		
		if ( unsignedValue < 0 )
			System.out.println(
					"3:" + unsignedValue
					+ " " + octets[0]
					+ " " + octets[1]
					+ " " + octets[2]
					+ " " + octets[3]
					);
	}
		
	/**
	 * Constructs an empty address with octets 0.0.0.0.
	 */
    public IpAddress() {
		empty = true;
	}
	
	/**
	 * Overridden clone accounts for the fact that the octets
	 * array belongs to this one instance and must be copied.
	 * @return Object
	 */
    public Object clone()
    {
        IpAddress adr = null;

        try
        {
            // The superclass copy is field by field, so without the next step the clone would
            // share the octets array. setOctet on one copy would then change the other.
            adr = (IpAddress) super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        adr.octets = this.octets.clone();

        return (Object) adr;
    }

    /**
	 * Answers the familiar form with dots.
	 * 
	 * @return    String
	 */
    public String toString()
    {
       return String.valueOf(octets[0]) + "." + String.valueOf(octets[1]) + "."

			  + String.valueOf(octets[2]) + "." + String.valueOf(octets[3]);

    }

    /**
     * Answers the value of a specified octet;
     * the valid range is 0..3.
     * 
     * @param   ordinal from 0..3
     * @return  integer value from 0 to 255
     */
    public int getOctet(int ordinal)
    {
		// An ordinal outside 0..3 throws ArrayIndexOutOfBoundsException.
		return this.octets[ordinal];
    }

    /**
     * Answers true if this address is empty.
     * 
     * @return  boolean
     */
    public boolean isEmpty()
    {
		return empty;
    }

    /**
     * Empties the contents of this address and sets value to 0.0.0.0
     */
    public void reset()
    {
		octets[0] = 0;
		octets[1] = 0;
		octets[2] = 0;
		octets[3] = 0;
		packedValue = 0;
		unsignedValue = 0;
		empty = true;
    }

    /**
     * Assigns a value to an octet of this address; the valid range is 0..3.
     * Updates all supporting fields.
     * 
     * @param  ordinal	which octet, i.e., 0..3
     * @param  value	integer from 0 to 255
     */
    public void setOctet( int ordinal, int value)
    {
		// There is no range check, and the empty flag is left unchanged. Packed and unsigned
		// values are rebuilt so comparisons follow the new octet.
		octets[ordinal] = value;
		packedValue =	( octets[0] << 24 ) + ( octets[1] << 16 ) +
						( octets[2] << 8 ) + octets[3];	
		unsignedValue = computeUnsigned();
    }

    /**
     * Answer the network address (lowest number) of this address if the
     * given subnet mask is applied to it.  If the resulting network address
     * is the same as this one, answer this "short circuit."
     * 
     * @param    mask SubnetMask
     * @return   IpAddress
     */
    public IpAddress getNetworkAddress(SubnetMask mask)
    {
        int networkAddress = packedValue;
        int maskValue = mask.getPackedValue();
		int andaddr = networkAddress & maskValue;
        if (andaddr == networkAddress )
        	return this;
        return new IpAddress( networkAddress & maskValue );
    }

    /**
     * Answer the first address of this one if the given subnet mask
     * is applied.  This first address is always the networkAddress + 1
     * The subnet mask is first applied (as if getNetworkAddress were invoked).
     * 
     * @param    mask SubnetMask
     * @return   first address in the subnet
     */
    public IpAddress getFirstAddress( SubnetMask mask )
    {
    	IpAddress networkAddress = getNetworkAddress( mask );
    	return new IpAddress( networkAddress.getPackedValue() + 1 );
    }

    /**
     * Computes and answers the broadcast address of this IP address
     * by setting all bits that the specified subnet mask leaves variable.
     * 
     * @param    mask SubnetMask
     * @return   the broadcast address of this subnet
     */
    public IpAddress getBroadcastAddress(SubnetMask mask)
    {
        int networkAddress = packedValue;
        return new IpAddress( networkAddress | ~mask.getPackedValue() );
    }

    /**
     * Answer the last address of this one if the given subnet mask applied.
     * This last address is always the broadcastAddress + -1
     * The subnet mask is first applied (as if getBroadcastAddress were invoked).
     * 
     * @param    mask SubnetMask
     * @return   last address in the subnet
     */
    public IpAddress getLastAddress( SubnetMask mask )
    {
    	IpAddress broadcastAddress = getBroadcastAddress( mask );
    	return new IpAddress( broadcastAddress.getPackedValue() - 1 );
    }

    /**
     * Answer the number of addresses from this address up to and including
     * another address, computed from the unsigned values.
     * This is only meaningful if the "other" address is not below this one.
     * 
     * @param    other IpAddress
     * @return   number of addresses spanned by the two addresses
     */
    public long countAddressesTo(IpAddress other)
    {
    	return other.getUnsignedValue() - this.getUnsignedValue() + 1;
    }

    /**
     * Answer True if the string representation of the address is the same as the
     * given address.
     * 
     * @param t String containing an address in dotted decimal form
     * @return boolean true if exact string match on dotted decimal form of this address
     */
    public boolean equalsString(String t)
    {
        return this.toString().equals(t);
    }

    /**
     * Answer true if both this address and the "other" address are empty
     * or represent the same address.  They are not necessarily the same
     * object, however.
     * 
     * @param    other IpAddress
     * @return   true if both addresses represent the same IP address
     */
    public boolean sameAddress( IpAddress other )
    {
        if ( other == null )
            return false;
        // If only one side is empty, the values are compared, so an empty address matches 0.0.0.0.
        if ( this.empty && other.empty )
            return true;
        return this.unsignedValue == other.unsignedValue;
    }

    /**
     * Answer true if this object and the "other" object are both IpAddress
     * objects and represent the same address.
     * 
     * @see #sameAddress(IpAddress)
     */
    public boolean equals( Object other )
    {
    	if ( ! ( other instanceof IpAddress ) )
    		return false;
    	return sameAddress( (IpAddress) other );
    }
    
    /**
     * Overriden hashCode returns the hashCode of the IP address's string
     * form.
     * 
     */
    public int hashCode()
    {
    	return toString().hashCode();
    }
    
    
    /**
     * Answer true if the unsigned value of this address is greater than or
     * equal to that of the given address.
     */
    public boolean isAtLeast( IpAddress other)
    {
    	return this.unsignedValue >= other.unsignedValue;
    }

    /**
     * Answer true if the unsigned value of this address is higher than that
     * of the given address.
     */
    public boolean isAbove( IpAddress other)
    {
        return this.unsignedValue > other.unsignedValue;
    }

    /**
     * Answer true if the unsigned value of this address is lower than that
     * of the given address.
     */
    public boolean isBelow(IpAddress other)
    {
        return this.unsignedValue < other.unsignedValue;
    }

    /**
     * Answer true if the unsigned value of this address is lower than or
     * equal to that of the given address.
     */
    public boolean isAtMost(IpAddress other)
    {
        return this.unsignedValue <= other.unsignedValue;
    }

    /**
     * Answers a 32-bit packed representation of the numeric
     * value, stored as an int.
     * @return	int
     */
    public int getPackedValue()
    {
        return packedValue;
    }

    /**
     * Answers the address value as a non-negative long.
     * This value is useful for
     * comparison operations such as, "isAbove," which anticipate unsigned
     * values to be present.
     * @return	long
     */
    public long getUnsignedValue()
    {
        return unsignedValue;
    }

	/**
	 * Answers the number of dots in the string, counting at most four.
	 */
    private static int countDots(String adr)
    {
        int index = 0;
        int numberOfDots = 0;
        int length = adr.length();
        String boundary = ".";

        do
        {
            index = adr.indexOf(boundary, index);
            numberOfDots++;
        }
        while ((++index >= 1) && (index <= length) && (numberOfDots < 5));

        // the last pass is the search that found no further dot
        return --numberOfDots;    
    }

    /**
     * Determine if the passed string represents a valid IP address.
     * Note that null or empty strings are rejected, while "0" and
     * "0.0.0.0" are accepted.
     * 
     * @param    address an address in String form
     * @return   true if the address is a valid IP address.
     */
    public static boolean isValidAddress(String address)
    {
        StringTokenizer tokenizer;
        int index = 0;
        int number;
        
		if ( ( address == null ) || address.equals( "" ) )
            return false;

		if ( ( address.equals("0.0.0.0") ) || ( address.equals("0") ) )
		{
			return true;
		}

		tokenizer = new StringTokenizer(address, ".");
		// The token count catches too few parts, and the dot count catches extra dots that the
		// tokenizer would skip.
		if (tokenizer.countTokens() != 4)
			return false;
		
        if ( countDots( address ) > 3 )
        	return false;

        while ( index<4 )
        {
            try{
            
        	number = Integer.parseInt(tokenizer.nextToken(), 10);
        	
			if ( ( number < 0 ) || ( number > 255 ) )
            	return false;
			index++;
			}
            catch(NumberFormatException e){
            	// A non-numeric part answers false instead of throwing.
            	return false;
            }
        }
        return true;
    }
    
    /**
     * Answer the IP address represented by the string.  Note that "0" and
     * "0.0.0.0" are accepted, while null or empty strings are not.
     * 
     * @param    address an address in String form
     * @return   a new instance of an address if parseable, null otherwise
     */
    public static IpAddress parseAddress(String address)
    {
        if ( ! isValidAddress( address ) )
        	return null;
		// Validity was checked just above, so this constructor does not throw here.
		IpAddress ip = new IpAddress( address );

        if ( ( address == null ) || address.equals( "" ) )
            return null;

		if ( ( address.equals("0.0.0.0") ) || ( address.equals("0") ) )
		{
			return ip;
		}

		StringTokenizer tokenizer = new StringTokenizer(address, ".");
		int index = 0;

        while ( index<4 )
        {
        	if (! tokenizer.hasMoreTokens() )
        		return null;

        	int number;
			try
			{
				number = Integer.parseInt(tokenizer.nextToken(), 10);
			}
			catch(NumberFormatException e)
			{
				return null;
			}
			if ( ( number < 0 ) || ( number > 255 ) )
            	return null;
			index++;
        }

        return ip;
    }

    /**
     * Answers true if the "ip" address is its own network address when the
     * "subnet" string is applied as a subnet mask.
     */
    public static boolean isInSubnet( String ip, String subnet )
    {
		// Bad text answers false. A null or "" ip is an empty address of value 0, which is its own
		// network address, so it answers true.
		try
		{
			IpAddress host = new IpAddress( ip );
			if ( host.sameAddress( host.getNetworkAddress( new SubnetMask( subnet ) ) ) )
				return true;
		}
		catch( NumberFormatException e )
		{
		}
		return false;
    }
    
    /** 
     * Answer a new IP address instance constructed 
     * by logically ORing an address value with the bitwise-inverted
     * form a subnet mask.
     * 
     * @param host	the base address
     * @param wildcardMask a mask to be inverted and bitwise-ORed with the host bits.
     * 
     * @return	the modified IP address
     *
     */
    public static IpAddress orWithInverseMask(
        IpAddress host, SubnetMask wildcardMask) 
        throws NumberFormatException
    {
    	int nn[] = new int[4];
    	
    	nn[0] = host.octets[0] | (wildcardMask.octets[0] ^ 0x000000ff);
    	nn[1] = host.octets[1] | (wildcardMask.octets[1] ^ 0x000000ff);
    	nn[2] = host.octets[2] | (wildcardMask.octets[2] ^ 0x000000ff);
    	nn[3] = host.octets[3] | (wildcardMask.octets[3] ^ 0x000000ff);

    	return new IpAddress( nn[0], nn[1], nn[2], nn[3] );
    }
                
	/**
	 * Answer true if this network address is marked.
	 * 
	 * @return	true if the object is marked
	 */
	public boolean isMarked()
	{
		return marked;
	}

	/**
	 * Mark this network address as true, or false.
	 * 
	 * @param isMarked <code>true</code> if this address is to be marked,
	 *   <code>false</code> otherwise.
	 */
	public void setMarked( boolean isMarked )
	{
		marked = isMarked;
	}
	
	private long computeUnsigned()
	{
		return ((long)octets[0] << 24)
				+ ((long)octets[1] << 16)
				+ ((long)octets[2] << 8)
				+ octets[3];		
	}
}
