/*
 * Models one address pool that outbound translation draws from: either an explicit start-end range
 * with an optional netmask, or the address of the owning interface ("interface PAT"). The pool's
 * interface is found through its parent, which must be a PoolGroup, and toString, the command
 * builders and the start/end getters all read the interface address from there. computeRange and
 * setRange fill a cached range that formatAddresses uses to clip the pool to a subnet. For
 * deployment, toGlobalCommand and clearXlateCommand build the command text, and diffAgainst emits
 * the commands that remove an older entry and add this one.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * global IP pool 
 * 
 */

public class GlobalPoolEntry extends ValidatorBase {
    
    /**
     * Number of TCP/UDP port values, 0 through 65535.
     */
    public final static int PORT_COUNT = 65536;
    
    private int patType;
    private IpAddress start;
    private IpAddress end;
    private SubnetMask netmask;
    private boolean interfacePat;
    
    
    /**
     * Cached covering subnet, set from outside with setRange; clone resets it to null.
     */
    private NetworkObjectNode range;
    
    public GlobalPoolEntry(final int patType, final IpAddress start, final IpAddress end,
            final SubnetMask netMask, final boolean interfacePat) {
        // A single-address pool (start equal to end) is allowed; for interface PAT the addresses
        // are not checked at all.
        if(!interfacePat && !end.isGreater(start) && !end.equalsAddress(start))
            throw new IllegalArgumentException("Address Pool: the ending IP address must be greater than the starting IP address.");
        this.patType = patType;
        this.start = start;
        this.end = end;
        this.netmask = netMask;
        this.interfacePat = interfacePat;
    }//E
    
    public int getPatType() {
        return patType;
    }//EM getPatType
    
    public String toString() {
        if(isInterfacePat()) {
            final PoolGroup p = getInterface();
            // Falls back to the plain label when the pool is not yet attached to an interface or
            // that interface has no address.
            return (p == null || p.getOwner() == null || p.getOwner().ipAddress == null) ?
                "interface PAT" : p.getOwner().ipAddress.toString()+"(interface PAT)";
                
        }
        if(start.equalsAddress(end)) return start.toString();        
        return start+"-"+end;
    }//EM toString
    
    NetworkObjectNode computeRange() {
        // Needs the entry to be attached to a PoolGroup whose owner exists; otherwise this throws
        // a NullPointerException.
        if(isInterfacePat()) return getInterface().getOwner().getBroadcastRoute();
      
        int mask=end.getIntValue()^start.getIntValue();
        int mask1=-1;

        while (mask!=0)
        {
            mask>>>=1;mask1<<=1;
        }
        final SubnetMask s=new SubnetMask(mask1);

        // subnet based at the start address with a mask wide enough to cover the range
        return new NetworkObjectNode("", null, start, s);
    }//EM computeRange
    
    public void setRange(final NetworkObjectNode n) { range = n; }
    public NetworkObjectNode getRange() {
        return range;
    }//EM getRange
    
    /**
     * Returns the part of the pool that lies inside the given subnet, as "low-high". A null subnet
     * means use the cached range, or the whole start-end text if no range is cached.
     */
    public String formatAddresses(IpAddress subnetAddress, SubnetMask netMask) {
        
        if(null == subnetAddress) {
            if(null == range) return start+"-"+end;
            subnetAddress = range.getSourceAddress();
            netMask = range.getRuleKey();
        }
        final IpAddress subnetTop = subnetAddress.broadcast(netMask);
        
        if(isInterfacePat()) return (getInterface().getOwner().ipAddress != null) ?
            getInterface().getOwner().ipAddress.toString() : "Interface IP";
            
            // use specified range
            
            if(start.equalsAddress(end)) return start.toString();
            
            return (subnetAddress.isLess(start) ? start : subnetAddress)+"-" +
                (subnetTop.isLess(end) ? subnetTop : end);
        
    }//EM formatAddresses
    
    
    /**
     * Returns null when there is no parent or the parent is not a PoolGroup.
     */
    public PoolGroup getInterface() {
        final ValidatorBase p=(ValidatorBase)getParent2();
        return (p!=null && p instanceof PoolGroup) ? (PoolGroup)getParent2() : null;
    }//EM getInterface
    
