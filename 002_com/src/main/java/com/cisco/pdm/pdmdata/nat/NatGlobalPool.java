/*
 * Represents a NAT global address pool that either uses an interface's own address or covers a
 * start–end range with an optional mask. getDescription builds the "global (<interface>) <id> ..."
 * command that generateDelta adds, and generateDelete pairs a "no" line with a clear xlate
 * command. As a Selector, the pool answers whether address references, bindings or other selectors
 * overlap or fall inside its range. matches and isEquivalent test overlap, and containsRange tests
 * full containment. Activation registers the pool as a rule on its address objects, and
 * updateReferences rebinds those addresses to the owning firewall. Pools sort by global id, then
 * interface name, then validity.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.IndexedItems;
import com.cisco.pdm.pdmdata.model.RuleHolder;

import java.util.Stack;
import java.util.Vector;

// Nat Address Range to be used for Dynamic Translation

public final class NatGlobalPool
    extends RuleHolder
    implements Selector, Comparable, IndexedItems
{    
    /**
     * Pool number; it is the first key in compareTo and is printed in the global command.
     */
    private long globalId;             
    private String interfaceName;   
    private IpAddress startAddress ;
    private IpAddress endAddress;
    /**
     * Optional explicit mask; when null, computeNetmask derives a classful mask from the
     * addresses.
     */
    private IpMask netmask;             
    /**
     * True when the pool uses the interface address; the one-interface constructor leaves start,
     * end and mask null, and isNegated reports this flag.
     */
    private boolean interfaceOnly;
    private int bufferSize = 512;
    /**
     * 64*1024 = 65536, the number of distinct 16-bit port values.
     */
    public static final int PORT_COUNT = 64*1024;
    /**
     * 0x7fffffff as a long, the largest signed 32-bit int.
     */
    public static final long MAX_INT_AS_LONG = 0x7fffffffL;

    
    public NatGlobalPool(long gi, String in)  {// interface only     
        this.globalId = gi;
        this.interfaceName = in;
        this.startAddress = null;
        this.endAddress = null;
        this.netmask = null;
        this.interfaceOnly = true;
    }


    public NatGlobalPool(long gl, String inf, IpAddress start, IpAddress end, IpMask mask) {
        
        if (start == null) {
            throw new IllegalArgumentException(); 
        } else if (end != null && !end.isGreaterThan(start) && !end.sameAddress(start)) {
            throw new IllegalArgumentException(
                "Address Pool: The ending IP address  must be greater than the starting IP address.");
        }
        
        this.globalId = gl;
        this.interfaceName = inf;
        this.startAddress  = start;
        this.endAddress    = end;
        this.netmask       = mask;
        this.interfaceOnly   = false;
    }
    
    
    public int getBufferSize() {
        return bufferSize;
    }

    @Override
    public Object clone() {
        
        // Address and mask objects are cloned so that edits on the copy do not reach this pool's
        // objects.
        NatGlobalPool c = (NatGlobalPool) super.clone();
    
        if (startAddress != null) {
            c.startAddress = startAddress.clone();
        }
        if (endAddress != null) {          
            c.endAddress = endAddress.clone();
        }
        if (netmask != null) {          
            c.netmask = this.netmask.clone();
        }
        return c;
    }
    
    @Override
    public void updateReferences() {
        
        super.updateReferences();
        
        Firewall fw = getFirewall();
        
        if (startAddress != null) {
            // Start and end are replaced by their counterparts in this pool's firewall context;
            // the netmask is not rebound.
            startAddress = (IpAddress) this.startAddress.withContext(fw);
        }
        if (endAddress != null) {          
            endAddress = (IpAddress) this.endAddress.withContext(fw);
        }        
    }
    
    
    @Override
    public void detachAll() {
        
        // Usage of the address objects is released before the superclass detaches the rest.
        if(startAddress != null) {
            unUseObj(startAddress);
        }
        if(endAddress != null) {
            unUseObj(endAddress);
        }
        
        super.detachAll();
    }
    
    public long getGlobalId() {     
        return globalId;
    }
    
    public void setStartAddress(IpAddress addr) {         
        if (addr == null) {
            throw new IllegalArgumentException();
        }
        // Null is rejected, and the pool is marked modified only when the address actually
        // changes.
        if (!addr.sameAddress(this.startAddress)) {
            this.startAddress = addr;
            setModified();     
        }  
    }

    
    @Override
    public IpAddress getLowerBound() {          
        return startAddress;
    }

    
    public AddressRef getStartObject() {
        
        if (interfaceOnly) {
            return new InterfaceObject(interfaceName);
        }         
        // An interface pool yields an interface reference; a range pool yields its start address
        // with the explicit or derived mask.
        return new NetworkObject(startAddress, computeNetmask());
    }  
    
         
    public void setEndAddress(IpAddress addr) {
        
        // Null is accepted and turns the pool into a single-address pool; it is marked modified
        // only on a real change.
        if (!equalsNullable(endAddress, addr)) {
            endAddress = addr;
            setModified();
        }
    }      
    
    
    @Override
    public IpAddress getUpperBound() {
        
        return endAddress;
    }
    
    public AddressRef getEndObject() {
        
        if (this.interfaceOnly) {
            return null;
        }        
        if (this.endAddress == null) {
            return null;
        } else {
            return new NetworkObject(endAddress, computeNetmask());
        }
    }
    
     
    /**
     * Marks the pool modified even when the mask is unchanged.
     */
    public void setNetmask(IpMask mask) {       
        netmask = mask;
        setModified();
    }
    
    
    public void setInterfaceOnly(boolean b) {
        interfaceOnly = b;
        setModified();   
    }
    
    
    public String getInterfaceName() {          
        return interfaceName;      
    }
        

    @Override
    public IpMask getMask() {
        return computeNetmask();
    }
       
    
    public boolean isInterfaceOnly() {                
        
        return this.interfaceOnly;  
    }

    public boolean isValid() {    
        
        // A range pool counts as valid only when its start, taken with the computed mask, is a
        // host reference.
        if (interfaceOnly || getStartObject().isHost()) {           
            return true;           
        }
        return false;
    }
     

    @Override
    public int compareTo(Object obj) {
        
        NatGlobalPool g = (NatGlobalPool) obj;
        
        // Ordering is by global id, then interface name, and then a valid pool sorts after an
        // invalid one that matches on both; for example, two pools with id 1 on the same interface
        // sort the valid one second.
        if (globalId != g.globalId) {
            return globalId > g.globalId ? 1 : -1; 
        }
        if (!interfaceName.equals(g.interfaceName)) {  
            return interfaceName.compareTo(g.interfaceName);
        }
        if (this.isValid() && !g.isValid())  {          
            return 1;
        }      
        if (!this.isValid() && g.isValid()) {         
            return -1;
        }
        return 0;
    }
    
        
    @Override
    public boolean equals(Object o) {
        
        if (!super.equals(o)) {
            return false;
        }
        
        NatGlobalPool pg = (NatGlobalPool) o;
        
        // Besides superclass equality, id, interface, addresses, mask and mode must all match;
        // addresses and mask may be null on both sides.
        return ( globalId == pg.globalId &&
                 this.interfaceName.equals(pg.interfaceName) &&
                 objectsEqual(startAddress, pg.startAddress)  &&
                 objectsEqual(endAddress, pg.endAddress)    &&
                 objectsEqual(netmask, pg.netmask)        &&
                 this.interfaceOnly == pg.interfaceOnly              
               );
    }
    
    
    /**
     * The two-argument form emits nothing; this pool's lines come from the overload that takes an
     * undo stack.
     */
    @Override
    public void generateDelta(AbstractDMObject backup, Vector out) {
    }    
   
    
    @Override
    public String getDescription() {        //:$:review: Is this the correct version of global usage?     
        
        StringBuffer buf = new StringBuffer("global (");                
        buf.append(interfaceName);
        buf.append(") ");        
        buf.append(globalId);
        buf.append(" ");              
       
        if (this.interfaceOnly) {
            buf.append("interface");
        } else if (startAddress.sameAddress(endAddress) || endAddress == null) {
            buf.append(this.startAddress); 
            if (this.netmask != null) {
                buf.append(" netmask ");
                buf.append(this.netmask);
            }
        } else {   
            buf.append(this.startAddress);
            buf.append("-");
            buf.append(this.endAddress);
            if (this.netmask != null) {
                buf.append(" netmask ");
                buf.append(netmask);
            }            
        }        
        return buf.toString();
    }  
    
    
    private String buildClearXlateCommand() {
        
        String str = "clear xlate interface ";
        // The interface is looked up on the firewall by key, and its nameif goes into the command;
        // for an interface pool the global part is added only when the interface has an IP
        // address.
        FirewallInterface fi = getFirewall().getInterfaceByKey(interfaceName);        
        str = str + fi.getNameIf();
        
        if (this.interfaceOnly) {            
            if (fi.ipAddress != null) {
                str = str + " global " + fi.ipAddress;
            }
        } else if (startAddress.sameAddress(endAddress) || endAddress == null) {
            str = str + " global " + this.startAddress.toString();
        } else {            
            str = str + " global " + this.startAddress + "-" + this.endAddress;            
        }	
        return str;
    }

    
    @Override
    public void generateDelete(Vector out) { 
        
        // When the output is a Stack, the clear xlate line is added before the "no global" line;
        // for a plain Vector, the order is reversed.
        if (out instanceof Stack) {
            addLineDelta(out, buildClearXlateCommand());
            addLineDelta(out, "no " + getDescription());
        } else {
            addLineDelta(out, "no " + getDescription());
            addLineDelta(out, buildClearXlateCommand());
        }     
       
    }    
    
    
    @Override
    public void generateDelta(AbstractDMObject backup, Stack outUndo, Vector out) {
        
        if (backup != null) {           
                         
            NatGlobalPool g = (NatGlobalPool) backup;
            
            // A key-equal backup means nothing is emitted; otherwise this pool's delete lines go
            // into the undo stack first. With no backup, no undo lines are written.
            if (keyEquals(g)) {
                return;
            }
            generateDelete(outUndo);           
        }
               
        // The GLOBAL response parser applies only to this one line, and the default parser is
        // restored for whatever is added next.
        setResponseParser(ResponseParsers.GLOBAL);
        addLineDelta(out, getDescription());        
        setDefaultResponseParser();
    }        

    
    private IpMask computeNetmask() {
        
        if (this.netmask != null) {
            return this.netmask;
        }
        
        // With no explicit mask, the classful mask of the start is used, replaced by the end's
        // classful mask when the start's compares greater, so the result is the smaller of the two
        // under IpMask.compareTo.
        IpMask m = IpMask.classfulMask(startAddress);
        
        if (endAddress != null) {
                         
            if (m.compareTo(IpMask.classfulMask(endAddress)) > 0) {
                m = IpMask.classfulMask(endAddress);
            }
        }
        return m;
             
    }
    
    
    @Override
    public boolean matches(AddressRef ref) {        
        
        // type 8: interface reference
        if (ref.getType() == 8) {
            // An interface reference matches only an interface pool on the same interface name.
            return this.interfaceOnly && ((InterfaceObject)ref).getName().equals(interfaceName);
        }
        
        // An interface pool matches nothing but its interface, and a composite matches when any of
        // its members does (checked recursively).
        if (interfaceOnly) {
            return false;
        }  
        
        // type 128: composite of several references
        if (ref.getType() == 128) {
            AddressRef[] a = ((CompositeAddress)ref).getMembers();          
            
            for (int i = 0; i < a.length; i++) {
                if (matches(a[i])) {
                    return true;
                }
            }
        } else {          
            NetworkObject ret_ref = (NetworkObject) ref;
            if (this.endAddress == null || startAddress.sameAddress(endAddress)) {
                return ret_ref.containsAddress(startAddress);
            } else if (ret_ref.isHost()) {
                return startAddress.isLessOrEqual(ret_ref.getAddress()) && endAddress.isGreaterOrEqual(ret_ref.getAddress());
            } else {
                IpAddress ref_start = ret_ref.getAddress().networkAddress(ret_ref.getNetmask());
                IpAddress ref_end   = ret_ref.getAddress().broadcastAddress(ret_ref.getNetmask());
                
                if ((ref_start.isGreaterOrEqual(startAddress) && ref_start.isLessOrEqual(endAddress)) ||      
                    (ref_end.isGreaterOrEqual(startAddress) && ref_end.isLessOrEqual(endAddress)) ||
                    (ref_start.isLessOrEqual(startAddress)  && ref_end.isGreaterOrEqual(endAddress))
                   ) {
                    return true;
                }               
            }
        }
        return false;
    }  
    
    
    @Override
    public boolean isEquivalent(Selector sel) {
        
        // A negated selector is equivalent only to an interface pool, and an interface pool is
        // equivalent to nothing else. An empty selector decides by its own test against this pool,
        // and otherwise the interface name must match.
        if (sel.isNegated()) {            
            return interfaceOnly;
        } 
        if (interfaceOnly) {
            return false;
        }
        if(sel.isEmpty()) {
            return sel.isEquivalent(this);
        }  
        if (!sel.matchesName(interfaceName)) {
            return false;
        }
        IpAddress lb = sel.getLowerBound();  
        IpAddress ub = sel.getUpperBound();
        
        // There are four cases: single address against single address needs equal addresses;
        // single address against a range needs it inside; range against range needs overlap; range
        // against one address needs that address inside the pool.
        if (endAddress == null || startAddress.sameAddress(endAddress)) {
            if (ub == null || lb.sameAddress(ub)) {
                return startAddress.sameAddress(lb);
            } else {
                return (startAddress.isGreaterOrEqual(lb) && startAddress.isLessOrEqual(ub));
            }
        } else {            
            if (ub != null && !lb.sameAddress(ub)) {               
                return (lb.isGreaterOrEqual(startAddress) && lb.isLessOrEqual(endAddress)) ||
                       (ub.isGreaterOrEqual(startAddress)  && ub.isLessOrEqual(endAddress))  ||
                       (lb.isLessOrEqual(startAddress)  && ub.isGreaterOrEqual(endAddress)); 
            } else {                   
                return (lb.isGreaterOrEqual(startAddress) && lb.isLessOrEqual(endAddress));
            }
        }
    }     
    
    
    @Override
    public boolean matchesBinding(Binding binding) {
                
        // Inactive bindings never match; a list binding matches when any entry does, checked
        // recursively, and a leaf is tested through its address reference.
        if(!binding.isActive()) {
            return false;
        }
        // type 8: a list of bindings
        if (binding.getBindingType() == 8) {
            
            AccessListEntry[] aclList = ((AccessList) binding).getEntries(); 
            
            for (int i = 0; i < aclList.length; i++)  {            
                if(matchesBinding(aclList[i]))  {
                    return true;
                }    
            }
            return false;
            
        } else {            
            return matches(((LeafItem)binding).getAddressRef());
        }
    }
    
    
    public boolean containsRange(AddressRef ref) {
        
        if (ref.getType() == 8) {
            return this.interfaceOnly && ((InterfaceObject)ref).getName().equals(interfaceName);
        }
        
        if (interfaceOnly) {
            return false;
        }
        // network address types
        if ((ref.getType() & 0xc0007) != 0) {
            
            long start, end;
            
            start = startAddress.toLong();           
            end = this.endAddress != null ? this.endAddress.toLong() : start;      
            NetworkObject ret_ref = (NetworkObject) ref;
            long ref_start = ret_ref.getAddress().toLong();            
            long ref_end  = ret_ref.getAddress().lastAddress(ret_ref.getNetmask()).toLong();
            return ((ref_start >= start) && (ref_end <= end));
        }
        return false;       
    }    
    
    
    @Override
    public boolean isEmpty() {        
        // A pool is never an empty selector.
        return false;
    }
      
    
    @Override
    public boolean matchesName(String name) {        
        return (name.equals(interfaceName));
    }  
    
    
    @Override
    public Selector intersect(Selector sel) {               
        // The intersection is the whole pool when the interface name matches and null otherwise;
        // the range is never narrowed.
        if (sel.matchesName(interfaceName)) {
            return this;
        }
       return null;  
    }
          
    
    @Override
    public boolean isNegated() {        
        // isEquivalent and selectors that check negation treat an interface pool as negated.
        return interfaceOnly;
    }
    

    @Override
    protected void onActivate() {
        
        // The pool registers itself as a rule on each present address object; onDeactivate removes
        // the same registrations, and both call the superclass first.
        super.onActivate();
        
        if (startAddress != null) {
            startAddress.addRule(this);
        }
       
        if (endAddress != null) {
            endAddress.addRule(this);
        }       
    }
    
    
    @Override
    protected void onDeactivate() {
  
        super.onDeactivate();
        
        if (startAddress != null) {
            startAddress.removeRule(this);
        }
         
        if (endAddress != null) {
            endAddress.removeRule(this);
        }
    }       
    

    @Override
    public void insertItem(RuleHolder rh) {     
        // Inserting an item only marks the pool modified; removeItem does nothing, and indexOfItem
        // returns 0 for every holder.
        setModified();
    }
        
    
    @Override
    public void removeItem(RuleHolder rh) {        
    }

    
    @Override
    public int indexOfItem(RuleHolder rh) {
        return 0;
    }
    
}
