/*
 * Exposes the device ARP table by running ArpCommand through the inherited collectRows and
 * returning its rows as ArpEntry objects.
 */
package com.cisco.pdm.rest.resource;

import com.cisco.pdm.cli.ArpCommand;
import com.cisco.pdm.cli.ShowCommand;
import com.cisco.pdm.devicedata.ArpEntry;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

@Api(tags = {"arpdata.json", "systemContextArpData.json"})
public class ArpDataResource  extends MonitorResource {
  @Override
  public Class<ArpEntry> getEntityClass() {
    return ArpEntry.class;
  }


  @Override
  public ShowCommand newCollector() {
    return new ArpCommand();
  }
  @Override
  @Operation(path = "GET", operationId = "")
  public List<ArpEntry> getAll(ErrorResponse errorResponse) {
    // In the system context null is returned at once, with no command run and no error added.
    if( isSystemContext())
       return null;
    List<ArpEntry> rows = null;
    try {
      List list = collectRows();
      rows = new ArrayList<>(list);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return rows;
  }
}
