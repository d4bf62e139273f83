/*
 * Returns per-process CPU usage by running CpuUsageCommand, gated on the firewall's phase and on
 * the security context.
 */
package com.cisco.pdm.rest.resource;

import com.cisco.pdm.cli.CpuUsageCommand;
import com.cisco.pdm.cli.ShowCommand;
import com.cisco.pdm.devicedata.CpuUsage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

@Api(tags = {"cpuprocessusage.json", "systemContextCpuProcessUsage.json", "adminContextCpuProcessUsage.json"})
public class CpuProcessUsageResource extends MonitorResource {
  @Override
  public Class<CpuUsage> getEntityClass() {
    return CpuUsage.class;
  }

  @Override
  public ShowCommand newCollector() {
    return new CpuUsageCommand();
  }



  @Override
  @Operation(path = "GET", operationId = "")

  public List<CpuUsage> getAll(ErrorResponse errorResponse) {

    Firewall firewallConfig = Firewall.getInstance();
    // When the Firewall singleton reports phase two, data is served only in the system context,
    // and any other context gets null without the command running; outside phase two every context
    // is served.
    if( firewallConfig.isPhaseTwo()){
      if( !isSystemContext())
          return null;
    }

    List<CpuUsage> rows = null;
    try {
      List list = collectRows();
      rows = new ArrayList<>(list);
    } catch (Exception e) {
      // Failures are printed only, so the caller gets null with no error added.
      e.printStackTrace();
    }
    return rows;
  }
}
