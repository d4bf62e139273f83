/*
 * Models one OSPF summary-prefix statement, made of a prefix, an optional tag and an advertise
 * flag, and turns changes to it into IOS CLI lines. Setters mark the object modified only when a
 * value really changes. A prefix change also asks the owning collection to re-key the entry.
 * generateDelta compares the route with its previous state: removal lines are pushed onto a revert
 * stack and new options go into one apply line. The two-argument form appends the reverts after
 * the apply lines.
 */
package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;

import java.util.Stack;
import java.util.Vector;

// summary-prefix <prefix>/<length> [not-advertise] [tag <tag>]
public final class SummaryRoute extends ConfigObject implements DeltaGenerator
{
  /** Default settings for Boolean properties. */
  public static final boolean DEFAULT_ADVERTISE = true; // summary-prefix x advertise
  
  /** Accepted range for route tags. */
  public static final long MIN_TAG = 0x0, MAX_TAG = 0xFFFFFFFFL;

  /**
   * The route's own copy of the network. Its host and prefix length form the collection key.
   */
  private NetworkObject prefix;
  /**
   * Null means no tag. setAdvertised(false) clears it.
   */
  private Long tag;
  private boolean advertised;

  /**
   * A new route has no tag and is advertised. The address is duplicated, so later changes to the
   * caller's object do not reach this route.
   */
  public SummaryRoute(NetworkObject address) {
    super();
    advertised = DEFAULT_ADVERTISE;
    prefix = address.duplicate();
  }
  
  /**
   * Backs clone(): the prefix is duplicated, while the flag and the immutable Long tag are copied
   * as values.
   */
  private SummaryRoute(SummaryRoute clone) {
    super();
    advertised = clone.advertised;
    prefix = clone.prefix.duplicate();
    tag = clone.tag;
  }
  
  public SummaryRoute clone() {
    return new SummaryRoute(this);
  }
  
  public boolean equals(Object o) {
    if ( o == this ) {
      return true;
    }
    if ( ! (o instanceof SummaryRoute) ) {
      return false;
    }

    SummaryRoute other = (SummaryRoute)o;
    // Full equality over all three properties, unlike keyEquals, which compares only the prefix
    // key.
    return
      advertised == other.advertised &&
      bothEqual(prefix, other.prefix) &&
      bothEqual(tag, other.tag);
  }
  
  /**
   * Two route statements meant for the same collection
   * are considered the same if they have the same prefix.
   */
  public boolean keyEquals(Object o) {
    if ( o == this ) {
      return true;
    }
    if ( ! (o instanceof SummaryRoute) ) {
      return false;
    }
    
    return bothEqual(getObjectKey(), ((SummaryRoute)o).getObjectKey());
  }

  public String getObjectKey()
	  {
	  return keyFor(prefix);
	  }

  public static String keyFor(NetworkObject prefix)
  {
    // The key is the encoded host block followed by the encoded prefix length. Routes with the
    // same network and length share a key whatever their tag or flag.
    StringBuilder keyBuf = new StringBuilder();
    keyBuf.append(encodeHostBlock(prefix.getHost()));
    keyBuf.append(encodeInt(prefix.getMask().getPrefixLength()));
    return keyBuf.toString();
  }
  
  //
  // Business properties
  //
  
    public NeighborCollection getOwner()
    {
	// The owner is cast to NeighborCollection. getRouter and getRouterId walk from the owner to
	// its process to the process id, so they need the route to be in a collection.
	return (NeighborCollection)super.getOwner();
    }
    
    public Ospfv3Process getRouter()
    {
	return getOwner().getProcess();
    }
    
    public int getRouterId()
    {
	return getRouter().getProcessId();
    }

  // advertised

  public boolean isAdvertised() {
    return advertised;
  }
  
  public void setAdvertised(boolean advertised) {
    if ( this.advertised != advertised ) {
      this.advertised = advertised;
      // Turning advertising off drops the tag, so a not-advertised route carries none. Turning it
      // back on does not restore the tag.
      if ( !advertised ) {
	tag = null;
      }
      setModified();
    }
  }
  
  // prefix
  
