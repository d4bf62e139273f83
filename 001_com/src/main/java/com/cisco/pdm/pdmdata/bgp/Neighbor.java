package com.cisco.pdm.pdmdata.bgp;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * A BGP aggregate address.
 *
 * A BGP router configuration item. It supports the following CLI:
 *
 * <pre>
 *
 * {@code
 * [no] aggregate-address prefix [as-set] [summary-only]
 *                       [suppress-map map-name]
 *                       [advertise-map map-name] [attribute-map map-name]
 *
 * }
 * </pre>
 *
 */
public final class Neighbor extends ConfigObject implements MessageCodes {
  /**
   * Only prefix is part of the key, so the map names and flags can change without moving the
   * entry.
   */
  private String advertiseMap;              // Advertise-map rm
  private boolean asSet;                    // Generate AS_SET path info
  private String attributeMap;              // Set attributes of aggregate
  private NetworkObject prefix;             // Aggregate address prefix
  private boolean summaryOnly;              // Don't advertise more specifics
  private String suppressMap;               // Conditionally suppress aggs

  /**
   * Creation constructor.
   *
   * @param prefix BGP network prefix.
   */
  public Neighbor(final NetworkObject prefix) {
    // The map names start as null and the flags as false until they are set.
    this.prefix = prefix;
  }

  /**
   * Create a deep copy of an existing aggregate address. Note that the new
   * object has no owner. It is the responsibility of the caller to add the new
   * object back in to its parent's child list.
   *
   * @param other the aggregate address to copy.
   */
  private Neighbor(final Neighbor other) {
    advertiseMap = other.advertiseMap;
    asSet = other.asSet;
    attributeMap = other.attributeMap;
    // prefix is cloned so the copy and the original don't share one NetworkObject; the other
    // fields are strings and booleans.
    prefix = other.prefix.clone();
    summaryOnly = other.summaryOnly;
    suppressMap = other.suppressMap;
  }

  @Override public Neighbor clone() {
    return new Neighbor(this);
  }

  @Override public boolean equals(final Object o) {
    if(o == this)
      return true;
    if(!(o instanceof Neighbor))
      return false;
    Neighbor other = (Neighbor) o;
    // equals covers all six fields, whereas keyEquals looks only at the prefix key.
    return bothEqual(advertiseMap, other.advertiseMap) &&
           asSet == other.asSet &&
           bothEqual(attributeMap, other.attributeMap) &&
           bothEqual(prefix, other.prefix) &&
           summaryOnly == other.summaryOnly &&
           bothEqual(suppressMap, other.suppressMap);
  }

  /**
   * Use the aggregate address itself for the key.
   *
   * @param o Object to compare.
   * @return {@code true} if the objects are the same, {@code false} otherwise.
   */
  @Override public boolean keyEquals(Object o) {
    // Two aggregates for the same prefix with different options are key-equal but not equal.
    if(o == this)
      return true;
    if(!(o instanceof Neighbor))
      return false;
    return bothEqual(getObjectKey(), ((Neighbor)o).getObjectKey());
  }

  /**
   * Derive the unique key for this aggregate address.
   *
   * @return Unique key for this aggregate address
   */
  @Override public String getObjectKey() {
    return buildAddressKey(prefix);
  }

  /**
   * Build a unique key for an aggregate address from the host portion of the
   * prefix and the mask.
   *
   * @param prefix  Network prefix for this aggregate address
   *
   * @return Key for this aggregated address
   */
  public static String buildAddressKey(final NetworkObject prefix) {
    return encodeHostBlock(prefix.getHost()) + encodeInt(prefix.getMask().getPrefixLength());
  }

  /**
   * Get the owning {@link NeighborCollection} object that contains this
   * aggregate address.
   *
   * @return Owning {@link NeighborCollection} object.
   */
  @Override public NeighborCollection getOwner() {
    // The owner is assumed to be a NeighborCollection.
    return (NeighborCollection) super.getOwner();
  }

