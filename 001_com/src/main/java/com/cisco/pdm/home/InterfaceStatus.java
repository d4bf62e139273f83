package com.cisco.pdm.home;

import com.cisco.pdm.pdmdata.FirewallInterface;

/**
 *  This object holds the status of a single network interface, for
 *  use in the interface status pane.
 */


class InterfaceStatus
{
    /** Display name of this interface. */
    private String interfaceName ;

    /** IPv4 address assigned to this interface. */
    private String address = "" ;

    /** Netmask for this interface. */
    private String mask = "" ;

    /** Kind of interface (static, PPOE, etc.). */
    private int type = 0 ;

    /** The static interface type. */
    public static final int TYPE_STATIC = 0x01 ;

    /** The DHCP interface type. */
    public static final int TYPE_DHCP = 0x02 ;

    /** The PPOE interface type.   */
    public static final int TYPE_PPPOE = 0x04 ;

    /** The unnumbered interface type. */
    public static final int TYPE_UNNUMBERED = 0x08 ;

    /** Status of this interface -- unknown. */
    public static final int STATE_UNKNOWN = 0 ;

    /** Status of this interface -- down. */
    public static final int STATE_DOWN = 1 ;

    /** Status of this interface -- up. */
    public static final int STATE_UP = 2 ;

    /** This interface is unknown. */
    public static final int LINE_UNKNOWN = STATE_UNKNOWN ;

    /** This interface is down. */
    public static final int LINE_DOWN = STATE_DOWN ;

    /** This interface is up. */
    public static final int LINE_UP = STATE_UP ;

    /** The line status. */
    private int lineStatus;

    /** The protocol status. */
    private int protocolStatus;

    /** The bytes in, or -1 when not known. */
    private long inBytes;

    /** The bytes out, or -1 when not known. */
    private long outBytes;

    /** Text representing a missing address or mask field. */
    private static final String NOT_AVAILABLE = "n/a" ;

    /**
     *  Create a new <code>InterfaceStatus</code> object representing the initial state
     *  of the indicated interface.
     */
    InterfaceStatus(FirewallInterface interfaceInfo)
    {
        // Type is picked by the first test that holds: DHCP, then PPPoE, then a static address. An
        // interface using DHCP is never treated as static even if ipAddress is set.
        interfaceName = interfaceInfo.getNameIf() ;
        
        if (interfaceInfo.isDhcpEnabled()){
            type = TYPE_DHCP;
        } else if (interfaceInfo.isPppoeEnabled()){
            type = TYPE_PPPOE;
        } else if(interfaceInfo.ipAddress != null && interfaceInfo.ipMask != null) {
            // Only this branch fills address and mask. Every other type starts with both empty,
            // which hasNoAddress treats as having no address.
            type = TYPE_STATIC;
            address = interfaceInfo.ipAddress.toString();
            mask = "" + interfaceInfo.ipMask.getPrefixLength();
        } else {
            // With no DHCP, PPPoE or full address, the type becomes unnumbered only when the
            // interface is down. Otherwise it stays 0, which equals none of the TYPE_ constants
            // and is displayed like a static one.
            if (interfaceInfo.isDown()){
                type = TYPE_UNNUMBERED;
            }
        }
        
        // Line and protocol state start unknown and both counters start at -1 until their setters
        // are called.
        lineStatus = LINE_UNKNOWN;
        protocolStatus = STATE_UNKNOWN;
        
        inBytes = -1;
        outBytes = -1;
    }

    /**
     * Type holds one value at a time and is compared with ==; the flag values are never combined
     * here.
     */
    public boolean isStaticAddress() {
        return this.type == TYPE_STATIC;
    }
    /**
     * Return true only if the other status has the same type.
     * If type is "static address", also compare addresses.
     * @param other the other status.
     * @return true the only if the other object has the same type
     * (and, if "static", address)
     */
    public boolean matches(InterfaceStatus other) {
        // other must not be null. Line state, protocol state and counters are ignored here, unlike
        // in equals.
        if (this.type != other.getType()) {
            return false;
        }
        // Addresses are compared, ignoring case, only for static interfaces. For any other type,
        // two statuses of the same type match whatever their addresses.
        if (isStaticAddress() && !this.address.equalsIgnoreCase(other.address)) {
            return false;
        }
        return true;
    }
    /**
     *	Return this interface's type.
     */
    public int getType()
    {
        return type ;
    }