  public NetworkObject getPrefix() {
    return prefix;
  }

  public void setPrefix(NetworkObject prefix) {
    if ( ! bothEqual(this.prefix, prefix) ) {
      // The old key must be read before the field changes, because the owner renames the entry
      // from that key.
      String oldKey = getObjectKey();
      this.prefix = prefix.duplicate();
      
      // If this entry is already owned by a collection, rename.
      NeighborCollection coll = getOwner();
      if (coll != null)
	coll.renameEntry(oldKey, this, getObjectKey());
      
      setModified();
    }
  }
    
    public String getPrefixText()
  {
    StringBuilder buf = new StringBuilder();
    buf.append(prefix.getHost());
    buf.append('/');
    // For a prefix length of 24 this yields the host text followed by "/24".
    buf.append(prefix.getMask().getPrefixLength());
    return buf.toString();
  }
  
  // tag

  public Long getTag() {
    return tag;
  }
  
  public boolean hasTag() {
    return tag != null;
  }
  
  public void setTag(Long tag) {
    // Only a real change, including to or from null, marks the object modified.
    if ( ! bothEqual(this.tag, tag) ) {
      this.tag = tag;
      setModified();
    }
  }
  
  //
  // Config activator methods
  //

  /**
   * Returns the IOS CLI statement describing just the prefix part.
   */
  private String describePrefix()
  {
    StringBuilder buf = new StringBuilder();
    buf.append("summary-prefix ");
    buf.append(getPrefixText());
    return buf.toString();
  }
  
  public void generateDelete(Vector<ConfigSetting> v)
  {
    // Each generated line is tied to the mode command that the owning process returns.
    setModeCommand(getRouter().getModeCommand3());
    appendLine(v, "no " + describePrefix());
  }

  public void generateDelta(ConfigObject old, Vector<ConfigSetting> deltas)
  {
    // Reverts collect on a stack and are added after the apply lines in push order. For example,
    // old not-advertised with no tag and new advertised with tag 7 give "summary-prefix <p> tag
    // 7", then "no summary-prefix <p> not-advertise".
    Stack<ConfigSetting> unsets = new Stack<ConfigSetting>();
    generateDelta(old, unsets, deltas);
    deltas.addAll(unsets);
  }
  
  public void generateDelta(ConfigObject old, Stack<ConfigSetting> revert,
			    Vector<ConfigSetting> apply)
  {
    // Nothing to emit when unchanged.
    if (bothEqual(this, old)) {
      return;
    }
    
    setModeCommand(getRouter().getModeCommand3());
    
    boolean replaceAdv = false, replaceTag = false;
    
    SummaryRoute oldr = (SummaryRoute)old;
    if (oldr != null) {
      // Going from not-advertised to advertised removes the not-advertise option. The opposite
      // direction re-states the option on the apply line.
      if (oldr.advertised != advertised) {
	if (advertised) {
	  appendLine(revert, "no " + describePrefix() + " not-advertise");
	} else {
	  replaceAdv = true;
	}
      }
      
      // A dropped tag is removed with its old value; old tag 5 gives "no summary-prefix <p> tag
      // 5". A new or different tag is re-stated on the apply line.
      if ( ! bothEqual(oldr.tag, tag) ) {
	if ( ! hasTag() ) {
	  appendLine(revert, "no " + describePrefix() + " tag " + oldr.tag);
	} else {
	  replaceTag = true;
	}
      }
    }
    
    StringBuilder buf = new StringBuilder();
    
    // For a new route (old null), each option that differs from its default is stated.
    if ((replaceAdv) || ((oldr == null) && ! advertised)) {
      buf.append(" not-advertise");
    }

    if ((replaceTag) || ((oldr == null) && hasTag())) {
      buf.append(" tag ");
      buf.append(tag);
    }
    
    // The prefix is prepended when some option was added or the route is new, e.g. " not-advertise tag 5" becomes
    // "summary-prefix <host>/<len> not-advertise tag 5". Otherwise apply gets nothing.
    if (buf.length() != 0 || oldr == null) {
      buf.insert(0, describePrefix());
      appendLine(apply, buf.toString());
    }
  }
}
