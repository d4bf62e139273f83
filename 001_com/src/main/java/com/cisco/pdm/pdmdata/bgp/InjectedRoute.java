package com.cisco.pdm.pdmdata.bgp;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * BGP route injection for a particular {@link AddressFamily}
 *
 * <p>The command is used to inject routes and is generated in address
 * family mode as
 * {@code bgp inject-map map-name exist-map map-name [copy-attributes]}
 */
public class InjectedRoute extends ConfigObject implements MessageCodes {

  //
  // Instance fields
  //

  private String injectMap;                 // Ingress routemap
  /**
   * All three fields form the key, so every setter renames the entry in its owner.
   */
  private String existMap;                  // Existing routemap
  private boolean copyAttributes;           // Specifies attributes to copy
                                            // to the newly injected routes

  //
  // Instance methods
  //

  /**
   * Creation constructor
   *
   * @param injectMap    the ingress routemap
   * @param existMap     the existing routemap
   * @param copyAttrs    the attributes to copy to the newly injected routes
   */
  public InjectedRoute(String injectMap, String existMap,
      boolean copyAttrs) {

    this.injectMap = injectMap;
    this.existMap = existMap;
    this.copyAttributes = copyAttrs;
  }

  /**
   * Create a copy of an existing injected-map. Note that the new object
   * has no owner. It is the responsibility of the caller to install the
   * new object back in its parent's child list.
   *
   * @param other the BGP route injection to copy.
   */
  public InjectedRoute(final InjectedRoute other) {
    // The strings are shared with the original; the copy has no owner until a caller installs it.
    injectMap = other.injectMap;
    existMap = other.existMap;
    copyAttributes = other.copyAttributes;
  }

  @Override public InjectedRoute clone() {
    return new InjectedRoute(this);
  }

  /**
   * Set the ingress routemap for this injected map.
   *
   * @param injectMap  The ingress routemap
   */
  public void setInjectMap(String injectMap) {
    // The old key must be read before the field changes so renameEntry can move this entry. An
    // unowned copy skips the rename.
    if(!bothEqual(this.injectMap, injectMap)) {
      String oldKey = getObjectKey();
      this.injectMap = injectMap;
      PrefixListSet owner = getOwner();
      if(owner != null) {
        owner.renameEntry(oldKey, this, getObjectKey());
      }
      setModified();
    }
  }

  /**
   * Set the existing routemap for this injected map.
   *
   * @param existMap  The existing routemap
   */
  public void setExistMap(String existMap) {
    if(!bothEqual(this.existMap, existMap)) {
      String oldKey = getObjectKey();
      this.existMap = existMap;
      PrefixListSet owner = getOwner();
      if(owner != null) {
        owner.renameEntry(oldKey, this, getObjectKey());
      }
      setModified();
    }
  }

  /**
   * Set the attributes of the routes to copy to the newly injected routes
   *
   * @param copyAttrs - attributes to copy
   */
  public void setCopyAttributes(boolean copyAttrs) {
    // copyAttributes is part of the key as well, so toggling it renames the entry just as the map
    // setters do.
    if(this.copyAttributes != copyAttrs) {
      String oldKey = getObjectKey();
      this.copyAttributes = copyAttrs;
      PrefixListSet owner = getOwner();
      if(owner != null) {
        owner.renameEntry(oldKey, this, getObjectKey());
      }
      setModified();
    }
  }

  /**
   * Return the ingress routemap
   * @return - injectMap
   */
  public String getInjectMap() {
    return injectMap;
  }

  /**
   * Return the existing routemap
   * @return - existMap
   */
  public String getExistMap() {
    return existMap;
  }

  /**
   * Return the attributes to copy to the newly injected routes
   * @return - copyAttributes
   */
  public boolean isCopyAttributes() {
    return copyAttributes;
  }

  public boolean hasInjectMap() {
    return injectMap != null;
  }

  public boolean hasExistMap() {
    return existMap != null;
  }

  /**
   * Return the key of this object
   *
   * @return the key of this object
   */
  @Override public String getObjectKey() {
    return buildInjectKey(injectMap, existMap, copyAttributes);
  }

