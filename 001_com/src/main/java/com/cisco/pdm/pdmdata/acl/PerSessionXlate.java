package com.cisco.pdm.pdmdata.acl;

/**
 * This OwnedEntry tracks a per-session translation rule.
 * <p>Form is<pre><code>
 *  xlate per-session [deny|permit] [tcp|udp] src [sport] dst [dport]
 * </code></pre>
 */
public class PerSessionXlate extends OwnedEntry {
  /**
   * Session limit, 256 by default.
   */
  int maxSessions=256;
  /**
   * True if traffic matching the rule is permitted, false for deny.
   */
  boolean permit=false;


  /**
   * @param xlate The xlateRule to build the ownedEntry against.
   */
  public PerSessionXlate(NetworkRule xlate ) {
    super( xlate, 4194304, "");

  }

  /**
   * Permit is compared only when o is a PerSessionXlate; other types go straight to the parent
   * check, and maxSessions never takes part.
   */
  @Override // Compare the permit flag first, then defer to the parent.
  public boolean equals(Object o) {
    if(o instanceof PerSessionXlate && permit != ((PerSessionXlate)o).permit)
      return false;
    if (! super.equals(o))
      return false;
    return true;
  }

  /**
   * Set the object, if changed.
   *
   * @param newValue New value to set the object to. Must refer to a <tt>
   *  TrafficRule</tt>.
   * @param o entry whose permit flag is compared with this one's.
   */
  public void setObject(TypedValue newValue, PerSessionXlate o) {
    // Nothing changes, and nothing is marked modified, unless the permit flags differ or the
    // object changed; a null object takes the use path both ways.
    if(permit != o.permit ||  ! bothEqual(ownedObject, newValue)){
      // objects of type 8 are only used, all others are owned
      if(ownedObject==null || ownedObject.getType()==8)
        unUseObj(ownedObject);
      else
        unOwnObj(ownedObject);
      if(newValue==null || newValue.getType()==8)
        ownedObject=useObj(newValue);
      else
        ownedObject=ownObj(newValue);
      setModified();
    }

  }

  /**
   *
   * @return the permit
   */
  public boolean getPermit() {
    return permit;
  }

  /**
   *
   * set the permit
   */
  public void setPermit(boolean permit) {
    this.permit=permit;
  }

  /**
   *
   * @return the maxSessions
   */
  public int getMaxSessions() {
    return maxSessions;
  }

  /**
   *
   * set the maxSessions
   */
  public void setMaxSessions(int maxSessions) {
    this.maxSessions=maxSessions;
  }

  /**
   * Same as {@link #equals(Object)}.
   *
   * @param o The Object to compare against.
   */
  @Override
  public boolean keyEquals(Object o) {
    return equals(o);
  }

 /**
  * Make a new entry around a copy of the owned rule.
  *
  * @return a new PerSessionXlate.
  */
  @Override
  public OwnedEntry duplicate(){
    // The copy keeps permit and maxSessions; the rule is duplicated.
    PerSessionXlate copy = new PerSessionXlate((NetworkRule)getOwnedObject().copy());
    copy.permit=permit;
    copy.maxSessions=maxSessions;
    return copy;
  }


  @Override
  public String buildCommand(boolean negate) {
    String pos = "xlate per-session ";
    String neg = "no "+pos;
    StringBuffer result = new StringBuffer(negate? neg: pos);
    // The casts require a TrafficRule whose ports are ProtocolObjects.
    TrafficRule val = (TrafficRule) getOwnedObject();
    ProtocolObject sPort = (ProtocolObject) val.getSourcePort();
    ProtocolObject dPort = (ProtocolObject) val.getDestinationPort();
    result.append(permit ? "permit ": "deny ");
    // A PortMatch gives the protocol through isTcp2; otherwise only protocol number 6 yields tcp,
    // and every other number yields udp.
    if(sPort instanceof PortMatch )
      result.append( ((PortMatch)sPort).isTcp()?"tcp " : "udp ");
    else result.append( sPort.protocolNumber==6?"tcp " : "udp ");
    AbstractNetworkObject addr = val.getSource();
    result.append(addr.isAny()
		    ? addr.toString()
		    : addr.getLabel());
    // A port is written only when a PortMatch has a destination set.
    if(sPort instanceof PortMatch && ((PortMatch)sPort).isDestinationSet()){
    	result.append(' ').append(sPort.getPortSpec());
    }
    result.append(' ');
    addr = val.getDestination();
    result.append(addr.isAny()
		    ? addr.toString()
		    : addr.getLabel());
    if(dPort instanceof PortMatch && ((PortMatch)dPort).isDestinationSet()){
        	result.append(' ').append(dPort.getPortSpec());
    }
    result.append(' ');
    return result.toString();
  }
}
