/*
 * Serves REST requests for local user groups on the device that MainFrameController currently has
 * open, reading and writing its primary blocks' named-object collection directly. Every lookup
 * goes through findGroup, which matches by name. validate performs the name, description and
 * member checks and reports failures as ErrorResponse entries or as a DuplicateException. The
 * mutating methods do little checking of their own beyond whether the group exists and whether it
 * is still in use.
 */
package com.cisco.pdm.rest.handlers;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.acl.DomainUser;
import com.cisco.pdm.pdmdata.acl.UserGroup;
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

@Api(tags = "localUserGroups.json")
public class LocalUserGroupHandler extends BaseResource<UserGroup> {
  @Override
  public Class getEntityClass() {
    return UserGroup.class;
  }

  @Operation(path = "GETALL", operationId = "")
  @Override
  public List<UserGroup> getAll(ErrorResponse errorResponse) {
    Firewall config = MainFrameController.currentDevice();
    List<UserGroup> objgrps = new ArrayList<UserGroup>();

    // Named objects flagged isSecurityName are left out, so the listing holds only the plain user
    // groups, which are then sorted by name.
    for (UserGroup next : config.getPrimaryBlocks().getNamedObjects()) {
      if (!next.isSecurityName()) {
        objgrps.add(next);
      }
    }

    RestUtils.sortNamedItems(objgrps);
    return objgrps;
  }

  @Operation(path = "GET", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path")})
  @Override
  public UserGroup getById(String objectId, ErrorResponse errorResponse) {
    return findGroup(objectId);
  }

  @Operation(path = "POST", operationId = "", params = {@Param(type = UserGroup.class, location = "body")})
  @Override
  public void create(UserGroup object, ErrorResponse errorResponse) {
    // If a group with this name already exists, create returns without changing anything and
    // without adding an error entry.
    if (findGroup(object.getName2()) == null) {
      MainFrameController.currentDevice().getPrimaryBlocks().addNamedObjectInstance(object);
    }
  }

  @Operation(path = "PUT", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path"), @Param(type = UserGroup.class, location = "body")})
  @Override
  public void update(String objectId, UserGroup object, ErrorResponse errorResponse) {
    // The name in the body must equal the path id. On a mismatch an error entry is added and the
    // stored group is left unchanged.
    if (!object.getName2().equals(objectId)) {
      errorResponse.addErrorEntry("Error", "INVALID-INPUT", "name", "Renaming is not supported for local user groups.");
    } else {
      UserGroup target = findGroup(objectId);
      // Description and members are copied onto the stored instance, so references to it stay
      // valid. When the body equals the stored group, nothing is written.
      if (!target.equals(object)) {
        target.setDescription(object.getDescription());
        target.updateMembersFrom(object);
      }

    }
  }

  @Operation(path = "DELETE", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path")})
  @Override
  public void delete(String objectId, ErrorResponse errorResponse) {
    UserGroup target = findGroup(objectId);
    // A name that matches no group is ignored without an error.
    if (target != null) {
      // refuse deletion while the group is still referenced
      String firstUse = new UsageChecker().describeAddressObject(target, true);
      // An empty string from describeAddressObject means no use was found, so only then is
      // target.process() reached.
      if (firstUse.length() > 0) {
        errorResponse.addErrorEntry("Error", "OBJECT-USED", null, firstUse);
      } else {
        target.process();
      }
    }
  }

  @Override
  public boolean validate(UserGroup object, ErrorResponse errorResponse, String operation) throws ResourceException2 {
    // Outside EDIT (compared case-insensitively), any name failure throws DuplicateException, even
    // a format failure. The specific reason has already been added to errorResponse by
    // validateGroupName.
    if (!"EDIT".equalsIgnoreCase(operation) && !this.validateGroupName(object.getName2(), errorResponse)) {
      throw new DuplicateException("DUPLICATE", object.getObjectKey());
    } else if (object.getName2() == null) {
      errorResponse.addErrorEntry("Error", "NAME-NOT_EMPTY", "name", "Name cannot be empty.");
      return false;
    } else {
      if (object.getDescription() != null) {
        // A non-null description is checked by AsdmDeviceUtils.validateString with the limits 200
        // and 1. A null description skips the check.
        String validationError = AsdmDeviceUtils.validateString(object.getDescription(), 200, 1);
        if (validationError != null) {
          errorResponse.addErrorEntry("Error", "INVALID-INPUT", "description", validationError);
          return false;
        }
      }

      if (object.getMembers().length == 0) {
        errorResponse.addErrorEntry("Error", "MISSING-INPUT", "members", "User Group must contain at least one member.");
        return false;
      } else if (!object.hasMember(DomainUser.NONE) && !object.hasMember(DomainUser.ANY)) {
        return true;
      } else {
        errorResponse.addErrorEntry("Error", "MISSING-INPUT", "members", "AnyUser or NoneUser cannot be members of a UserGroup.");
        return false;
      }
    }
  }

  /**
   * Runs its checks in order and stops at the first failure: the string limits 64 and 1 on the raw
   * name, then the character rule on the trimmed name, then the device-wide name-in-use check. The
   * later checks use the trimmed value, so " sales " is tested as "sales".
   */
  private boolean validateGroupName(String groupName, ErrorResponse errorResponse) {
    String validationError = AsdmDeviceUtils.validateString(groupName, 64, 1);
    if (validationError != null) {
      errorResponse.addErrorEntry("Error", "INVALID-INPUT", "name", validationError);
      return false;
    } else {
      groupName = groupName.trim();
      if (!UserGroup.isValidName(groupName)) {
        errorResponse
            .addErrorEntry("Error", "INVALID-INPUT", "name", "Group Name contains an invalid character.  The slash, backslash or comma character are not allowed.");
        return false;
      } else if (MainFrameController.currentDevice().isNameInUse(groupName)) {
        errorResponse.addErrorEntry("Error", "DUPLICATE", "name", "Group Name is already in use.");
        return false;
      } else {
        return true;
      }
    }
  }

  /**
   * create and delete treat a null result as "no group with this name".
   */
  private static UserGroup findGroup(String groupName) {
    Firewall config = MainFrameController.currentDevice();
    return config.getPrimaryBlocks().getNamedObjectByName(groupName);
  }
}
