package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/** A location for a set of DHCP addresses that may be offered in reply to
 *  client requests.
 *
 */
public class DhcpdPool extends ValidatorBase {
    /**
     * The pool starts disabled unless the three-argument constructor is used. The addresses stay
     * null until a range is accepted or the range is cleared.
     */
    private boolean enabled;
    private Interface device;
    private IpAddress startAddress;
    private IpAddress endAddress;

    /**
     * Largest number of addresses one pool command may span. getSpanLimit picks one of these by
     * firewall model and rule holder value.
     */
    public final static int SPAN_LIMIT_SMALL = 32;
    public final static int SPAN_LIMIT_MEDIUM = 128;
    public final static int SPAN_LIMIT_LARGE = 256;

    /**
     *  The range lies outside the host addresses of the interface network.
     */
    public static final int RESULT_OVERLAP = 1000;

    /**
     *  The requested range contains the network address of the interface.
     */
    public static final int RESULT_CONTAINED = 1001;

    /**
     *  The requested range is larger than the span limit for the
     *  current firewall model.
     */
    public static final int RESULT_TOO_LARGE = 1002;

    /** Creates a new, empty instance.  This instance is not considered
     * enabled until its enabled property is set via setEnabled().
     *
     * @param i the Interface that this pool is or will be associated with.
     */
    public DhcpdPool( Interface i ) {
        // The interface is passed to the superclass as the parent of this pool.
        super(i);
        device = i;
    }

    /** Creates a new instance, using the specified Interface, start
     * address and end address.
     * <P>
     * This pool will be "enabled" on construction.
     *
     * @param i the interface that this pool is associated with.
     * @param first a String representation of the start IP address.  This
     * must have the format ddd.ddd.ddd.ddd..
     * @param last a String representation of the end IP address.  This
     * must have the format ddd.ddd.ddd.ddd.
     */
    public DhcpdPool( Interface i, String first, String last) {
        super(i);
        this.enabled = true;
        // The device must be set before setRange, because validateRange reads the interface and
        // its parent firewall config. If the range is rejected, both addresses stay null and the
        // error code is dropped.
        this.device = i;
        setRange( first, last);
    }

    /** Performs an exact copy of the data in this instance, including
     *  copies of the start and end addresses.
     */
    public Object clone() {
        // The addresses are cloned so that changes to the copy's addresses do not reach this
        // instance. The device reference is not cloned here.
        DhcpdPool p = (DhcpdPool)super.clone();

        if (startAddress != null)
            p.startAddress = (IpAddress)startAddress.clone();

        if (endAddress != null)
            p.endAddress = (IpAddress)endAddress.clone();

        return p;
    }

    /** Determines if this pool is to be active or not.
     *  @return <CODE>true</CODE> if this pool is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /** Returns the device (e.g., "inside") that this pool of DHCP Server
     *  IP's is associated with
     *  @return the device associated with this pool.
     */
    public Interface getDevice() {
        return device;
    }

    /** Returns the start IP address as a String.  The result has the
     *  form "ddd.ddd.ddd.ddd".
     */
    public String getStartAddress() {
        return ipToString( startAddress);
    }

    /** Returns the end IP address as a String.  The result has the
     *  form "ddd.ddd.ddd.ddd".
     */
    public String getEndAddress() {
        return ipToString( endAddress);
    }

    /** The maximum number of IP addresses allowed per pool command. */
    public int getSpanLimit() {
        // The device must be non-null and attached to a firewall config.
        FirewallConfig fw = device.getParentNode();

        /*  For model numbers below 506 the limit varies with the value
            held by the rule holder.
        */
        if (fw.getModelNumber() < 506) {
            // For example, rule holder value "10" gives 32, "50" gives 128, and any other number
            // gives 256.
            String model = fw.getRuleHolder().getInsideHosts();
            try {
                int ival = Integer.parseInt(model);
                switch (ival) {
                case 10:
                    return SPAN_LIMIT_SMALL;
                case 50:
                    return SPAN_LIMIT_MEDIUM;
                default:
                    return SPAN_LIMIT_LARGE;
                }
            }
            catch (Exception ex) {  //conversion problems
                // A missing or non-numeric value falls back to the largest limit.
                return SPAN_LIMIT_LARGE;
            }
        }

        //other models have a static limit
        return SPAN_LIMIT_LARGE;
    }

