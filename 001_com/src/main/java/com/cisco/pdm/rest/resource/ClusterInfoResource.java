/*
 * Lists cluster status rows gathered by running ShowClusterInfo, though isEnabled reports the
 * resource as disabled.
 */
package com.cisco.pdm.rest.resource;

import com.cisco.pdm.cli.ShowClusterInfo;
import com.cisco.pdm.cli.ShowCommand;
import com.cisco.pdm.devicedata.ClusterStatus;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

@Api(tags = "clusterinfo.json")
public class ClusterInfoResource extends MonitorResource {
  @Override
  public Class<ClusterStatus> getEntityClass() {
    return ClusterStatus.class;
  }

  @Override
  public ShowCommand newCollector() {
    return new ShowClusterInfo();
  }

  @Override
  @Operation(path = "GET", operationId = "")
  public List<ClusterStatus> getAll(ErrorResponse errorResponse) {
    List<ClusterStatus> rows = null;
    try {
      List list = collectRows();
      // Copies the raw result list into a typed list; an exception here, including a null result,
      // is printed and null is returned with no error recorded.
      rows = new ArrayList<>(list);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return rows;
  }

  @Override
  public boolean isEnabled() {
      return false;
    }
}