    /**
     *	Return this interface's name.
     */
    public String getName()
    {
        return interfaceName ;
    }

    /**
     *	Return this interface's line-status value.
     */
    public int getLineStatus()
    {
        return lineStatus ;
    }

    /**
     *	Set the line-status to just came up.
     */
    public void setLineUp()
    {
        lineStatus = LINE_UP ;
    }

    /**
     *	Determine if the interface is up.
     */
    public boolean isLineUp()
    {
        return (lineStatus == LINE_UP) ;
    }

    /**
     *	Return this interface's protocol-status value.
     */
    public int getProtocolStatus()
    {
        return protocolStatus ;
    }

    /**
     *	Set the protocol status to up.
     */
    public void setProtocolUp()
    {
        protocolStatus = STATE_UP ;
    }

    /**
     *	Determine if the protocol is up.
     */
    public boolean isProtocolUp()
    {
        return (protocolStatus == STATE_UP) ;
    }

    /**
     *	Update the address assigned to this interface with the string
     *	value passed in.
     */
    public synchronized void setAddress(String newAddress)
    {
        address = newAddress ;
    }

    /**
     *	Update the network mask assigned to this interface with the
     *	string value passed in.
     */
    public synchronized void setMask(String newMask)
    {
        mask = newMask ;
    }