    /** Sets whether this pool is enabled.  This instance is marked dirty
     * if the value changes.
     * @param enabled <CODE>true</CODE> if this pool is enabled.
     */
    public void setEnabled( boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            propagateModified();
        }
    }

    /** Sets the device (e.g., "inside") that this pool of DHCP Server
     *  IP's is associated with.  This instance is marked dirty if
     *  the specified value does not match the current one.
     *  @param d the device associated with this pool.
     */
    public void setDevice( Interface d ) {
        if ( !device.equals(d)) {
            device = d;
            propagateModified();
        }
    }

    /** Sets the ranges of IP addresses that this pool of DHCP Server
     *  IP's occupies.  This instance is always marked dirty.  If the
     *  end address is empty, the start address is used for it.  If the
     *  start and end addresses are both zero length, the start and end
     *  addresses are cleared.  Any other illegal combinations of values
     *  are treated as failures and leave the range unchanged.
     *
     *  @param first a String representation of the start IP address.  This
     *  must have the format ddd.ddd.ddd.ddd..
     *  @param last a String representation of the end IP address.  This
     *  must have the format ddd.ddd.ddd.ddd.
     *  @return an integer error code, or 0 if the change(s)
     *  were accepted.
     *  @exception NumberFormatException if the supplied strings fail to
     *  parse as internet addresses.
     */
    public int setRange( String first, String last) throws NumberFormatException {
        //fix up an empty end value
        last = (last.length() == 0) ? first : last;

        //perform quick range errors check
        int error = validateRange( first, last);

        // An empty end has already been replaced by the start, so a single address is checked as a
        // range of one. Two empty strings are stored through parseAddress even though validation
        // reports an error for them. Any other error keeps the previous addresses.
        if (error == 0 || (first.length() == 0 && last.length() == 0)) {
            IpAddress addx = parseAddress( first);
            IpAddress addy = parseAddress( last);

            startAddress = addx;
            endAddress = addy;
        }

        // The instance is marked modified whether or not the range was accepted.
        propagateModified();
        return error;
    }
    

    /** Sets the ranges of IP addresses that this pool of DHCP Server
     *  IP's occupies.  This is similar to @link setRange, but
     *  accepts the beginning and ending addresses as IpAddress objects.
     *  This instance is always marked dirty.
     *  @param startAddr an <B>IpAddress</B> object hat can be used as an
     *  actual address.
     *  @param endAddr an <B>IpAddress</B> object hat can be used as an
     *  actual address.
     *  @return an integer error code, or 0 if the change(s)
     *  were accepted.
     */
    public int setRangeObjects( IpAddress startAddr, IpAddress endAddr) {
        //fix up null ending
        if (endAddr == null)
            endAddr = startAddr;
        
        //perform quick range errors check
        int error = validateRange( startAddr.toString(), endAddr.toString());
        
        // startAddr must be non-null because toString is called on it. When the range is accepted,
        // the given objects are stored as they are, not copied.
        if (error == 0) {
			startAddress = startAddr;
			endAddress = endAddr;
        }

        propagateModified();
        return error;
    }



    /** Clears the ranges of IP addresses.
     */
    public void clearRange() {
        // Unlike the setters, this does not mark the instance modified.
        startAddress = null;
        endAddress = null;
    }


    /** Performs advanced error checking on start and end addresses.
     *  The following error conditions are detected:
     *  <UL>
     *  <LI> specified range contains the network address
     *  <LI> specified range lies outside the network host addresses
     *  <LI> specified range is too large
     *  </UL>
     *  It is expected that both the start and end parameters contain
     *  fully qualified strings.
     *  
     *  @param start the first host IP in range
     *  @param end the last host IP in range
     */
    public int validateRange( String start, String end) {
        //basic checks on the two addresses
        int error = checkDistinctAddresses( start, end);
        // Basic address errors are returned before any network lookup.
        if (error != 0)
            return error;
        
        //now do more thorough checking
        IpAddress network;
        SubnetMask netmask;
        
        // In transparent mode the firewall-wide address and mask are used instead of the
        // interface's own.
        FirewallConfig fw = device.getParentNode();
        if (fw.isTransparentMode()) {
            network = fw.getCurrentIpAddress();
            netmask = fw.getIpMask();
        }
        else {
            network = device.ipAddress;
            netmask = device.ipMask;
        }
        
        // 17 is returned when there is no address to validate against, so validation cannot pass
        // until one is configured.
        if (network == null)        //no basis for validation
            return 17;
        
        //make checks using ranges
        IpAddress first = new IpAddress(start);
        // Both strings must be full dotted addresses. The containment test runs before the
        // host-bounds test, so a range holding the address reports RESULT_CONTAINED even if it
        // also runs past the bounds.
        IpAddress last = new IpAddress(end);
        
        //error if the network address falls within the range
        if (network.isGreaterOrEqual(first) && network.isLessOrEqual(last))
            return RESULT_CONTAINED;
        
        //error if range falls outside the first and last host addresses
        IpAddress maskBegin = network.firstHost(netmask);
        // The host bounds come from the address and mask chosen above.
        IpAddress maksEnd = network.lastHost(netmask);
        
        // The start is checked against both bounds. The end is only checked against the upper
        // bound below.
        if (first.isLess(maskBegin) || first.isGreater(maksEnd))
            return RESULT_OVERLAP;
        
        if (last.isGreater(maksEnd))
            return RESULT_OVERLAP;
        
        //error if range span is too large
        long span = first.countTo(last);
        // For example, with rule holder "10" a span of 33 is too large, and with "50" a span of
        // 129 is too large. An unparsable value skips these smaller limits.
        if (fw.getModelNumber() < 506) {
            String model = fw.getRuleHolder().getInsideHosts();
            try {
                int ival = Integer.parseInt(model);
                if ((ival == 10 && span > SPAN_LIMIT_SMALL)
                    || (ival == 50 && span > SPAN_LIMIT_MEDIUM))
                    return RESULT_TOO_LARGE;
            }
            catch (Exception ex) {  //conversion problems
                //do nothing
            }
        }
        // The largest limit applies to every model, after any smaller model limit.
        if (span > SPAN_LIMIT_LARGE)
            return RESULT_TOO_LARGE;

        //passed
        return 0;
    }

    /** Tests this instance for equality with another.  All properties which
     *  define identity are compared.  The result is <CODE>true</CODE> only if
     *  all compared properties are equal.
     *  @param o another instance of this class
     *  @return <CODE>true</CODE> if both objects have equal content.
     */
    public boolean equals( Object o) {
        // Enabled state, device and address values are compared. A null address equals only
        // another null address.
        if (!(o instanceof DhcpdPool))
            return false;
        
        DhcpdPool p = (DhcpdPool)o;
        
        //make sense of the enabled setting
        if (enabled != p.enabled)
            return false;
        
        //check the device
        if (!device.equals(p.device))
            return false;
        
        //check start addr of range
        if (startAddress == null && p.startAddress != null)
            return false;
        
        if (startAddress != null && p.startAddress == null)
            return false;
        
        if (startAddress != null && p.startAddress != null) {
            if ( !startAddress.equalsAddress(p.startAddress))
                return false;
        }

        //check end addr of range
        if (endAddress == null && p.endAddress != null)
            return false;
        
        if (endAddress != null && p.endAddress == null)
            return false;
        
        if (endAddress != null && p.endAddress != null) {
            if ( !endAddress.equalsAddress(p.endAddress))
                return false;
        }

        return true;
    }

    /**
     * A pool has no child items, so there is nothing to collect.
     */
    public void collectChanges(Vector list) {
        //nothing to collect
    }

    /**
     * other may be null, which means no previous pool. The enable comparison then starts from
     * false.
     */
    public void diffAgainst(ValidatorBase other, Vector list) {
        if (other != null && ! (other instanceof DhcpdPool))
            throw new IllegalArgumentException();
        
        DhcpdPool old = (DhcpdPool)other;
        
        //compare addr range
        setOrigin( new DhcpdDisabledFilter());
        comparePairsDefaultMsg( list, 
            ipToString((old != null) ? old.startAddress : null), 
            ipToString(startAddress), 
            ipToString((old != null) ? old.endAddress : null), 
            ipToString(endAddress),
            "dhcpd address {0}-{1} " + device.getNameIf());
        resetOrigin();

        //check if disabled by empty address
        if (list.size() > 0) {
            // Only the last command in the list is checked, so this test must directly follow the
            // address comparison.
            CommandNode cmd = (CommandNode)list.lastElement();
            if ( !isEnabled() && cmd != null && 
                cmd.getName().startsWith("no dhcpd address")) {
                //the removed address also disables the pool
                return;
            }
        }
        
        //compare enable state
        compareBooleans( list, (old != null) ? old.isEnabled() : false, 
            isEnabled(), "dhcpd enable " + device.getNameIf());
    }
}