    public IpAddress getStartAddress() {
        // For interface PAT this is the interface's current address, which may be null; for a
        // detached entry it falls back to the stored start.
        return (isInterfacePat() && null != getInterface()) ? getInterface().getOwner().ipAddress : start;
    }
    
    public IpAddress getEndAddress() {
        return (isInterfacePat() && null != getInterface()) ? getInterface().getOwner().ipAddress : end;
    }
    
    public SubnetMask getNetmask() {
        return netmask;
    }
    
    public boolean isInterfacePat() {
        return interfacePat;
    }
    
    /**
     * Returns true when the two ranges intersect, that is, when neither lies wholly above the
     * other. If either start is null, the answer depends on whether the other side's netmask is
     * all zeros.
     */
    public boolean conflictsWith(final GlobalPoolEntry e) {
        IpAddress s=e.getStartAddress();

        final IpAddress a=getStartAddress();
        if(a!=null) {
            if(s!=null) return !overlapsStart(e) && !overlapsEnd(e);
            return netmask!=null && netmask.isAllZeros();
        }
        return e.getNetmask()!=null && e.getNetmask().isAllZeros();
    }//EM conflictsWith
    
    public boolean containsPool(final GlobalPoolEntry e) {
        final IpAddress s1=getStartAddress(),e1=getEndAddress();
        final IpAddress s2=e.getStartAddress(),e2=e.getEndAddress();
        
        // Uses strict comparisons, so a pool sharing a boundary address with e does not count as
        // containing it.
        return s1 != null && s2 != null && s1.isLess(s2) && e2.isLess(e1);
    }//EM containsPool
    
    /**
     * checks bounds overlap
     */
    public boolean overlapsStart(final GlobalPoolEntry e) {
        // True when this pool starts above e's end, so this pool lies wholly above e.
        final IpAddress a =getStartAddress();
        final IpAddress b =e.getEndAddress();
        return a != null && b != null && a.isGreater(b);
    }//EM overlapsStart
    public boolean overlapsEnd(final GlobalPoolEntry e) {
        final IpAddress a =getEndAddress();
        final IpAddress b =e.getStartAddress();
        // True when this pool ends below e's start, so this pool lies wholly below e.
        return a != null && b != null && a.isLess(b);
    }//EM overlapsEnd
    
    public boolean containsAddress(final IpAddress e) {
        // For interface PAT the interface address matches, but the stored start-end bounds are
        // also tested, so both conditions must be valid.
        return (isInterfacePat() && (getInterface().getOwner().ipAddress != null) && (getInterface().getOwner().ipAddress.equalsAddress(e)))
        
        || start.isLessOrEqual(e) && end.isGreaterOrEqual(e);
    }//EM containsAddress
    /**
     * check if an address e belongs to the network connected to an input
     * interface
     */
    public static boolean matchesInterface(final IpAddress e, final Interface owner) {
        // Returns true for the network or broadcast address of the interface's subnet, and also
        // for the special cases tested below.
        if(owner.ipAddress == null || owner.ipMask == null ) return false;
        final int addr=e.getIntValue();
        final int mask=owner.ipMask.getIntValue();
        final int masked_iface=mask&owner.ipAddress.getIntValue();
        final int masked_addr=addr&mask;
        if ((masked_addr==0)||
        (masked_addr==mask)||
        (((addr&(~0xFFFFFF))==0)||((addr&(~0xFFFFFF))==0x7F000000))) return true;  // first octet 0 or 127
        if(masked_iface != masked_addr) return false;
        final int t=addr&(~mask);
        return t==0 || t==(~mask);
    }//EM matchesInterface
    
    
    /**
     * For interface PAT the key holds only the PAT type, so all interface-PAT entries with the
     * same type share one key.
     */
    public String getObjectKey() {
        final StringBuffer key=new StringBuffer();
        if(interfacePat) {
            key.append(encodeInt(patType));
        } else {
            key.append(encodeIp(start));
            key.append(encodeIp(end));
            if(null != netmask) key.append(encodeIp(netmask));
            key.append(encodeInt(patType));
        }
        return key.toString();
    }//EM getObjectKey
    
    
    public boolean equals(final Object o) {
        if((null == o) || !(o instanceof GlobalPoolEntry)) return false;
        
        final GlobalPoolEntry p=(GlobalPoolEntry)o;
        // All interface-PAT entries compare equal to one another; explicit pools compare start,
        // end and netmask. patType takes part in neither case.
        return (isInterfacePat() == p.isInterfacePat()) && (isInterfacePat() ||
            ( equalsNullSafe(start, p.start) && equalsNullSafe(end, p.end) &&
            equalsNullSafe(netmask, p.netmask)));
    }//EM equals
    
