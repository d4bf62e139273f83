/*
 * Lists the device's current connections by running ConnectionCommand through collectRows and
 * returning the rows as ConnectionDetail objects.
 */
package com.cisco.pdm.rest.resource;

import com.cisco.pdm.cli.ConnectionCommand;
import com.cisco.pdm.cli.ShowCommand;
import com.cisco.pdm.devicedata.ConnectionDetail;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

@Api(tags = "connections.json")
public class ConnectionResource extends MonitorResource {
  @Override
  public Class<ConnectionDetail> getEntityClass() {
    return ConnectionDetail.class;
  }

  @Override
  @Operation(path = "GET", operationId = "")
  public List<ConnectionDetail> getAll(ErrorResponse errorResponse) {
    List<ConnectionDetail> rows = null;
    try {
      List list = collectRows();
      // The raw list is copied unchecked, so a row of another type would only fail later when it
      // is read as ConnectionDetail.
      rows = new ArrayList<ConnectionDetail>(list);
    } catch (Exception e) {
      e.printStackTrace();
      // Unlike most sibling resources, the failure message is also added to errorResponse, and
      // null is returned.
      errorResponse.addError(e.getLocalizedMessage());
    }
    return rows;
  }

  @Override
  public ShowCommand newCollector() {
    return new ConnectionCommand();
  }
}
