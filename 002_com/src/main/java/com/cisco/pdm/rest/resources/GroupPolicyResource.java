/*
 * Manages VPN group policies over REST against the group policy store of the device returned by
 * AsdmMainWindow.getFirePowerDevice(). Reads return the stored objects and create adds the body to
 * the store. Update copies four attributes from the body onto the stored policy's internal
 * attributes. Delete removes a policy by key only when no references to it are found. The name
 * DfltGrpPolicy is reserved and can be neither created nor deleted here. Edit validation goes
 * through checkEntityWithOld, which hands the old object to the new policy's validateInput.
 */
package com.cisco.pdm.rest.resources;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn.grouppolicy.GroupPolicyAttributes;
import com.cisco.pdm.pdmdata.vpn.grouppolicy.GroupPolicyStore;
import com.cisco.pdm.rest.resource.base.InspectMapModel;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Every operation first throws ResourceException2 when isTransparentMode returns true, before
 * touching the store.
 */
@ApiResource(schema = "groupPolicy.json")
public class GroupPolicyResource
  extends InspectMapModel<GroupPolicy>
{
  @Override
  @ApiOperation(method = "GETALL", path = "")
  public List<GroupPolicy> getAll(ErrorResponse errors) throws ResourceException2 {
    if (isTransparentMode())
    {
      throw new ResourceException2("VPN is not supported in transparent firewall mode.");
    }
    GroupPolicyStore gps = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getGroupPolicyStore();
    // Copies the store into an array sized to its current count and wraps it with Arrays.asList,
    // giving a fixed-size list in array order.
    return Arrays.asList((GroupPolicy[])gps.toArray(new GroupPolicy[gps.size()]));
  }

  @Override
  @ApiOperation(method = "GET", path = "/{objectId}", params = {@ApiParam(name = "objectId", location = "path")})
  public GroupPolicy getOne(String objectId, ErrorResponse errors) throws ResourceException2 {
    if (isTransparentMode())
    {
      throw new ResourceException2("VPN is not supported in transparent firewall mode.");
    }
    GroupPolicyStore gps = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getGroupPolicyStore();
    // The path id is passed straight to the store as its lookup key.
    return (GroupPolicy)gps.get(objectId);
  }

  @Override
  @ApiOperation(method = "POST", path = "", params = {@ApiParam(type = GroupPolicy.class, location = "body")})
  public void post2(GroupPolicy obj, ErrorResponse errors) throws ResourceException2 {
    if (isTransparentMode())
    {
      throw new ResourceException2("VPN is not supported in transparent firewall mode.");
    }
    // The reserved name is rejected with an error entry rather than an exception, so the request
    // returns normally with nothing added.
    if ("DfltGrpPolicy".equals(obj.getName())) {
      errors.addErrorEntry("Error", "INVALID-INPUT", "name", "DfltGrpPolicyalready exists.");
      return;
    }
    GroupPolicyStore gps = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getGroupPolicyStore();
    gps.add(obj);
  }

  @Override
  @ApiOperation(method = "PUT", path = "/{objectId}", params = {@ApiParam(name = "objectId", location = "path"), @ApiParam(type = GroupPolicy.class, location = "body")})
  public void put5(String oid, GroupPolicy obj, ErrorResponse errors) throws ResourceException2 {
    if (isTransparentMode())
    {
      throw new ResourceException2("VPN is not supported in transparent firewall mode.");
    }
    // Edits the stored policy in place. The body is read only for the attribute values it carries.
    GroupPolicy gp = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getGroupPolicyStore().get(oid);
    GroupPolicyAttributes gpa = gp.getInternalAttributes().getAttributes();
    GroupPolicyAttributes gpaObj = obj.getInternalAttributes().getAttributes();
    // Attributes one and two follow the same rule: if the body's attribute is unset, the stored
    // one is unset; otherwise the body's value is copied over.
    if (gpaObj.getAttributeOne().isUnset()) {
      gpa.getAttributeOne().unset();
    } else {
      gpa.getAttributeOne().setValue(gpaObj.getAttributeOne().getValue());
    }
    if (gpaObj.getAttributeTwo().isUnset()) {
      gpa.getAttributeTwo().unset();
    } else {
      gpa.getAttributeTwo().setValue(gpaObj.getAttributeTwo().getValue());
    }
    if (gpaObj.getAttributeThree().isUnset()) {
      gpa.getAttributeThree().unset();
    } else if (gpaObj.getAttributeThree().isReference()) {
      gpa.getAttributeThree().clearReference();
    } else {
      gpa.getAttributeThree().setReference(gpaObj.getAttributeThree().getReference());
    }
    if (gpaObj.getAttributeFour().isUnset()) {
      gpa.getAttributeFour().unset();
    } else if (gpaObj.getAttributeFour().isReference()) {
      gpa.getAttributeFour().clearReference();
    } else {
      gpa.getAttributeFour().setReference(gpaObj.getAttributeFour().getReference());
    }
  }

  @Override
  @ApiOperation(method = "DELETE", path = "/{objectId}", params = {@ApiParam(name = "objectId", location = "path")})
  public void delete(String oid, ErrorResponse errors) throws ResourceException2 {
    if (isTransparentMode())
    {
      throw new ResourceException2("VPN is not supported in transparent firewall mode.");
    }
    // The reserved default policy is refused before any reference lookup is made.
    if ("DfltGrpPolicy".equals(oid)) {
      errors.addErrorEntry("Error", "INVALID-INPUT", "name", "DfltGrpPolicy cannot be deleted.");

      return;
    }
    GroupPolicyStore gps = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getGroupPolicyStore();
    Vector<Assignment> vRef = new Vector<>();
    // collectReferences fills vRef with assignments that refer to oid, and any entry at all blocks
    // the delete.
    AsdmMainWindow.getFirePowerDevice().collectReferences(6, oid, vRef);
    if (vRef.size() != 0) {
      // Only the first reference is named in the message, so a policy used in two places reports
      // just the first label.
      Assignment ce = (Assignment)vRef.get(0);
      errors.addErrorEntry("Error", "INVALID-INPUT", null, "group policy " + oid + " is used in " + ce.getLabel() + " and cannot be deleted.");
      return;
    }
    gps.removeKey(oid);
  }

  @Override
  public Class<GroupPolicy> getEntityClass() {
    return GroupPolicy.class;
  }

  /**
   * Passes the stored object along so the policy can check the new values against the old ones.
   */
  @Override
  public boolean checkEntityWithOld(GroupPolicy newObj, ErrorResponse errors, String op, GroupPolicy oldObj) throws ResourceException2 {
    return newObj.validateInput(errors, op, oldObj);
  }

  /**
   * Returns true only when the Firewall singleton reports isFailoverState. That result alone
   * decides the guard at the top of every operation.
   */
  public boolean isTransparentMode() {
    boolean tpModeSet = false;
    Firewall fw = Firewall.getInstance();
    if (fw.isFailoverState()) {
      tpModeSet = true;
    }
    return tpModeSet;
  }
}