  /**
   * Get the BGP routing instance of this object.
   * @return BGP routing domain
   */
  public AddressFamily getRouter() {
    // Only valid once the entry has an owner.
    return getOwner().getFamily();
  }

  /**
   * Accessor for BGP advertise-map.
   *
   * @return BGP advertise-map name or null if not set.
   */
  public String getAdvertiseMap() {
    return advertiseMap;
  }

  /**
   * Determine if this BGP address aggregate has advertise-map assigned.
   *
   * @return {@code true} if advertise-map assigned, {@code false} if not.
   */
  public boolean hasAdvertiseMap() {
    return advertiseMap != null;
  }

  /**
   * Update advertise-map assigned to this BGP address agggregate.
   *
   * @param advertiseMap BGP advertise-map name to set.
   */
  public void setAdvertiseMap(String advertiseMap) {
    // The map and flag setters only mark the object modified; they never rename it, because these
    // fields aren't in the key.
    if(!bothEqual(this.advertiseMap, advertiseMap)) {
      this.advertiseMap = advertiseMap;
      setModified();
    }
  }

  /**
   * Accessor for BGP as-set.
   *
   * @return {@code true} if as-set set.
   */
  public boolean isAsSet() {
    return asSet;
  }

  /**
   * Update as-set.
   *
   * @param asSet New as-set value.
   */
  public void setAsSet(boolean asSet) {
    if(this.asSet != asSet) {
      this.asSet = asSet;
      setModified();
    }
  }

  /**
   * Accessor for BGP attribute-map.
   *
   * @return BGP attribute-map name.
   */
  public String getAttributeMap() {
    return attributeMap;
  }

  /**
   * Determine if this BGP address aggregate has attribute-map assigned.
   *
   * @return {@code true} if attribute-map has been assigned, {@code false} if
   *         not.
   */
  public boolean hasAttributeMap() {
    return attributeMap != null;
  }

  /**
   * Update attribute-map with user-specified value.
   *
   * @param attributeMap New BGP attribute-map value to set.
   */
  public void setAttributeMap(String attributeMap) {
    if(!bothEqual(this.attributeMap, attributeMap)) {
      this.attributeMap = attributeMap;
      setModified();
    }
  }

  /**
   * Accessor for BGP aggregate address prefix.
   *
   * @return BGP aggregate prefix.
   */
  public NetworkObject getPrefix() {
    return prefix;
  }

  /**
   * Update BGP address aggregate prefix.
   *
   * @param prefix User-specified new prefix for aggregate.
   */
  public void setPrefix(final NetworkObject prefix) {
    if(!bothEqual(this.prefix, prefix)) {
      // The old key is read before prefix changes. This is the only setter that renames, because
      // prefix alone builds the key.
      String oldKey = getObjectKey();
      this.prefix = prefix.clone();
      NeighborCollection owner = getOwner();
      if(owner != null) {
        owner.renameEntry(oldKey, this, getObjectKey());
      }
      setModified();
    }
  }

  /**
   * Format this object's prefix and mask into a single string.
   *
   * @return Prefix and mask string.
   */
  public String formatPrefix() {
    StringBuilder sb = new StringBuilder();
    // IPv6 renders as "host/mask" and omits the mask when it is null; IPv4 renders as "host mask"
    // separated by a space.
    if(prefix.getHost().isIpv6()) {
      sb.append(prefix.getHost());
      if (prefix.getMask() != null)
        sb.append("/" + prefix.getMask());
    } else {
      sb.append(prefix.getHost());
      sb.append(' ');
      sb.append(prefix.getMask());
    }

    return sb.toString();
  }

  /**
   * Accessor for summary-only.
   *
   * @return {@code true} if summary-only configured.
   */
  public boolean isSummaryOnly() {
    return summaryOnly;
  }

