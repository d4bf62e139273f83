package com.cisco.pdm.pdmdata;

import java.util.StringTokenizer;

/** A class to hold an IP address as its octets.
  */
public class IpAddress implements Cloneable, Comparable {
    public static final String ANY_ADDRESS = "0.0.0.0";
    /**
     * ANY and LOOPBACK are shared mutable instances; setOctet or reset on them changes them for
     * every user.
     */
    public static final IpAddress ANY = new IpAddress (ANY_ADDRESS);
    public static final String LOOPBACK_STRING = "127.0.0.1";
    public static final IpAddress LOOPBACK = new IpAddress (LOOPBACK_STRING);

    String ERROR_PREFIX = "Cannot construct IP address from string ";

    /**
     * An empty address keeps all-zero octets and values, so it prints and compares like 0.0.0.0.
     */
    boolean empty = false;
    int[] octets = new int[4];
    int value;     // 32-bit integer value of address
    long longValue; // unsigned value of address held in a long

    /** Generate address of network based on IP address of host and subnet mask. 
      * @param host Address of host in network
      * @param sub Subnet mask which defines network
      * @throws NumberFormatException if invalid octet value
      */
    public IpAddress (IpAddress host, SubnetMask sub)
	throws NumberFormatException {
	// Each octet is masked separately; value and longValue must be rebuilt afterwards, as every
	// mutator here does.
	octets[0] = host.octets[0] & sub.octets[0];
	octets[1] = host.octets[1] & sub.octets[1];
	octets[2] = host.octets[2] & sub.octets[2];
	octets[3] = host.octets[3] & sub.octets[3];
	value = (octets [0] << 24) + (octets [1] << 16) 
	    + (octets [2] << 8) + octets [3];
	longValue = toLong ();
    }

    /** Constructor from String.
      * Allowed format is d.d.d.d where d is decimal octet value.
      * @param s String containing IP address in dotted decimal format
      * @exception NumberFormatException Invalid octet value
      */
    public IpAddress (String s) throws NumberFormatException { 
	if ((s == null ) || (s.equals (""))) {
	    empty = true;
	    return;
 	}
	// The octets are already zero from their initializer. "0" is accepted as shorthand for
	// 0.0.0.0.
	if (s.equals ("0.0.0.0") || s.equals ("0")) {
	    value = 0;
	    longValue = (long)0;
	    return;
	}
	// StringTokenizer skips empty tokens, so "1..2.3.4" would yield four tokens; the dot count
	// rejects it, as it does a trailing dot.
	if (countDots (s) > 3) {
	    throw new NumberFormatException (ERROR_PREFIX + s);
	}
	StringTokenizer st = new StringTokenizer (s, ".");
	int tempVal;
	for (int i = 0; i < 4; i++) {
	    if (!st.hasMoreTokens()) {
		throw new NumberFormatException (ERROR_PREFIX + s);
	    }
	    // parseInt accepts a minus sign, so "-1" parses; the range check below rejects it.
	    tempVal = Integer.parseInt (st.nextToken (), 10);

	    if (tempVal < 0 || tempVal > 255) {
		throw new NumberFormatException (ERROR_PREFIX + s);
	    }
	    octets [i] = tempVal;
	}
	value = (octets [0] << 24) + (octets [1] << 16) 
		    + (octets [2] << 8) + octets [3];
	longValue = toLong ();
	if (longValue < 0) {
	    System.out.println ("1:" + longValue + " " + s + " " + octets[0] + 
		" " + octets[1] + " " + octets[2] + " " + octets[3]);
	}
	// Fewer than four parts fail inside the loop; more than four fail here.
	if (st.hasMoreTokens ()) {
	    throw new NumberFormatException (ERROR_PREFIX + s);
	}
    }

    /** Constructor from four octets.
      */
    public IpAddress (int octet1, int octet2, int octet3, int octet4) {
	// Octets are stored as given, without range checks; only an octet outside 0-255 can make
	// longValue negative.
	octets[0] = octet1;
	octets[1] = octet2;
	octets[2] = octet3;
	octets[3] = octet4;
	value = (octets [0] << 24) + (octets [1] << 16) 
	    + (octets [2] << 8) + octets [3];
	longValue = toLong ();
	if (longValue < 0) {
	    System.out.println ("2:" + longValue);

	}
    }

