/*
 * Represents an IPv4 or IPv6 network mask on top of IpAddress. IPv4 masks keep their four-byte
 * value and derive a prefix length by counting trailing zero bits, while IPv6 masks store the
 * prefix length, build a 16-byte image from it in fillBits and print as that number. Static
 * helpers convert prefix lengths to dotted strings, validate mask strings and test bit contiguity.
 * sameMaskAs and mask-to-mask compareTo go through the prefix length; width checks do so only for
 * two IPv6 masks.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.NetworkMask;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class Netmask extends IpAddress {
         
    public static final String MASK_LABEL = "MASK";
   
    public static final Netmask BROADCAST_MASK = new Netmask("255.255.255.255");
                                                          
    public static final String BROADCAST_ADDRESS = "255.255.255.255";
    
    public static final Netmask ANY_MASK = new Netmask("0.0.0.0");

    public static final Netmask NULL_MASK = new Netmask((String)null);
    
    /**
     * HOST_MASK and EMPTY_MASK are IPv6 masks of prefix 128 and 0; isBroadcast and isAny use them
     * for IPv6 masks in place of BROADCAST_MASK and ANY_MASK.
     */
    public static final Netmask HOST_MASK = new Netmask(128, true);
    
    public static final Netmask EMPTY_MASK = new Netmask(0, true);
    
    private int  prefixLength;
    
    public static final String ANY_ADDRESS = "0.0.0.0";

    public static final long MIN_IPV4_VALUE = 0;

    public static final long MAX_IPV4_VALUE = 0xFFFFFFFFL;

    static
    {
        BROADCAST_MASK.setEnabled(false);
        ANY_MASK.setEnabled(false);
        NULL_MASK.setEnabled(false);
        HOST_MASK.setEnabled(false);
        EMPTY_MASK.setEnabled(false);
    }

    public Netmask(Netmask mask)
    {
        super(mask);
        // prefixLength lives only in this class, so it is copied here; copy and clone rely on
        // this.
        this.prefixLength = mask.prefixLength;
    }
    
    @JsonCreator
    public Netmask(@JsonProperty("ipString") String val) throws NumberFormatException
    {
        super(val);
    }

    public Netmask(String val, boolean prefix)
    {
        // With prefix true, val is a prefix length such as "64", not an address: the base is built
        // from "::" and the bytes are filled from the length, and non-numeric or out-of-range
        // input throws NumberFormatException.
        super(prefix ? "::" : val);
        if ( prefix )
        {
            ipv6 = true;
            prefixLength = Integer.parseInt( val);
            if ( prefixLength > 128 || prefixLength < 0 )
                throw new NumberFormatException( "Illegal number of bits for mask." );
            fillBits(prefixLength);
        }
    }
    
    public Netmask(int a, int b, int c, int d)
    {
        super(a, b, c, d);
    }

    public Netmask(IpAddress mask)
    {
        // Reads the first four bytes as unsigned values; a null mask gives 0.0.0.0.
        this(mask == null ? 0 : mask.getByte(0) & 255,
             mask == null ? 0 : mask.getByte(1) & 255,
             mask == null ? 0 : mask.getByte(2) & 255,
             mask == null ? 0 : mask.getByte(3) & 255);
    }

    public Netmask(long mask)
    {
        super(mask);
    }
    
    public Netmask(NetworkMask mask)
    {
        // IPv4 masks are reparsed from their string form; IPv6 ones keep only the prefix length
        // and rebuild the bytes from it.
        super( mask.isIpv6() ? "::" : mask.toString());
        if ( mask.isIpv6() )
        {
            ipv6 = true;
            prefixLength = mask.getPrefixLength();
            fillBits(prefixLength);
        }
    }
    
    public Netmask(int prefixLength)
    {
        this(((MIN_IPV4_VALUE - 1L) << (32 - prefixLength)) & MAX_IPV4_VALUE);
    }

    public Netmask(int prefixLength, boolean ipv6) throws NumberFormatException
    {
        super("::");
        this.ipv6 = true;

        // The range is checked before any bits are written.
        if (prefixLength > 128 || prefixLength < 0)
        {
            throw new NumberFormatException("Illegal number of bits for mask.");
        }

        this.prefixLength = prefixLength;
        fillBits(prefixLength);

    }
    
    private void fillBits(int prefixLength)
    {
        // Whole 0xFF bytes cover each full 8 bits and PREFIX_MASKS supplies the partial byte: for
        // 20, bytes 0 and 1 are 0xFF and byte 2 takes entry 4. The remainder test keeps 128 from
        // writing bytes[16].
        bytes = new byte[16];
        int fullBits = prefixLength / 8;
        int i = 0;
        for (; i < fullBits; i++)
        {
            bytes[i] = (byte)0xFF;
        }

        int remainingBits = prefixLength % 8;
        if ( remainingBits != 0)
            bytes[fullBits] = PREFIX_MASKS[remainingBits];
    }

    /**
     * Converts to a string. IPv6 masks are written as their prefix length.
     */
    public String toString()
    {
        if ( isIpv6() )
        {
            return Integer.toString(prefixLength);  
        }
        return super.toString();
    }    
    
    public boolean isBroadcast()
    {
        return isIpv6() ? HOST_MASK.sameMaskAs(this) : BROADCAST_MASK.sameMaskAs(this);
    }
    
    public boolean isAny()
    {
        return isIpv6() ? EMPTY_MASK.sameMaskAs(this) : ANY_MASK.sameMaskAs(this);
    }
    
    /**
     * Same only when both masks are the same family with equal prefix lengths; null is never the
     * same.
     */
    public boolean sameMaskAs(Netmask mask)
    {
        if (mask == null)
            return false;
        return isIpv6() == mask.isIpv6() && getPrefixLength() == mask.getPrefixLength();
    }
    
    public int compareTo(IpAddress ip)
    {
        if ( ip instanceof Netmask )
            return getPrefixLength() - ((Netmask)ip).getPrefixLength();
        return super.compareTo(ip);
    }

    public boolean isNarrowerThan(Netmask thatMask)
    {
        // Only two IPv6 masks compare by prefix length; any other pairing falls back to the
        // IpAddress value comparison, so for IPv4 a numerically greater mask counts as narrower.
        if ( isIpv6() && thatMask.isIpv6() )
            return prefixLength > thatMask.prefixLength;
        return isGreaterThan(thatMask);
    }
    
    public boolean isWiderThan(Netmask thatMask)
    {
        if ( isIpv6() && thatMask.isIpv6() )
            return prefixLength < thatMask.prefixLength;
        return isLessThan(thatMask);
    }
    /**
     * Gets the prefix length that represents this mask. Will return -1 if this
     * mask is not contiguous.
     * 
     */
    public int getPrefixLength()
    {
        if (isIpv6())
        {
            return prefixLength;
        }
        // A non-contiguous IPv4 mask has no prefix length and gives -1.
        if (!isContiguous(this))
            return -1;
        int numBits = 32;
        long value = numericValue;
        // Zero must return here, because the loop below would never end on a value that stays 0.
        if (numericValue == 0)
            return 0;
        // Strips one trailing zero bit per step: 0xFFFFFF00 loses 8 bits and gives 32 - 8 = 24.
        while (value%2 == 0)
        {
            numBits--;
            value >>= 1;
        }
        return numBits;
    }
    
    public static String prefixToMask(int prefixLength)
    {
        if ( prefixLength < 0 )
            return null;
        String maskAddr = "";
        int fullBits = prefixLength / 8;
        int i = 0;
        for (; i < fullBits; i++)
        {
            maskAddr += "255.";
        }

        int remainingBits = prefixLength % 8;
        if ( remainingBits > 0 )
        {
            // The partial octet counts toward the four, so padding starts after it.
            i++;
            switch (remainingBits)
            {
            case 1:
                maskAddr += "128.";
                break;
            case 2:
                maskAddr += "192.";
                break;
            case 3:
                maskAddr += "224.";
                break;
            case 4:
                maskAddr += "240.";
                break;
            case 5:
                maskAddr += "248.";
                break;
            case 6:
                maskAddr += "252.";
                break;
            case 7:
                maskAddr += "254.";
                break;
            }
        }
        for (; i < 4; i++)
        {
            maskAddr += "0.";
        }
        return maskAddr.substring( 0, maskAddr.length()-1);

    }

    
    public static Netmask classfulMaskOf(IpAddress address)
    {
        // compare the first octet unsigned
        int firstOctet = address.bytes[0] & 0xFF;
        if (firstOctet < 0x80)
            return new Netmask("255.0.0.0");
        else if (firstOctet >= 0x80 && firstOctet < 0xC0)
            return new Netmask("255.255.0.0");
        else if (firstOctet >= 0xC0 && firstOctet < 0xE0)
            return new Netmask("255.255.255.0");
        
        return new Netmask("255.255.255.255");
    }
    
    public static boolean isValidMask(String maskString)
    {
        if (!IpAddress.isValidAddress(maskString))
            return false;
        return isContiguousBits(new IpAddress(maskString).getLongValue());
    }
    
    public static boolean isValidMask( String mask, boolean isIpv6 )
    {
        if ( isIpv6 )
        {
            try
            {
                // For IPv6 the mask string is a bare prefix length from 0 to 128; non-numeric text
                // gives false rather than an exception.
                int prefixLength = Integer.parseInt(mask);
                return prefixLength >= 0 && prefixLength <= 128;
            }
            catch (NumberFormatException e)
            {
                return false;
            }
        }
        else
        {
            return isValidMask( mask );
        }
    }
    
    public static boolean isContiguous(Netmask mask)
    {
        return isContiguousBits(mask.getLongValue());
    }
    
    // check if there are non-contiguous 1 bits set in mask.
    public static boolean isContiguousBits(long mask)
    {
        boolean thereShouldBeNoMoreBitsInMask = false;
        // use only 32 bits, dont consider long
        long bit = 0x80000000L;
        // Moves each of the low 32 bits into bit 31 in turn, highest first; once a zero is seen,
        // any later one bit fails the mask. Bits above the low 32 are never tested.
        for (int i = 0; i < 32; i++, mask <<= 1)
        {
            if ((mask & bit) == 0)
            {
                thereShouldBeNoMoreBitsInMask = true;
            }
            else if (thereShouldBeNoMoreBitsInMask)
            {
                return false;
            }
        }
        return true;
    }
    
    public static String prefixStringToMask(String prefix)
    {
        int pre = 0;
        try
        {
            // Unparsable text returns an empty string instead of throwing.
            pre = Integer.parseInt(prefix);
        }
        catch (Exception e)
        {
            return "";
        }
        return prefixToDottedMask(pre);

    }
    
    /**
     * Builds the same dotted form as prefixToMask, but without its negative-length check.
     */
    public static String prefixToDottedMask(int prefixLength)
    {
        String maskAddr = "";
        int fullBits = prefixLength / 8;
        int i = 0;
        for (; i < fullBits; i++)
        {
            maskAddr += "255.";
        }

        int remainingBits = prefixLength % 8;
        if ( remainingBits > 0 )
        {
            i++;
            switch (remainingBits)
            {
            case 1:
                maskAddr += "128.";
                break;
            case 2:
                maskAddr += "192.";
                break;
            case 3:
                maskAddr += "224.";
                break;
            case 4:
                maskAddr += "240.";
                break;
            case 5:
                maskAddr += "248.";
                break;
            case 6:
                maskAddr += "252.";
                break;
            case 7:
                maskAddr += "254.";
                break;
            }
        }
        for (; i < 4; i++)
        {
            maskAddr += "0.";
        }
        return maskAddr.substring( 0, maskAddr.length()-1);

    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.pdmdata.acl.IpAddress#clone()
     */
    @Override
    public Netmask clone()
    {
        // clone and copy both go through the copy constructor, which also carries prefixLength.
        return copy();
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.pdmdata.acl.IpAddress#copy()
     */
    @Override
    public Netmask copy()
    {
        return new Netmask(this);
    }
}