    public Object clone() {
        final GlobalPoolEntry e = (GlobalPoolEntry)super.clone();
        if(start != null) e.start = (IpAddress)start.clone();
        if(end != null) e.end = (IpAddress)end.clone();
        if(netmask != null) e.netmask = (SubnetMask)netmask.clone();
        // The copy starts with no cached range; call setRange again before using formatAddresses
        // with a null subnet.
        e.range = null;
        return e;
    }//EM clone
    
    public String toGlobalCommand() {
        final StringBuffer command=new StringBuffer("global (");
        command.append(getInterface().getOwner().getNameIf());
        command.append(") ");
        command.append(patType);
        command.append(" ");
        if(interfacePat) command.append("interface");
        else {
            if(start.equalsAddress(end)) {
                command.append(start);
                if ( null != netmask ) {
                    command.append(" netmask ");
                    command.append(netmask);
                }
            } else {
                command.append(start);
                command.append("-");
                command.append(end);
                if ( null != netmask ) {
                    command.append(" netmask ");
                    command.append(netmask);
                }
            }
        }
        return command.toString();
    }//EM toGlobalCommand
    
    private String clearXlateCommand() {
        // Clears the translations that use this pool: the interface address for interface PAT
        // (left off when the interface has none), or else the single address or range.
        final Interface iface=getInterface().getOwner();
        String command="clear xlate interface "+iface.getNameIf();
        if(isInterfacePat()) {
            if(iface.ipAddress != null) command+=" global "+iface.ipAddress;
        } else {
            command += " global ";
            if(start.equalsAddress(end)) command+=start.toString();
            else command += start + "-" + end;
        }
        return command;
    }//EM clearXlateCommand
    
    
    /**
     * Emits this entry's removal: "no global ..." first, then the clear-xlate command.
     */
    public void collectChanges(final Vector v) {
        addMessage(v, "no "+toGlobalCommand());
        addMessage(v, clearXlateCommand());
    }

    public void diffAgainst(final ValidatorBase o, final Vector v) {
        GlobalPoolEntry entry = null;
        
        // o is the previous version of this entry: null when the entry is new, and it must
        // otherwise be a GlobalPoolEntry.
        if((null!=o) && !(o instanceof GlobalPoolEntry)) throw new IllegalArgumentException();
        
        if(null != o) {
            // An unchanged entry produces no commands; a changed one first emits the old entry's
            // removal commands.
            if (equals(o)) return;
            entry = (GlobalPoolEntry)o;
            
            o.collectChanges(v); // get "no global" and "clear xlate" commands
        }
        
        // get added or changed entry
        setOrigin(TranslationMessageFilter.INSTANCE);
        // The add command is tagged with the translation origin while it is appended, and the
        // origin is reset right after so later messages are not tagged.
        addMessage(v, this.toGlobalCommand());
        resetOrigin();

    }
    
}//E GlobalPoolEntry