    /** Constructor from int.
        The (explicit) int value is converted to its octet equivalent.
      * @param v The value of the IP address as a 32-bit integer value.
      */
    public IpAddress (int v) {
	value = v;
	// Unsigned shifts and masking keep each octet in 0-255 even when v is negative; for example,
	// -1062731519 gives 192.168.1.1.
	octets[3] = value & 0xFF;
	octets[2] = (value >>> 8) & 0xFF;
	octets[1] = (value >>> 8 * 2) & 0xFF;
	octets[0] = (value >>> 8 * 3) & 0xFF;
	longValue = toLong ();
	if (longValue < 0) {
	    System.out.println ("3:" + longValue + " " + octets[0] +
		" " + octets[1] + " " + octets[2] + " " + octets[3]);
	}
    }

    /** Constructor with no args, representing an empty address.
      *  
      */
    public IpAddress () {empty = true;}

    /** Return copy of object.
     */
    public Object clone() {
	IpAddress result = null;
	try {
	    result = (IpAddress)super.clone();
	}
	catch (CloneNotSupportedException e) { e.printStackTrace();
	}
	// super.clone copies the array reference, so a fresh array keeps setOctet on the copy from
	// changing this one.
	result.octets = (int[])octets.clone();
	return result;
    }

    /** Return string representation of IP address in dotted 
      * decimal format.
      */
    public String toString() {
	return String.valueOf (octets[0]) + "." + String.valueOf (octets[1]) + 
	    "." + String.valueOf (octets[2]) + "." + String.valueOf (octets[3]);
    }

    /** Compare value of this address with another.
      * Comparison is based on value of address as a long.
      * @param add IpAddress to be used in comparison.
      * @return -1, 0 or 1, depending on whether this address is less
      * than, equal to, or greater than parameter.
      */
    public int compareValue (IpAddress add) {
	return (longValue < add.longValue) ? (-1)
	    : ((longValue == add.longValue) ? 0 : 1);
    }

    public int compareTo (Object o) {
	// Throws ClassCastException for an argument that is not an IpAddress.
	return compareValue ((IpAddress)o);
    }

    /** Get value of a single octet.
      * @param index Index of octet in address (0 to 3).
      * @return Decimal value of octet.
      */
    public int getOctet (int index) {
	return octets [index];
    }

    /** 
      * Test whether address is empty (undefined).
      */
    public boolean isEmpty () {
	return empty;
    }
    
    /** Set address to empty (i.e. undefined).
      */
    public void reset() {
	// Octets and values are zeroed so an empty address still prints and compares as 0.0.0.0.
	octets[0] = 0;
	octets[1] = 0;
	octets[2] = 0;
	octets[3] = 0;
	value = 0;
	longValue = 0;
	empty = true;
    }

    /** Set value of a single octet of the address.
      * @param index Index of octet in address (range 0 - 3).
      * @param octet Value of octet (range 0 - 255).
      */
    public void setOctet (int index, int octet) {
	// This clears the empty flag but does not check the index or the octet range.
	octets [index] = octet;
	empty = false;
	value = (octets [0] << 24) + (octets [1] << 16) 
	    + (octets [2] << 8) + octets [3];
	longValue = toLong ();
    }

    /** Calculate the first (or network) address in a network
      * of which this address is a member, given a netmask.
      * @param mask The netmask tuple.
      * @return The IPAddress tuple for the base address contained in
      * this one.
      */
    public IpAddress and (SubnetMask mask) {
        int tmp = value;
        int andval =  tmp & mask.intValue();
        // When masking changes nothing, this same instance is returned, not a copy; mutating the
        // result mutates this address.
        if (andval == value) {
            return this;
        }
        return new IpAddress(andval);
    }

    /** Calculate first host address in a network
      * of which this address is a member, given a netmask.
      * @param mask The netmask tuple.
      * @return An IpAddress tuple for the first host address.
      */
    public IpAddress firstHost(SubnetMask mask) {
        return new IpAddress(and(mask).getIntValue() + 1);
    }

    /** Calculate the broadcast address for a network
      * of which this address is a member, given a netmask.
      * The broadcast address is represented by all ones in the variable part
      * of an IP address, and is formed by ORing the base network address
      * with the complement of the network mask.
      * @param mask The netmask tuple.
      * @return The IPAddress tuple for the broadcast address in the
      * network of which this address is a member.
      */
    public IpAddress broadcast(SubnetMask mask) {
        int tmp = value;
        int complement = ~(mask.intValue());
        return new IpAddress(tmp | complement);
    }

