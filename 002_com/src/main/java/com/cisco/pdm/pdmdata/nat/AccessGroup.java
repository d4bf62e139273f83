/*
 * Binds an access list to an interface and direction code, keeps the per-user-override and
 * implicit flags, and renders the binding as an access-group command line. Codes 1 to 4 map to IN,
 * OUT, GLOBAL and CONTROL_PLANE for JSON, and toConfigLine, toString and getSelfLink branch on the
 * same codes. generateDelta compares the group with a backup copy to decide between
 * delete-and-add, add only, or nothing. setACLName resolves a name against the device's zone-one
 * lists, then its shared lists.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * The access group (i.e. an access-list assigned to an interface IN or OUT).
 * The Access Group manages direction and per-user override.
 */
@JsonIgnoreProperties(value={"objectId"})
public class AccessGroup extends CryptoMapBase
{
  /**
   * "Per user override" state; only changed for inbound groups.
   */
  private boolean perUserOverride;

  private boolean implicit = false;
  /**
   * Creates an access group.
   */
  public AccessGroup(AccessList accessList, String interfaceName, int direction) {
    // The second argument is 2 for an empty list and 1 otherwise; accessList must be non-null
    // because isEmpty is called on it here.
    super(accessList, accessList.isEmpty() ? 
        2 : 1, interfaceName, direction);
    perUserOverride = false;
  }

  /**
   * Returns the access object bound to this item.
   * 
   * @return the access object
   */
  public AccessList getAccessObject() {
    return (AccessList) getBoundObject();
  }

  // The flag changes only for direction code 1. For any other direction, or when the value is
  // unchanged, nothing happens and the group is not marked modified.
  public void setPerUserOverride(boolean perUserOverride) {
    if (getDirectionCode() == 1 &&
        this.perUserOverride != perUserOverride) {
      this.perUserOverride = perUserOverride;
      setModified();
    }
  }

  public boolean isPerUserOverride() {
    return perUserOverride;
  }

  public void setImplicit(boolean implicit) {
    this.implicit = implicit;
  }

  public boolean isImplicit() {
    return implicit;
  }

  @JsonProperty("direction")
  public String getDirection () {
    // Refreshes the direction field from getDirectionCode before mapping it; codes outside 1 to 4
    // read as GLOBAL.
    direction = getDirectionCode();
    if (direction == 1)
      return "IN";
    else if (direction == 2)
      return "OUT";
    else if(direction == 3)
      return "GLOBAL";
    else if(direction == 4)
      return "CONTROL_PLANE";
    else
      return "GLOBAL";
  }

  @JsonProperty("direction")
  public void setDirection (final String direction) {
    // Code 3 is stored from "IN_AND_OUT", and any other unrecognised string, "GLOBAL" included,
    // stores 5; a null argument throws NullPointerException.
    if (direction.equals("IN"))
      this.direction = 1;
    else if(direction.equals("OUT"))
      this.direction = 2;
    else if(direction.equals("IN_AND_OUT"))
      this.direction = 3;
    else if(direction.equals("CONTROL_PLANE"))
      this.direction = 4;
    else
      this.direction = 5;
  }

  public boolean equals(Object object) {
    if (object == null || !(object instanceof AccessGroup)) {
      return false;
    }
    AccessGroup accessGroup = (AccessGroup) object;
    // Only the bound list's key and the override flag take part; interface name, direction and the
    // implicit flag are ignored.
    if (!accessGroup.getAccessObject().getKey().equals(getAccessObject().getKey())) {
      return false;
    }
    return this.perUserOverride == accessGroup.perUserOverride;
  }

  public CryptoMapBase duplicate() {
    // The copy is bound to a deep copy of the list and keeps the override and implicit flags.
    AccessGroup copy = new AccessGroup((AccessList)getBoundObject().deepCopy(), interfaceName, direction);
    copy.perUserOverride = perUserOverride;
    copy.implicit = implicit;
    return copy;
  }

  public boolean keyEquals(Object object) {
    if(!super.keyEquals(object))
      return false;
    return true;
  }

