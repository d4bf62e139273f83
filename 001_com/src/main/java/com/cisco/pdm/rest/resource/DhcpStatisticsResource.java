/*
 * Returns DHCP server statistics as a single object taken from the rows that ShowDhcpdStatistics
 * produces.
 */
package com.cisco.pdm.rest.resource;

import com.cisco.pdm.cli.ShowCommand;
import com.cisco.pdm.cli.ShowDhcpdStatistics;
import com.cisco.pdm.devicedata.DhcpStatistics;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.List;

@Api(tags = {"dhcpstatistics.json", "systemContextDhcpStatistics.json"})
public class DhcpStatisticsResource extends MonitorResource {
  @Override
  public Class<DhcpStatistics> getEntityClass() {
    return DhcpStatistics.class;
  }

  @Override
  @Operation(path = "GET", operationId = "")
  public DhcpStatistics  getAll(ErrorResponse errorResponse) {
    // In the system context null is returned without running the command.
    if( isSystemContext())
      return null;
    List list = null;
    DhcpStatistics  rows =null;
    try {
      list = collectRows();
      // Only the first row is used, and an empty list yields null; a null list throws inside the
      // try, so its message is recorded in errorResponse.
      if( list.size() > 0)
        rows = (DhcpStatistics)list.get(0);
    } catch (Exception e) {
      e.printStackTrace();
      errorResponse.addError(e.getLocalizedMessage());
    }
    return rows;
  }

  @Override
  public ShowCommand newCollector() {
    return new ShowDhcpdStatistics();
  }
}
