package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;

/**
 * Models the static routing pseudo-NAT entry
 *
 */

public class StaticRoute extends NatRule4 {
   /**
     * the network object
     */
    private AbstractNetworkObject   network;
   /**
     * Null or a TCP-UDP port
     */
   private NetworkService          service;

    /**
     * The interface where the IP is coming from
     */
    private String             interfaceName2;

   /**
    * nailed option
    */
   boolean nailed;
    
   /**
    * Constructor.
    *
    * @param network  The attached object
    * @param service The port, or null
    * @param name1 The second interface
    * @param matcher The matcher
    * @param name The original interface
    */

    public StaticRoute(AbstractNetworkObject network, NetworkService service, 
                       String name1, AbstractMatcher matcher,String name) {
        // The value 512 passed up here is what overlapsRule compares getFlags() against before it
        // treats another rule as a StaticRoute.
        super(matcher, 512, name);
        this.interfaceName2 = name1;
        this.network        = network;
        this.service = service;
    }

    /**
     * Returns a copy with a cloned network object.
     */
    public Object clone() {
        StaticRoute copy = (StaticRoute) super.clone();

        // Only the network object is cloned here, so the copy can be rebound without touching this
        // entry. The service keeps whatever reference super.clone() gave it.
        copy.network = (AbstractNetworkObject) network.clone();
        return copy;
    }

    /**
     * Returns a new entry built from copies of the network object,
     * the service and the owned object.
     */
    public OwnedEntry duplicate() {
        // A null network or service stays null in the copy. The constructor sets the 512 flag
        // again.
        AbstractNetworkObject o1 = network != null ? network.duplicate() : null;
        NetworkService s1 = 
            (service != null) ? service.copy() : null;
        return new StaticRoute(o1,s1,interfaceName2,
                               (AbstractMatcher) getOwnedObject().copy(),
                               getInterfaceName());
        
    }

    /**
     * Rebinds the network object to the current firewall.
     */
    public void updateReferences() {
        super.updateReferences();
        Firewall f = getFirewall();
        // bind may return a different object, so the field is reassigned. network must not be null
        // here.
        network = network.bind(f);
    }

    /**
     * Releases the network object.
     */
    public void process() { 
        // The network object is released before the base class processes the entry.
        unUseObj(network);
        super.process();
    }

    /**
     * return nailed
     */
    public boolean isNailed() {
        return nailed;
    }
    
    /**
     * set nailed
     */
    public void setNailed(boolean flag) {
        // setModified() is called only on a real change, so setting the same value leaves the
        // entry unmodified.
        if(nailed != flag) {
            nailed = flag;
            setModified();
        }
    }

    /**
     * get service
     */
    public NetworkService getService() {
        return service;
    }

    public String getInterfaceName2() {
      return interfaceName2;
    }

     /**
     * set service
     */
    public void setService(NetworkService newService) {
        if(!bothEqual(service,newService)) {
            service = newService;
            setModified();
        }
    }


    
    /**
     * set network object
     */
    public void setNetwork(AbstractNetworkObject network1) {

	// Release the old network object before using the new one
        if (null!=network1 && !network.equals(network1)) 
	{
            // A null argument or an equal network object leaves both the field and the modified
            // state unchanged.
            unUseObj(network);
            // The value returned by useObj is stored, not the argument itself.
            network = useObj(network1);
            setModified();
	}
    }


    /**
     * get network object
     */
    public AbstractNetworkObject getNetwork() {
        return network;
    }

    public boolean hasPort() {
        // Any non-null service is cast to PortMatch. A destination port of 0 counts as no port.
        return ((service != null) 
                && (((PortMatch) service).getDestinationPort() != 0));
    }


    /**
     * set interfaceName2
     */
   public void setInterfaceName(String name)
   {
        if(!bothEqual(interfaceName2,name)) {
            interfaceName2 = name;
            setModified();
        }
   }

      /**
     * Return the address of the source of the owned object
     * as a NetworkObject.
     * Tagged groups and interface addresses are resolved.
     *
     * @return The network address described by this object, or null.
     */
    public NetworkObject getNetworkAddress() {
        AbstractNetworkObject a;
        // When getType() is 8, the first entry of the ExtendedAccessList gives the source. Any
        // other owned object is cast to TrafficRule.
        if(ownedObject.getType() == 8) {
            a = ((ExtendedAccessList) ownedObject).get(0).getSource();
        } else {
            a = ((TrafficRule) ownedObject).getSource();
        }
        if(a instanceof NetworkObject) {
            return (NetworkObject) a;
        }
        // A tagged group gives its first NAT entry, and an interface address is resolved against
        // the current firewall. Any other kind gives null.
        if (a.isSecurityTag()) {
            return ((NetworkObjectGroup2) a).findFirstNatEntry();
        } else if (a.isInterfaceIp()) {
            ServiceObject s = (ServiceObject) a;
            return s.toNetworkObject(getFirewall());
        }
        return null;
    }


    public PortMatch getServiceObject() {
        // If this entry has no port, no source port is looked up, even when the owned object has
        // one.
        if (!hasPort()) {
            return null;
        }
        NetworkService a;
        if(ownedObject.getType() == 8) {
            a = ((ExtendedAccessList) ownedObject).get(0).getSourcePort();
        } else {
            a = ((TrafficRule) ownedObject).getSourcePort();
        }
        // A null source port, or one that is not a PortMatch, gives null.
        if(a instanceof PortMatch) {
          return (PortMatch) a;
        } else {
          return null;
        }
    }

