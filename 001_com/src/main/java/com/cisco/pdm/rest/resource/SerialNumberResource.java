/*
 * Serves the device serial number as a single read-only object: getAll delegates to getById, which
 * returns a new SerialNumberData whose getter parses the number on each call.
 */
package com.cisco.pdm.rest.resource;

import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;

@Api(tags = "query_serial_number.json")
public class SerialNumberResource extends BaseResource<SerialNumberData> {

  @Override
  public Class<SerialNumberData> getEntityClass() {
    return SerialNumberData.class;
  }

  @Override
  @Operation(path = "GET", operationId = "")
  public SerialNumberData getAll(ErrorResponse errorResponse) {
    // The empty id is never read by getById.
    return getById("", errorResponse);   }

  @Override
  public SerialNumberData getById(String id, ErrorResponse errorResponse) {
    return new SerialNumberData();
  }

  @Override
  public boolean isPostAllowed() {
    return false;
  }

  @Override
  public boolean isUpdateAllowed() {
    return false;
  }

  @Override
  public boolean isDeleteAllowed() {
    return false;
  }
}
