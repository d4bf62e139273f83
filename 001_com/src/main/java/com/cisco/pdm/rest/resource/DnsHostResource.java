/*
 * Lists DNS host entries by running DnsHostsCommand through collectRows, and returns null in the
 * system context.
 */
package com.cisco.pdm.rest.resource;

import com.cisco.pdm.cli.DnsHostsCommand;
import com.cisco.pdm.cli.ShowCommand;
import com.cisco.pdm.devicedata.DnsHost;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

@Api(tags = {"dnshosts.json", "systemContextDnsHost.json"})
public class DnsHostResource extends MonitorResource {
  @Override
  public Class<DnsHost> getEntityClass() {
    return DnsHost.class;
  }

  @Override
  public ShowCommand newCollector() {
    return new DnsHostsCommand();
  }

  @Override
  @Operation(path = "GET", operationId = "")
  public List<DnsHost> getAll(ErrorResponse errorResponse) {
    if( isSystemContext())
      return null;
    List<DnsHost> rows = null;
    try {
      List list = collectRows();
      // The unchecked copy turns the raw result into the typed list; an exception on the way,
      // including a null result, is printed and null is returned with no error recorded.
      rows = new ArrayList<>(list);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return rows;
  }
}
