/*
 * Lists authenticated users by running UauthCommand through collectRows; unlike several of its
 * siblings, it has no system-context check.
 */
package com.cisco.pdm.rest.resource;

import com.cisco.pdm.cli.ShowCommand;
import com.cisco.pdm.cli.UauthCommand;
import com.cisco.pdm.devicedata.AuthenticatedUser;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

@Api(tags = "uauth.json")
public class UserAuthResource extends MonitorResource {
  @Override
  public Class<AuthenticatedUser> getEntityClass() {
    return AuthenticatedUser.class;
  }

  @Override
  public ShowCommand newCollector() {
    return new UauthCommand();
  }

  @Override
  @Operation(path = "GET", operationId = "")
  public List<AuthenticatedUser> getAll(ErrorResponse errorResponse) {
    List<AuthenticatedUser> rows = null;
    try {
      List list = collectRows();
      // Any exception, including a null result list, is only printed, and null is returned with no
      // error added.
      rows = new ArrayList<>(list);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return rows;
  }
}
