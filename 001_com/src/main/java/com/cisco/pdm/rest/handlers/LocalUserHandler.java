/*
 * Serves REST requests for local user accounts. Every operation works on the UserRegistry that
 * getUserStore picks for each call: the session's system configuration when one exists and the
 * handler runs in system context, otherwise the current device's user registry. validate checks
 * the username's format and uniqueness and refuses a change to the logged-in admin's own account
 * under certain policy settings. It also enforces privilege rules, including those for the special
 * enable_N accounts.
 */
package com.cisco.pdm.rest.handlers;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.config.UserRegistry;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Api(tags = "localUsers.json")
public class LocalUserHandler extends BaseResource<LocalUser> {
  @Override
  public Class getEntityClass() {
    return LocalUser.class;
  }

  @Operation(path = "GETALL", operationId = "")
  @Override
  public List<LocalUser> getAll(ErrorResponse errorResponse) {
    // The store is copied into an array, and Arrays.asList wraps that array in a fixed-size list.
    // Sorting it therefore leaves the registry's own order unchanged.
    List<LocalUser> users = Arrays.asList(getUserStore().toArray(new LocalUser[0]));
    sortByName(users);
    return users;
  }

  @Operation(path = "GET", operationId = "/{objectId}", params = {@Param(location = "path", name = "objectId")})
  @Override
  public LocalUser getById(String objectId, ErrorResponse errorResponse) {
    return getUserStore().findByKey(objectId);
  }

  @Operation(path = "POST", operationId = "", params = {@Param(location = "body", type = LocalUser.class)})
  @Override
  public void create(LocalUser object, ErrorResponse errorResponse) {
    // No duplicate check happens here. Outside EDIT, uniqueness comes from validateName, which
    // looks the username up in the same store.
    getUserStore().addItem(object);
  }

  @Operation(path = "PUT", operationId = "/{objectId}", params = {@Param(location = "path", name = "objectId"), @Param(location = "body", type = LocalUser.class)})
  @Override
  public void update(String objectId, LocalUser object, ErrorResponse errorResponse) {
    // The body's username must equal the path id. Otherwise an error entry is added and the
    // account is not touched.
    if (!object.getUsername().equals(objectId)) {
      errorResponse.addErrorEntry("Error", "INVALID-INPUT", "name", "Renaming is not supported for local users.");
    } else {
      LocalUser user = getUserStore().findByKey(objectId);
      // The service type is copied only when the body carries attributes.
      if (object.getAttributes() != null) {
        user.getAttributes().setServiceType(object.getAttributes().getServiceType());
      }
      // enable_N accounts keep the privilege level bound to their name
      if (!(user instanceof EnablePassword)) {
        user.setPrivilegeLevel(object.getPrivilegeLevel());
      }

      // EnablePassword accounts receive the body's stored password through setEncryptedPassword.
      // Other accounts go through setStoredPassword together with the body's MSCHAP flag.
      String password = object.getStoredPassword();
      if (!(user instanceof EnablePassword)) {
        user.setStoredPassword(password, object.isMschapAuthenticated());
      } else {
        user.setEncryptedPassword(password);
      }

      if (object.getAttributes() != null) {
        user.getAttributes().setServiceType(object.getAttributes().getServiceType());
      }
    }

  }

  @Operation(path = "DELETE", operationId = "/{objectId}", params = {@Param(location = "path", name = "objectId")})
  @Override
  public void delete(String objectId, ErrorResponse errorResponse) {
    this.getUserStore().removeKey(objectId);
  }

  @Override
  public boolean validate(LocalUser object, ErrorResponse errorResponse, String operation) throws ResourceException2 {
    // Outside EDIT, any failure in validateName throws DuplicateException, even a length or
    // character failure. The detailed message is already in errorResponse.
    if (!"EDIT".equalsIgnoreCase(operation) && !this.validateName(object.getUsername(), errorResponse)) {
      throw new DuplicateException("DUPLICATE", object.getObjectKey());
    } else {
      String username = object.getUsername();
      // The rejection applies when device feature 240 or 241 is enabled and the password policy
      // has authentication on. In that case an account whose username equals DeviceContext's admin
      // user name is rejected.
      if ((MainFrameController.currentDevice().isFeatureEnabled(240) || MainFrameController.currentDevice().isFeatureEnabled(241))
          && MainFrameController.currentDevice().getPasswordPolicy().isAuthenticateEnabled()
          && username.equals(DeviceContext.getAdminUserName())) {
        errorResponse.addErrorEntry("Error", "INVALID-INPUT", "password", "Changing your own password is prohibited");
        return false;
      } else if (!this.validateUserPrivileges(object, errorResponse)) {
        return false;
      } else {
        return true;
      }
    }
  }