    /** Calculate last address in a network
      * of which this address is a member, given a netmask.
      * @param mask The netmask tuple.
      * @return An IpAddress tuple for the last host address.
      */
    public IpAddress lastHost(SubnetMask mask) {
        return new IpAddress((broadcast(mask).getIntValue() - 1));
    }

    /** Calculate number of addresses within range.
      * @param last Last address in range.
      */
    public long countTo(IpAddress last) {
        return last.longValue - longValue + 1;
    }

    /** Test whether supplied string represents 
      * the same address as this object.
      * @param address Address in string form (xxx.xxx.xxx.xxx).
      */
    public boolean equalsString (String address) {
	return toString ().equals (address);
    }

    /** Test whether supplied IpAddress object represents 
      * the same address as this one.
      * @param address Address as an IpAddress object.
      */
    public boolean equalsAddress (IpAddress address) {
	if (address == null) {
	    return false; 
	}
	if (empty && address.empty) {
	    return true; 
	}
	return longValue == address.longValue;
    } 
    
    public boolean equals(Object obj) {
    	if (!(obj instanceof IpAddress)) {
    		return false;
    	}
    	return this.equalsAddress((IpAddress) obj);
    }
    
    public int hashCode() {
    	// Hashing the dotted string stays in line with equals, because an empty address also
    	// prints as 0.0.0.0.
    	return this.toString().hashCode();
    }

    /** Test whether this address is greater or equal to
      * address given as a parameter.
      * @return true if this address is >= parameter.
      */
    public boolean isGreaterOrEqual (IpAddress other) {
        return (longValue >= other.longValue);
    }

    /** Test whether this address is strictly greater than (i.e. not equal to)
      * address given as a parameter.
      * @return true if this address is > parameter.
      */
    public boolean isGreater (IpAddress other) {
        return (longValue > other.longValue);
    }

    /** Test whether this address is less than
      * address given as a parameter.
      * @return true if this address is < parameter.
      */
    public boolean isLess (IpAddress other) {
        return (longValue < other.longValue);
    }

    /** Test whether this address is less than or equal to
      * address given as a parameter.
      * @return true if this address is <= parameter.
      */
    public boolean isLessOrEqual (IpAddress other) {
        return (longValue <= other.longValue);
    }

    /** Get 32-bit integer representation of this IP address.
     */
    public int getIntValue () {
	return value;
    }

    /** Call finalize(), ignoring anything it throws.
      */
    public void finalizeQuietly () {
	try { finalize (); }
	catch (Throwable t) {}
    }

    /**
     * Counts dots but stops after five searches, so the result is capped at 4; that is enough for
     * the greater-than-3 test.
     */
    private static int countDots (String s) {
	int dots = 0;
	final String dot = ".";
	int start = 0;  
	int sLen = s.length ();

	do {
	    // indexOf returns -1 when no dot is left; the increment then makes start 0, which ends the
	    // loop.
	    start = s.indexOf (dot, start);
	    ++dots;
	} while ((++start >= 1) && (start <= sLen) && 
	dots < 5);
	return --dots;
    }

     /** Test whether string parameter represents a valid IP address.
       * @param s String containing IP address in dotted decimal format.
       * @return true if valid address supplied.
       */
    public static boolean isValidAddress (String s) {
	if ((s == null ) || 
	    (s.equals (""))) {
		return false;
	}
	if (s.equals ("0.0.0.0") || s.equals ("0")) {
		return true;
    	}
	
	StringTokenizer st = new StringTokenizer (s, ".");
	// Both the token count and the dot count are needed, because the tokenizer ignores empty
	// parts.
	if (st.countTokens () != 4) {
	    return false;
	}

	if (countDots (s) > 3) {
	    return false;
	}
	int tempVal;

	for (int i = 0; i < 4; i++) {
	    try { tempVal = Integer.parseInt (st.nextToken (), 10); }
	    catch (NumberFormatException e) {
		return false;
	    }

	    if (tempVal < 0 || tempVal > 255) {
		return false;
	    }
	}
	return true;
    }