  /**
   * Update summary-only.
   *
   * @param summaryOnly New value for summary-only.
   */
  public void setSummaryOnly(boolean summaryOnly) {
    if(this.summaryOnly != summaryOnly) {
      this.summaryOnly = summaryOnly;
      setModified();
    }
  }

  /**
   * Accessor for suppress-map.
   *
   * @return Suppress-map name or {@code null} if not suppress-map not assigned.
   */
  public String getSuppressMap() {
    return suppressMap;
  }

  /**
   * Determine if this BGP address aggregate has suppress-map assigned.
   *
   * @return {@code true} if suppress-map assigned, {@code false} if not.
   */
  public boolean hasSuppressMap() {
    return suppressMap != null;
  }

  /**
   * Update suppress-map.
   *
   * @param suppressMap New suppress-map name.
   */
  public void setSuppressMap(String suppressMap) {
    if(!bothEqual(this.suppressMap, suppressMap)) {
      this.suppressMap = suppressMap;
      setModified();
    }
  }

  /**
   * Render this object's prefix and mask into a single string.
   *
   * @return Prefix and mask clause.
   */
  private String toConfigLine() {
    // Only the prefix is rendered here; generateDelta appends the options.
    return "aggregate-address " + formatPrefix();
  }

  /**
   * Generate a delete command for this BGP aggregate address. The result of
   * the operation is the generation of a new command added to the {@code
   * streamOfMeaning} vector.
   *
   * @param streamOfMeaning Vector that will get add the delete command.
   */
  @Override public void generateDelete(Vector<ConfigSetting> streamOfMeaning) {
    // The mode is set before the line is appended.
    setModeCommand(getRouter().getAddressFamilyCommand());
    // The delete names only the prefix, with no options.
    appendLine(streamOfMeaning, "no " + toConfigLine());
  }

  /**
   * Compare this BGP aggregate address with the previous BGP aggregate address.
   * The result of the comparison may be the generation of one or more control
   * commands to be added to {@code streamOfMeaning} vector.
   *
   * @param previousObject The object against which to compare.
   * @param streamOfMeaning Vector that will get the delta commands.
   */
  @Override public void generateDelta(ConfigObject previousObject,
      Vector<ConfigSetting> streamOfMeaning) {
    // Nothing is emitted when all six fields equal previousObject.
    if(bothEqual(this, previousObject))
      return;

    setModeCommand(getRouter().getAddressFamilyCommand());

    StringBuilder sb = new StringBuilder();
    sb.append(toConfigLine());
    // Options follow a fixed order: as-set, summary-only, suppress-map, advertise-map,
    // attribute-map, each added only when set.
    if(asSet)
      sb.append(" as-set");
    if(summaryOnly)
      sb.append(" summary-only");
    if(suppressMap != null) {
      sb.append(" suppress-map ");
      sb.append(suppressMap);
    }
    if(advertiseMap != null) {
      sb.append(" advertise-map ");
      sb.append(advertiseMap);
    }
    if(attributeMap != null) {
      sb.append(" attribute-map ");
      sb.append(attributeMap);
    }

    // A cleared option simply drops out of the re-emitted line; no separate "no" line is generated
    // for it.
    appendLine(streamOfMeaning, sb.toString());
  }

  /**
   * Determine if a query matches any of the aggregate address route maps.
   *
   * @param context Query context.
   * @param value   Parameter value being queried.
   * @param whereUsed Vector that gets the match.
   */
  @Override public void dispatch(final int context, String value,
      final Vector<Assignment> whereUsed) {
    //
    // If the query is looking for a route map reference, check the maps
    // configured on this aggregate address.
    //
    if(context == 35 &&
        (bothEqual(value, advertiseMap) ||
            bothEqual(value, attributeMap) ||
            bothEqual(value, suppressMap)))
      whereUsed.add(new Assignment(this, "BGP IPv4 Aggregate Address"));
  }
}