    // comparator for sorting: entries with a port come first
    public int compareTo(Object obj) {
        // Only hasPort decides the order. Entries that agree on it compare as 0, even when equals
        // is false.
        StaticRoute other = (StaticRoute) obj;
        if (hasPort() && !other.hasPort()) return -1;
        if (!hasPort() && other.hasPort()) return 1;
        // both have or both don't have a port
        return 0;
    }

    public boolean equals(Object obj) {

      if (!super.equals(obj)) {
        return false;
      }

      // Unlike keyEquals and isSameType below, this also compares nailed. Two entries that differ
      // only in nailed share a key but are not equal.
      StaticRoute cmp = (StaticRoute) obj;

      // source matches and serviceObject matches and nailed matches
      return (network.equals(cmp.network) && 
              bothEqual(service,cmp.service) &&
              interfaceName2.equals(cmp.interfaceName2)&&
              nailed==cmp.nailed);
    }

    public boolean keyEquals(Object a) {
        if(!super.keyEquals(a)) {
            return false;
        }
        StaticRoute aa = (StaticRoute) a;
        return network.equals(aa.network) && 
	       bothEqual(service,aa.service)&&
               interfaceName2.equals(aa.interfaceName2);
    }

    public boolean isSameType(AccessEntry b) {

        if(!super.isSameType(b)) {
            return false;
        }
        StaticRoute bb = (StaticRoute) b;
        return (network.equals(bb.network) && 
	        bothEqual(service,bb.service) &&
                interfaceName2.equals(bb.interfaceName2));
    }

    /**
     * Build the PIX command
     */
    public String buildCommand(boolean secondCall) {

        String prefix = "";

        if (secondCall) {
            // The removal form stops after the address part and writes none of the trailing
            // options.
            prefix = "no ";
        }

        prefix += "static (" + getInterfaceName() + "," + interfaceName2 + ") ";

        if (service != null) {
            prefix += " " + service.getUniqueName();
        }

        // Type flags 8 write the keyword interface instead of a host. getSourceRule then builds a
        // pool without an address.
        if (network.getTypeFlags() == 8) {
            prefix += " interface";
     } else {
            prefix += " " + ((NetworkObject)network).getHost().toString();
        }
        
       if (service != null) {
            // The service is cast to PortMatch here as well.
            prefix += " " + ((PortMatch) service).getDestinationPort();
       }


    
    NetworkObject orig;
    PortMatch origService;

    if(getOwnedObject().getType() == 8) {
        prefix += " " + ((ExtendedAccessList)getOwnedObject()).getLabel();
    }  else {
        // Precondition: the source must be a NetworkObject, and the source port, if any, a
        // PortMatch.
        orig = (NetworkObject) ((TrafficRule)getOwnedObject()).getSource();
        origService = (PortMatch) ((TrafficRule)getOwnedObject()).getSourcePort();
        prefix += " ";
        prefix += orig.getHost().toString();
        if(origService != null) {
            prefix +=" " + origService.getDestinationPort();
        }
        prefix += " netmask " + orig.getMask().toString();
    }

    if(!secondCall) {
        // The options follow in fixed order: optional dns, tcp with getProtocol() and getPort(),
        // udp with getMaxConns(). norandomseq is added when isEnabled() is false, and nailed is
        // added last.
        prefix += " " + (isDnsRewrite() ? "dns ":"") + "tcp ";
        prefix += getProtocol();
        prefix += " " + getPort();
        prefix += " udp ";
        prefix += getMaxConns();
        prefix += isEnabled() ? "" : " norandomseq";
        prefix += nailed ? " nailed" : "";
    }
        return prefix;
    }

   /**
     * Returns a new AddressMatcher representing this object
     * if the given name is the second interface.
     *
     * @param name
     * @return matcher, or null
     */
    public AddressMatcher findOwnerByName(String name) {
        // Only the second interface matches. Any other name gives null.
        if (!interfaceName2.equals(name)) {
            return null;
        }
        return getSourceRule();
    }

    public AddressMatcher getSourceRule() {
        if (network.getTypeFlags() == 8) {
            // static route always use a global pool with index 0
            return new GlobalPool(0, interfaceName2);
        } else {
            // Host and mask are read from the network object, so here it must be a NetworkObject.
            return new GlobalPool(0, interfaceName2, 
                                  ((NetworkObject)network).getHost(), null, 
                                  ((NetworkObject)network).getMask());
        }
    }


    /**
     * @see com.cisco.pdm.pdmdata.acl.NatRule4#overlapsRule(NatRule4)
     */
    public boolean overlapsRule(NatRule4 rule) {
        // call overlap to check basics
        if (!super.overlapsRule(rule)) return false;
        // rules of another type overlap
        if (rule.getFlags() != 512) return true;
        // same type, interface same, service match
        if (service != null && ((StaticRoute)rule).service != null 
            && interfaceName2.equals(((StaticRoute)rule).interfaceName2)) {
            // This is the only case that can report no overlap. It needs both services set and the
            // same second interface.
            return service.overlaps(((StaticRoute)rule).service);
        }
        // overlap by default
        return true;
    }

   /**
     * @see com.cisco.pdm.pdmdata.acl.NatRule4#onCheckAdded()
     */
    protected void onCheckAdded() {
        super.onCheckAdded();
        // Registers this entry with the network object after the base check is added.
        // onCheckRemoved undoes this in the same order.
        network.addCheck(this);
    }

   /**
     * @see com.cisco.pdm.pdmdata.acl.NatRule4#onCheckRemoved()
     */
    protected void onCheckRemoved() {
        super.onCheckRemoved();
        network.removeCheck(this);
    }
}