  /**
   * Given all fields for an BGP route injection, construct a key that is
   * guaranteed unique if all the fields are unique.
   *
   * @param injectMap       the ingress routemap
   * @param existMap        the existing routemap
   * @param copyAttributes  the attributes to copy to the newly injected routes
   *
   * @return a unique key
   */
  public static String buildInjectKey(String injectMap, String existMap,
      boolean copyAttributes) {
    // copyAttributes is keyed as the text "true" or "false". Changing any of these encodings
    // changes every stored key.
    return encodeString(injectMap) + encodeString(existMap) +
        encodeString(String.valueOf(copyAttributes));
  }

  /**
   * Test if this object is equal to potential object
   *
   * @param o potential object
   * @return <code>true</code> if this object is equal to potential object,
   * <code>false</code> otherwise
   */
  @Override public boolean equals(final Object o) {
    if(o == this) {
      return true;
    }
    if(!(o instanceof InjectedRoute)) {
      return false;
    }
    InjectedRoute other = (InjectedRoute) o;
    // Compares exactly the fields that build the key.
    return bothEqual(injectMap, other.injectMap) &&
           bothEqual(existMap, other.existMap) &&
           copyAttributes == other.copyAttributes;
  }

  /**
   * Get the owner parent object
   *
   * @return the owner parent object
   */
  @Override public PrefixListSet getOwner() {
    return (PrefixListSet) super.getOwner();
  }

  /**
   * Get the routing instance (address family)
   * @return <code>AddressFamily</code>
   */
  public AddressFamily getRouter() {
    // Only valid once the entry has an owner.
    return getOwner().getRouter();
  }

  /**
   * Generate delete command for this object
   *
   * @param streamOfMeaning the buffer in which to store the delete command
   */
  @Override public void generateDelete(Vector<ConfigSetting> streamOfMeaning) {
    // The address-family command is set as this object's mode before the line is appended.
    String addressFamilyCmd = getRouter().getAddressFamilyCommand();
    setModeCommand(addressFamilyCmd);
    // With copyAttributes false the token is empty, so the line ends with the space after
    // existMap.
    String copyAttributesToken = copyAttributes ? "copy-attributes" : "";
    StringBuilder buffer = new StringBuilder();
    buffer.append("bgp inject-map ");
    buffer.append(injectMap).append(" ");
    buffer.append("exist-map").append(" ");
    buffer.append(existMap).append(" ");
    buffer.append(copyAttributesToken);
    // The delete repeats the whole line, copy-attributes included, after "no ".
    appendLine(streamOfMeaning, "no " + buffer.toString());
  }

  /**
   * Generate delta command for this object
   *
   * @param previousObject the other object to compare
   * @param streamOfMeaning the buffer in which to store the delta command
   */
  @Override public void generateDelta(ConfigObject previousObject,
      Vector<ConfigSetting> streamOfMeaning) {
    // Nothing is emitted when the entry equals previousObject.
    if(bothEqual(this, previousObject)) {
      return;
    }
    String addressFamilyCmd = getRouter().getAddressFamilyCommand();
    setModeCommand(addressFamilyCmd);
    String copyAttributesToken = copyAttributes ? "copy-attributes" : "";
    StringBuilder buffer = new StringBuilder();
    buffer.append("bgp inject-map ");
    buffer.append(injectMap).append(" ");
    buffer.append("exist-map").append(" ");
    buffer.append(existMap).append(" ");
    buffer.append(copyAttributesToken);
    // Example: maps IN and EX with copyAttributes set give "bgp inject-map IN exist-map EX
    // copy-attributes".
    appendLine(streamOfMeaning, buffer.toString());
  }

  /**
   * Dispatch the queries
   *
   * @param context Query context.
   * @param value   Parameter value being queried.
   * @param whereUsed Vector that gets the match.
   */
  @Override public void dispatch(final int context, String value,
                                 final Vector<Assignment> whereUsed) {
    // context 35 is the only context handled. value must equal one of the two map names exactly.
    if(context == 35 &&
        ((injectMap != null && injectMap.equals(value)) ||
         (existMap != null && existMap.equals(value)))) {
        whereUsed.add(new
            Assignment(this, "BGP IPv4 Route Injection"));
      }
  }
}