  /**
   * The result codes of LocalUser.validateUsername map as follows: 1, 3 and 4 give the length
   * message, 2 gives the character message, and any other code moves on to the duplicate lookup.
   * For example, "bob" already in the store yields: User "bob" already exists.
   */
  public boolean validateName(String username, ErrorResponse errorResponse) {
    String error = null;
    UserRegistry ds = getUserStore();
    int maxLength = 64;
    int type = LocalUser.validateUsername(username);
    if (type == 1 || type == 4 || type == 3) {
      error = "Username length must have between " + LocalUser.minUsernameLength + " to " + maxLength + " characters.";
    } else if (type == 2) {
      error = "Username cannot contain spaces,  '?' characters, or non-English characters.";
    } else if (ds.findByKey(username) != null) {
      error = "User \"" + username + "\" already exists.";
    }

    if (error != null) {
      errorResponse.addErrorEntry("Error", "INVALID-INPUT", "name", error);
      return false;
    } else {
      return true;
    }
  }

  /**
   * The privilege level must lie in 0..15 inclusive. A username accepted by
   * EnablePassword.isValidEnableName must also have the "admin" service type and a level equal to
   * the number parsed from the name. For example, "enable_5" with level 3 is told it must have
   * privilege 5.
   */
  private boolean validateUserPrivileges(LocalUser user, ErrorResponse errorResponse) {
    String error = null;
    int level = user.getPrivilegeLevel();
    String username = user.getUsername();
    if (level < 0 || level > 15) {
      error = "Privilege Level must be an integer between 0 and 15.";
    } else if (EnablePassword.isValidEnableName(username)) {
      // A missing admin role adds its own entry and returns immediately, so the level check is not
      // reached.
      if (!this.hasAdminRole(user)) {
        errorResponse.addErrorEntry("Error", "INVALID-INPUT", "privilegeLevel",
            "\"enable_0\" to \"enable_15\" are special accounts, each of which is associated with a privilege level of enable  password. Please try another username or the correct access restriction. \n User name \""
                + username + "\" must "
                + " have Full Access (ASDM, SSH, Telnet and Console).");
        return false;
      }

      final int correctLevel = EnablePassword.parseLevel(username);
      if (level != correctLevel) {
        error = "\"enable_0\" to \"enable_15\" are special accounts, each of  which is associated with a privilege level of enable password.  Please try another username or the correct privilege level. Username \""
            + username + "\" must have privilege " + correctLevel + ".";
      }
    }

    if (error != null) {
      errorResponse.addErrorEntry("Error", "INVALID-INPUT", "privilegeLevel", error);
      return false;
    } else {
      return true;
    }
  }

  private boolean hasAdminRole(LocalUser user) {
    return user.getAttributes().getServiceType().equals("admin");
  }

  public UserRegistry getUserStore() {
    SystemConfig systemConfiguration = this.getSessionInfo();
    // Both a non-null session configuration and system context are needed to use the system data
    // configuration. Anything else falls back to the current device.
    if (systemConfiguration != null && this.isSystemContext()) {
      return systemConfiguration.getDataConfig();
    } else {
      Firewall userConfiguration = MainFrameController.currentDevice();
      return userConfiguration.getExtraSettings().getUserRegistry();
    }
  }

  private static <T extends LocalUser> void sortByName(List<T> users) {
    // Usernames are compared ignoring case, so "alice" sorts before "Bob".
    Collections.sort(users, new Comparator<T>() {
      @Override
      public int compare(T o1, T o2) {
        return o1.getUsername().compareToIgnoreCase(o2.getUsername());
      }
    });
  }
}
