/*
 * Lists DHCP server bindings by running ShowDhcpdBinding through collectRows, except in the system
 * context.
 */
package com.cisco.pdm.rest.resource;

import com.cisco.pdm.cli.ShowCommand;
import com.cisco.pdm.cli.ShowDhcpdBinding;
import com.cisco.pdm.devicedata.DhcpBinding;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

@Api(tags = {"dhcpbindings.json", "systemContextDhcpBindings.json"})
public class DhcpBindingsResource  extends MonitorResource {
  @Override
  public Class<DhcpBinding> getEntityClass() {
    return DhcpBinding.class;
  }

  @Override
  public ShowCommand newCollector() {
    return new ShowDhcpdBinding();
  }

  @Override
  @Operation(path = "GET", operationId = "")
  public List<DhcpBinding> getAll(ErrorResponse errorResponse){

    // In the system context null is returned at once, with no error added and no command run.
    if( isSystemContext())
      return null;
    List<DhcpBinding> rows = null;
    try {
      List list = collectRows();
      rows = new ArrayList<DhcpBinding>(list);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return rows;
  }
}