  public String toConfigLine(boolean negated) {
    StringBuffer sb = new StringBuffer();
    if (negated) {
      sb.append("no ");
    }
    sb.append("access-group ");
    sb.append(((AccessList) getBoundObject()).getName());
    // Codes 1 and 4 render " in", every other code " out". Example: list "acl1", code 4, interface
    // "mgmt" gives "access-group acl1 in interface mgmt control-plane".
    if(direction == 1 || direction == 4)
      sb.append(" in");
    else
      sb.append(" out");
    sb.append(" interface ");
    sb.append(getInterfaceName());
    // A negated line never carries per-user-override, whatever the flag's value.
    if (!negated && perUserOverride) {
      sb.append(" per-user-override");
    }
    if (direction == 4)
      sb.append(" control-plane");
    return sb.toString();
  }

  public void generateDelta(AbstractDMObject backup, Vector delta)
  {
    if(backup != null)
    {
      // When the backup's list name differs from this list's key, the old binding is deleted
      // before the new line. When they match but equals fails, the new line is added with no
      // delete.
      if (!((AccessGroup)backup).getAccessObject().getName().equals(getAccessObject().getKey()))
        backup.generateDelete(delta);
      else if(equals(backup)) { 
        // An unchanged group emits nothing and clears its modified mark.
        resetModified(); 
        return; 
      }
    }
    if(toConfigLine(false).length() > 0)
      addLineDelta(delta, toConfigLine(false));
  }


  public void generateDelta(AbstractDMObject backup, Stack cmdModeStack, Vector delta)
  {
    super.generateDelta(backup, cmdModeStack, delta);
  }

  public void onChildChanged(RuleHolder parent)
  {
    setModified();
  }

  public String toString() {
    // Only code 1 shows the bare interface name; every other code, 4 included, gets " (out)".
    if(getDirectionCode() == 1)
      return getInterfaceName();
    else
      return getInterfaceName() + " (out)";
  }

  @JsonProperty("ACLName")
  public String getACLName(){
    return ((AccessList) getBoundObject()).getName();
  }

  @JsonProperty("ACLName")
  public void setACLName(final String aclName) {
    Firewall fw = AsdmMainWindow.getFirePowerDevice();
    // Binds only when nothing is bound yet; if neither the zone-one nor the shared lists hold the
    // name, the bound object is set to null.
    if(getAccessObject() == null) {
      AccessList al = fw.getZoneOne().findAccessList(aclName);
      if(al == null) //fall back to the shared access lists
        al = fw.getZoneOne().findSharedAccessList(aclName);
      setBoundObject(al);
    }
  }

  public static ExtendedAce createImplicitRule(boolean bPermit,String remark, boolean bV6) {
    ExtendedAce ace = null;
    Firewall fw = AsdmMainWindow.getFirePowerDevice();
    // Feature 225 selects one object for both address families; otherwise bV6 picks IPv6 or IPv4.
    // The same object is used as source and destination, and the any-service as both services.
    NetworkObject any = fw != null && fw.isFeatureEnabled(225)
            ? NetworkObject.ANY_ANY : (bV6 ? NetworkObject.ANY_IPV6 : NetworkObject.ANY_IPV4);
    ServiceObject2 service = ServiceObject2.ANY_SERVICE;
    ace = new ExtendedAce(bPermit, any, any, service, service);
    List remarks = new ArrayList();//only one item
    remarks.add(remark != null ? remark : "Implicit rule");
    ace.setRemarks(remarks); 
    ace.getHitCounter().setEnabled(true);
  return ace; 
  }

  public ObjectKind getKind() {
    return ObjectKind.ACCESS_GROUP;
  }

  @JsonProperty("selfLink")
  public String getSelfLink()
  {
    String baseLink;
    // An empty interface name gives the global link with no name suffix; otherwise code 1 selects
    // the inbound path and every other code the outbound path, each followed by the encoded
    // interface name.
    if ("".equals(getInterfaceName()))
    {
      baseLink = ObjectKind.ACCESS_GLOBAL_GROUP.getLinkPath();
    }
    else if(getDirectionCode() == 1)
    {
      baseLink = ObjectKind.ACCESS_IN_GROUP.getLinkPath() + RestUtils.encodeName(getInterfaceName(), logger4S);
    }
    else
    {
      baseLink = ObjectKind.ACCESS_OUT_GROUP.getLinkPath() + RestUtils.encodeName(getInterfaceName(), logger4S);
    }
    return buildRestUrl(baseLink);
  }

}