    /**
     *	Determine if this interface is unnumbered.
     */
    public boolean hasNoAddress()
    {
        boolean result;

        // Both fields empty is the state the constructor leaves for every non-static interface.
        if ((address.length() == 0) && (mask.length() == 0)) {
            result = true;
        } else if (address.equals("0.0.0.0") && mask.equals("32")) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     *	Return a String representation of this interface's address and
     *	mask.
     */
    public String getAddressText()
    {
        String result = "";

        if (this.type == TYPE_DHCP) {
            result = "";
            if (hasNoAddress()) {
                result = "(DHCP configured)";
            } else {
                result = address + "/" + mask;
            }
        } else if (this.type == TYPE_PPPOE) {
            result = "";
            if (hasNoAddress()) {
                result = "(PPPoE configured)";
            } else {
                result = address + "/" + mask;
            }
        } else {
            // Static, unnumbered and type 0 all fall through to this branch.
            result = "";
            if (hasNoAddress()) {
                result = "no ip address";
            } else {
                result = address + "/" + mask;
            }
        }
        return result;
    }

    /**
     *	Set the line-status to just came down.
     */
    public void setLineDown()
    {
        lineStatus = LINE_DOWN ;
    }

    /**
     *	Determine if the interface is down.
     */
    public boolean isLineDown()
    {
        return (lineStatus == LINE_DOWN) ;
    }

    /**
     *	Set the line status to LINE_UNKNOWN.
     */
    public void setLineUnknown()
    {
        lineStatus = LINE_UNKNOWN;
    }

    /**
     *	Set the protocol status to down.
     */
    public void setProtocolDown()
    {
        protocolStatus = STATE_DOWN ;
    }

    /**
     *	Determine if the protocol is down.
     */
    public boolean isProtocolDown()
    {
        return (protocolStatus == STATE_DOWN) ;
    }

    /**
     *	Set the protocol status to unknown.
     */
    public void setProtocolUnknown()
    {
        protocolStatus = STATE_UNKNOWN;
    }

    /**
     *	Return the line status as text.
     */
    public String getLineStatusText()
    {
        // Unknown, and any value other than up or down, shows as "n/a".
        String status = NOT_AVAILABLE;
        if (lineStatus == LINE_DOWN) {
            status = "down" ;
        } else if (lineStatus == LINE_UP)  {
            status = "up" ;
        }

        return status ;
    }

    /**
     *	Return the protocol status as text.
     */
    public String getProtocolStatusText()
    {
        String status = NOT_AVAILABLE;
        if (protocolStatus == STATE_DOWN) {
            status = "down" ;
        } else if (protocolStatus == STATE_UP) {
            status = "up" ;
        }

        return status ;
    }

    /**
     * Method to determine if the current string represents the
     * address assigned to this interface.
     */
    public boolean matchesAddress(String testAddress)
    {
        // Null never matches, even for an interface with no address.
        if (testAddress == null) {
            return false ;
        }
        return getAddressText().equals(testAddress) ;
    }

    /**
     *	Diagnostic text describing this interface.
     */
    @Override
    public String toString()
    {
        return "interface = [" + interfaceName +
                ", " + getAddressText() +
                ", " + getLineStatusText() +
                " ]" ;
    }

    public void setInBytes(long inBytes) {
        this.inBytes = inBytes;
    }

    public void setOutBytes(long outBytes) {
        this.outBytes = outBytes;
    }

    public long getInBytes() {
        return this.inBytes;
    }

    public long getOutBytes() {
        return this.outBytes;
    }

    public long getTotalBytes() {
        long returnValue;

        // -1 in either counter makes the total unknown, so it is not reported one short.
        if (inBytes == -1 || outBytes == -1) {
            returnValue = -1;
        } else {
            returnValue = inBytes + outBytes;
        }
        return returnValue;
    }
    
    /**
     * Rounds to the nearest kilobyte: 1536 bytes gives 2 and 511 gives 0. Only -1 is treated as
     * unknown.
     */
    public long getInKilobytes() {
        long in;
        
        if (inBytes == -1) {
            in = -1;
        } else {
            in = Math.round(inBytes/1024.0);
        }
        
        return in;
    }

    public long getOutKilobytes() {
        long out;
        
        if (outBytes == -1) {
            out = -1;
        } else {
            out = Math.round(outBytes/1024.0);
        }
        
        return out;
    }

    /**
     * Sums the already rounded values, so it can exceed the rounded byte total. 512 in and 512 out
     * give 1 + 1 = 2, while 1024 bytes round to 1. Any negative part yields -1.
     */
    public long getTotalKilobytes() {
        long in = getInKilobytes();
        long out = getOutKilobytes();
        long total;
        
        if (in < 0 || out < 0) {
            total = -1;
        } else {
            total = in+out;
        }
        
        return total;
    }

    /**
     * Unknown in or out counts show as empty text, but an unknown total shows as "n/a".
     */
    public String getInKilobytesText() {
        String in;
        
        if (inBytes == -1) {
            in = "";
        } else {
            in = "" + getInKilobytes();
        }
        return in;
    }
    
    public String getOutKilobytesText() {
        String out;
        
        if (outBytes == -1) {
            out = "";
        } else {
            out = "" + getOutKilobytes();
        }
        return out;
    }
    
    public String getTotalKilobytesText() {
        String total;
        
        if (inBytes == -1 || outBytes == -1) {
            total = "n/a";
        } else {
            total = "" + getTotalKilobytes();
        }
        
        return total;
    }
        
    /**
     * Default ctor.
     */
    private InterfaceStatus() {
        // Used only by clone; fields keep their initializers until clone overwrites them.
        super();
    }

    /**
     * Cloner.
     */
    @Override
    public Object clone() {
        // Copies every field by assignment without super.clone(), so the class needs no Cloneable.
        // Strings are shared; they are immutable.
        InterfaceStatus returnValue = new InterfaceStatus();

        returnValue.interfaceName = this.interfaceName;
        returnValue.address = this.address;
        returnValue.mask = this.mask;
        returnValue.type = this.type;
        returnValue.lineStatus = this.lineStatus;
        returnValue.protocolStatus = this.protocolStatus;
        returnValue.inBytes = this.inBytes;
        returnValue.outBytes = this.outBytes;

        return returnValue;
    }

    /**
     * Equality operator.
     */
    @Override
    public boolean equals(Object aThat) {
        if ( this == aThat ) {
          return true;
      }
        if ( !(aThat instanceof InterfaceStatus) ) {
          return false;
      }
        InterfaceStatus that = (InterfaceStatus)aThat;
        // Compares every field, counters included, so two snapshots of one interface stop being
        // equal once traffic changes. matches compares only type and address.
        return
        this.interfaceName.equals(that.interfaceName) &&
        this.address.equals(that.address) &&
        this.mask.equals(that.mask) &&
        this.type == that.type &&
        this.protocolStatus == that.protocolStatus &&
        this.lineStatus == that.lineStatus &&
        this.inBytes == that.inBytes &&
        this.outBytes == that.outBytes ;
    }

} // end class InterfaceStatus