     /** Test whether string parameter represents a valid IP address.
       * If it is valid, return IpAddress object representing address.
       * @param s String containing IP address in dotted decimal format.
       * @return IpAddress object, or null if string does not represent
       * valid IP address.
       */
    public static IpAddress parseAddress (String s) {
 	// Once this check passes, the constructor below cannot throw for s.
 	if (!isValidAddress (s)) {
    		return null;
    	}
	IpAddress a = new IpAddress (s);
	if ((s == null ) || 
	    (s.equals (""))) {
		return null;
	}
	if (s.equals ("0.0.0.0") || s.equals ("0")) {
		return a;
    	}
	StringTokenizer st = new StringTokenizer (s, ".");
	int tempVal;
	for (int i = 0; i < 4; i++) {
	    if (!st.hasMoreTokens ()) {
		return null;
	    }
	    try { tempVal = Integer.parseInt (st.nextToken (), 10); }
	    catch (NumberFormatException e) {
		return null;
	    }

	    if (tempVal < 0 || tempVal > 255) {
		return null;
	    }
	}
	return a;
    }

    /** Test whether an address is unchanged when masked with the
      * subnet mask given as the second parameter.
      */
    public static boolean isInNetwork (String add, String net) {
        try {
            IpAddress host = new IpAddress (add);
            // True only when the address has no host bits set under the mask; a malformed address
            // or mask gives false.
            if (host.equalsAddress (host.and (new SubnetMask (net)))) {
               return true;
            }
            else {
                return false;
            }
        }
        catch (NumberFormatException e) {
            return false; }
    }

    public boolean isLoopback() {
        // The byte cast and & 255 leave an in-range octet unchanged, so any 127.x.x.x counts as
        // loopback.
        byte b = (byte)(octets[0]);
        int i = b&255;
        return i == 127;
    }

    public boolean isInSameSubnet (String subnet) {
        // Host and zero masks are rejected. Otherwise this is true only when this address is the
        // network address under that mask.
        if (subnet == null || 
            subnet.equals ("255.255.255.255") || 
            subnet.equals ("0.0.0.0")) {
            return false;
        }
        try {
            return this.equalsAddress (this.and (new SubnetMask (subnet)));
        }
        catch(NumberFormatException nfe) {
            return false;  // Problem with subnet format.
        }
    }

    public boolean isBroadcastOf (String subnet) {
        // True only when every host bit of this address is set under the mask; host and zero masks
        // give false.
        if (subnet == null || 
            subnet.equals ("255.255.255.255") || 
            subnet.equals ("0.0.0.0")) {
            return false;
        }
        try {
            return this.equalsAddress (this.broadcast (new SubnetMask (subnet)));
        }
        catch(NumberFormatException nfe) {
            return false; }    // Problem with subnet format.
    }

   /** Test whether this address is a member of the subnet described
     * by the supplied address and subnet mask parameters.
     * Returns false for parameters which represent broadcast or net
     * addresses.
     * @return boolean 
     */
     public boolean isSubnetOf(IpAddress ip, SubnetMask subnet) {
        if (ip == null || subnet == null ||
            subnet.isAllOnes() || 
            subnet.isAllZeros()) {
            return false;
        }
        IpAddress firstAddress = ip.firstHost(subnet);
        IpAddress lastAddress = ip.lastHost(subnet);
        return (isGreaterOrEqual(firstAddress) &&
                isLessOrEqual(lastAddress));
     }

    /** Calculate the broadcast address from an address and a subnet mask,
      * octet by octet.
      */
    public static IpAddress broadcastOf(IpAddress ip, SubnetMask subnet) 
        throws NumberFormatException {
        int[] octets2 = new int [4];
	// XOR with 255 inverts a mask octet; for in-range octets the result matches broadcast().
	octets2[0] = ip.octets[0] | (subnet.octets[0] ^ 255);
	octets2[1] = ip.octets[1] | (subnet.octets[1] ^ 255);
	octets2[2] = ip.octets[2] | (subnet.octets[2] ^ 255);
	octets2[3] = ip.octets[3] | (subnet.octets[3] ^ 255);
	return new IpAddress (octets2[0],octets2[1],
            octets2[2],octets2[3]);
    }

    /** Test whether an address has the marked flag set.
      */
    public boolean isMarked() { return marked; }

    /** Set the marked flag of an address.
      */
    public void setMarked(boolean b) { marked = b; }

    /** Unsigned value of the address as a long.
      */
    private long toLong() {
	// Casting before shifting keeps the result unsigned: 192 << 24 as a long is 3221225472, not
	// negative.
	return ((long)octets [0] << 24) + ((long)octets [1] << 16) 
	    + ((long)octets [2] << 8) + octets [3];
    }

    /**
     * This flag is not part of equals or hashCode; clone copies it.
     */
    private boolean marked;
}
