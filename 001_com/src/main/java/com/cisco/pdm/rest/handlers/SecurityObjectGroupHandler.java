/*
 * Serves REST requests for security object groups in the current device's primary blocks, looking
 * them up by name with getObjectGroupByName. Update may change the description and members, but
 * not the name. Delete is refused while UsageChecker still reports a use of the group. validate
 * checks the name, the description and a non-empty member list. Outside EDIT, validateObjectName
 * also makes sure the name does not clash with any other named object or group on the device.
 */
package com.cisco.pdm.rest.handlers;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.SecurityObjectGroup;
import com.cisco.pdm.pdmdata.acl.ServiceObjectTable;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

@Api(tags = "securityObjects.json")
public class SecurityObjectGroupHandler extends BaseResource<SecurityObjectGroup> {
  @Override
  public Class getEntityClass() {
    return SecurityObjectGroup.class;
  }

  @Operation(path = "GETALL", operationId = "")
  @Override
  public List<SecurityObjectGroup> getAll(ErrorResponse errorResponse) {
    // Groups flagged isSecurityName are excluded, and the rest are sorted by name.
    SecurityObjectGroup[] objgrps = MainFrameController.currentDevice().getPrimaryBlocks().getObjectGroupArray();
    List<SecurityObjectGroup> results = new ArrayList<SecurityObjectGroup>();

    for (SecurityObjectGroup next : objgrps) {
      if (!next.isSecurityName()) {
        results.add(next);
      }
    }

    RestUtils.sortNamedItems(results);
    return results;
  }

  @Operation(path = "GET", operationId = "/{objectId}", params = {@Param(location = "path", name = "objectId")})
  @Override
  public SecurityObjectGroup getById(String objectId, ErrorResponse errorResponse) {
    return MainFrameController.currentDevice().getPrimaryBlocks().getObjectGroupByName(objectId);
  }

  @Operation(path = "POST", operationId = "", params = {@Param(type = SecurityObjectGroup.class, location = "body")})
  @Override
  public void create(SecurityObjectGroup object, ErrorResponse errorResponse) {
    // create adds the group without checking for a duplicate. The clash check lives in
    // validateObjectName.
    MainFrameController.currentDevice().getPrimaryBlocks().addObjectGroupInstance(object);
  }

  @Operation(path = "PUT", operationId = "/{objectId}", params = {@Param(location = "path", name = "objectId"), @Param(type = SecurityObjectGroup.class, location = "body")})
  @Override
  public void update(String objectId, SecurityObjectGroup object, ErrorResponse errorResponse) {
    NatPolicy objectGroup = MainFrameController.currentDevice().getPrimaryBlocks();
    // The path id is compared with the body's object key. A mismatch adds an error entry and
    // returns before any lookup.
    if (!object.getObjectKey().equals(objectId)) {
      errorResponse.addErrorEntry("Error", "INVALID-INPUT", "name", "Renaming of the security group is not supported.");
      return;
    }

    SecurityObjectGroup target = objectGroup.getObjectGroupByName(objectId);
    // A missing target is ignored without an error. A body equal to the stored group causes no
    // writes.
    if (target != null && !target.equals(object)) {
      target.setDescription(object.getDescription());
      target.assignMembersFrom(object);
    }

  }

  @Operation(path = "DELETE", operationId = "/{objectId}", params = {@Param(location = "path", name = "objectId")})
  @Override
  public void delete(String objectId, ErrorResponse errorResponse) {
    SecurityObjectGroup target = MainFrameController.currentDevice().getPrimaryBlocks().getObjectGroupByName(objectId);
    if (target != null) {
      // refuse deletion while the group is still referenced
      String firstUse = new UsageChecker().describeAddressObject(target, true);
      // An empty description means no use was found, so target.process() runs only in that case.
      if (firstUse.length() > 0) {
        errorResponse.addErrorEntry("Error", "OBJECT-USED", null, firstUse);
      } else {
        target.process();
      }
    }
  }

  @Override
  public boolean validate(SecurityObjectGroup object, ErrorResponse errorResponse, String operation) throws ResourceException2 {
    // Outside EDIT, a null or empty name already fails in validateObjectName and throws here, so
    // the null check below only takes effect during EDIT.
    if (!"EDIT".equalsIgnoreCase(operation) && !this.validateObjectName(object.getName2(), errorResponse)) {
      throw new DuplicateException("DUPLICATE", object.getObjectKey());
    } else if (object.getName2() == null) {
      errorResponse.addErrorEntry("Error", "NAME-NOT_EMPTY", "name", "Name cannot be empty.");
      return false;
    } else {
      String validationError;
      if (object.getDescription() != null) {
        // A non-null description is checked by AsdmDeviceUtils.validateString with the limits 200
        // and 1.
        validationError = AsdmDeviceUtils.validateString(object.getDescription(), 200, 1);
        if (validationError != null) {
          errorResponse.addErrorEntry("Error", "INVALID-INPUT", "description", validationError);
          return false;
        }
      }

      // Only the member count is checked here, not which members the group holds.
      if (object.getMembers().length == 0) {
        errorResponse.addErrorEntry("Error", "MISSING-INPUT", "members", "Security Object Group must contain at least one member.");
        return false;
      } else {
        return true;
      }
    }
  }

  /**
   * Each check stops at the first failure: empty name, then validateString with the limits 64 and
   * 1, then NetworkObjectGroup2's name rule, then six lookups across the primary blocks and the
   * name table. The lookups cover network groups, NAT rules, services, name-table network groups,
   * object groups and service groups.
   */
  public boolean validateObjectName(String name, ErrorResponse errorResponse) {
    if (name != null && name.length() != 0) {
      int maxLength = 64;
      String validationError = AsdmDeviceUtils.validateString(name, maxLength, 1);
      if (validationError != null) {
        errorResponse.addErrorEntry("Error", "INVALID-INPUT", "name", validationError);
        return false;
      } else {
        validationError = NetworkObjectGroup2.validateName(name);
        if (validationError != null) {
          errorResponse.addErrorEntry("Error", "INVALID-INPUT", "name", validationError);
          return false;
        } else {
          // the name must not clash with any other named object or group
          Firewall config = MainFrameController.currentDevice();
          NatPolicy ptable = config.getPrimaryBlocks();
          ServiceObjectTable otable = config.getNameTable();
          if (ptable.getNetworkGroupByName(name) == null && ptable.getNatRuleByName(name) == null && otable.findServiceByKey(name) == null
              && otable.findNetworkGroup(name) == null && ptable.getObjectGroupByName(name) == null && ptable.getServiceGroupByName(name) == null) {
            return true;
          } else {
            // A clash is reported with the DUPLICATE code but no field and no message.
            errorResponse.addErrorEntry("Error", "DUPLICATE", null, null);
            return false;
          }
        }
      }
    } else {
      // Covers both a null name and an empty string.
      errorResponse.addErrorEntry("Error", "NAME-NOT_EMPTY", "name", "Name cannot be empty.");
      return false;
    }
  }
}
