/*
 * Lists interface IP addresses from IpAddressCommand; getById filters that full list by interface,
 * so each lookup runs the command once.
 */
package com.cisco.pdm.rest.resource;

import com.cisco.pdm.cli.IpAddressCommand;
import com.cisco.pdm.cli.ShowCommand;
import com.cisco.pdm.devicedata.InterfaceIpAddress;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;

import java.util.ArrayList;
import java.util.List;

@Api(tags = {"ipAddress.json", "systemContextIpAddress.json"})
public class IpAddressResource extends MonitorResource {
  @Override
  public Class<InterfaceIpAddress> getEntityClass() {
    return InterfaceIpAddress.class;
  }

  @Override
  @Operation(path = "GETALL", operationId = "")
  public List<InterfaceIpAddress> getAll(ErrorResponse errorResponse) {
    // The system context gets null with no error, and getById passes that null on.
    if( isSystemContext())
      return null;
    List<InterfaceIpAddress> rows = null;
    try {
      List list = collectRows();
      rows = new ArrayList<>(list);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return rows;
  }

  @Override
  @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
  public InterfaceIpAddress getById(String objectId, ErrorResponse errorResponse) throws ResourceException2 {
      // Reuses getAll, so each lookup runs the command and takes on its system-context and failure
      // behavior.
      List<InterfaceIpAddress> addressList = getAll( errorResponse);
      if (addressList == null) {
        return null;
      }
      for (InterfaceIpAddress currentIpAddress : addressList) {
      // Matches the interface's toString against the path id ignoring case; the first match wins,
      // and no error is added when nothing matches.
      if (currentIpAddress.getInterface().toString().equalsIgnoreCase(objectId)) {
        return currentIpAddress;
      }
    }
    return null;
  }


  @Override
  public ShowCommand newCollector() {
    return new IpAddressCommand();
  }
}
