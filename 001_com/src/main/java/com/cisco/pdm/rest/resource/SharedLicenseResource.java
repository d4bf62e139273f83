/*
 * Lists shared-license information produced by SharedLicenseCommand, copying the raw rows from
 * collectRows into typed SharedLicenseInfo entries.
 */
package com.cisco.pdm.rest.resource;

import com.cisco.pdm.cli.SharedLicenseCommand;
import com.cisco.pdm.cli.ShowCommand;
import com.cisco.pdm.devicedata.SharedLicenseInfo;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

@Api(tags = {"shared_license.json", "multiContextSharedLicense.json"})
public class SharedLicenseResource extends MonitorResource {
  @Override
  public Class<SharedLicenseInfo> getEntityClass() {
    return SharedLicenseInfo.class;
  }

  // Once Firewall reports phase two, null is returned for every request without running the
  // command.
  @Override
  @Operation(path = "GET", operationId = "")
  public List<SharedLicenseInfo> getAll(ErrorResponse errorResponse) {
    Firewall firewallConfig = Firewall.getInstance();
    if( firewallConfig.isPhaseTwo())
      return null;
    List<SharedLicenseInfo> rows = null;
    try {
      List list = collectRows();
      // An exception from the command, or a null result passed to the copy, is only printed; the
      // caller then gets null and errorResponse stays empty.
      rows = new ArrayList<>(list);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return rows;
  }

  @Override
  public ShowCommand newCollector() {
    return new SharedLicenseCommand();
  }

}
