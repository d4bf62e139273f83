package com.cisco.pdm.rest.resource;

import com.cisco.pdm.cluster.graph.Throughput;
import com.cisco.pdm.cluster.HardwareMonitor;
import com.cisco.pdm.cluster.XlatesMonitor;
import com.cisco.pdm.cluster.DevicePoller;
import com.cisco.pdm.monitor2.CpuMonitor;
import com.cisco.pdm.cluster.ConnectionsMonitor;
import com.cisco.pdm.cluster.Monitor;
import com.cisco.pdm.cluster.CpuUsageMonitor;
import com.cisco.pdm.cluster.ChassisTemperatureMonitor;
import com.cisco.pdm.cluster.MonitorRegistry;
import com.cisco.pdm.cluster.CoolingFanMonitor;
import com.cisco.pdm.cluster.PowerSupplyTempMonitor;
import com.cisco.pdm.cluster.IpsecTunnelsMonitor;
import com.cisco.pdm.cluster.InterfaceGraph;
import com.cisco.pdm.cluster.SensorMonitor;
import com.cisco.pdm.cluster.SessionsMonitor;
import com.cisco.pdm.cluster.GraphGroup;
import com.cisco.pdm.monitor2.EnvironmentMonitor;
import com.cisco.pdm.monitor2.BlocksMonitor;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Same name list as MonitoringResource, but monitors whose names start with "Interface " are not
 * matched. Single monitors are looked up by kind display name.
 */
@Api(tags = "components.json")
public class ComponentResource extends MonitoringResource {
  @Override
  public Class<Monitor> getEntityClass() {
    return Monitor.class;
  }

  @Override
  @Operation(path = "GETALL", operationId = "")
  public List<Monitor> getAll(ErrorResponse errorResponse) {
    // The device is polled on every request, before the registry is walked.
    DevicePoller.pollCurrentDevice();
    List<Monitor> monitors = new ArrayList<>();
    Monitor monitor;
    try {

      Enumeration items = MonitorRegistry.registry.elements();
      while (items.hasMoreElements()) {
        monitor = (Monitor) items.nextElement();
        if (monitor == null)
          continue;
        // Names are compared ignoring case; a monitor whose name matches none of these is left out
        // of the result.
        if (monitor.name.equalsIgnoreCase(CpuMonitor.CPU_NAME)
                || monitor.name.equalsIgnoreCase("Memory") || monitor.name.equalsIgnoreCase(ConnectionsMonitor.connectionsTitle)
                || monitor.name.equalsIgnoreCase(Throughput.throughputName) || monitor.name.equalsIgnoreCase(GraphGroup.graphGroupName)
                || monitor.name.equalsIgnoreCase(CpuUsageMonitor.CPU_NAME) ||  monitor.name.equalsIgnoreCase(IpsecTunnelsMonitor.IPSEC_TUNNELS_NAME)
                || monitor.name.equalsIgnoreCase(SessionsMonitor.sessionsGroup)  || monitor.name.equalsIgnoreCase(XlatesMonitor.xlatesLabel)
                || monitor.name.equalsIgnoreCase("Perfmon")   || monitor.name.equalsIgnoreCase(BlocksMonitor.BLOCKS_NAME)
                || monitor.name.equalsIgnoreCase(PowerSupplyTempMonitor.POWER_SUPPLY_TEMP_NAME) || monitor.name.equalsIgnoreCase(SensorMonitor.defaultName)
                || monitor.name.equalsIgnoreCase(CoolingFanMonitor.COOLING_FAN_NAME) || monitor.name.equalsIgnoreCase(EnvironmentMonitor.defaultName)
                || monitor.name.equalsIgnoreCase(ChassisTemperatureMonitor.CHASSIS_TEMPERATURE_NAME) || monitor.name.equalsIgnoreCase(HardwareMonitor.defaultName)
                || monitor.name.equalsIgnoreCase(InterfaceGraph.INTERFACE_PREFIX) )

              monitors.add(monitor);
      }
    } catch (Exception e) {
      // Failures are only printed; monitors gathered before the exception are still returned.
      e.printStackTrace();
    }
    return monitors;
  }

  /**
   * Returns the first monitor whose kind display name equals objectId, ignoring case.
   */
  @Override
  @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
  public Monitor getById(String objectId, ErrorResponse errorResponse) {
    Monitor monitor;
    DevicePoller.pollCurrentDevice();
    Enumeration e = MonitorRegistry.registry.elements();
    while (e.hasMoreElements()) {
      monitor = (Monitor) e.nextElement();
      if (monitor == null)
        continue;
      String kindName = monitor.getKind().getDisplayName();
      // For objectId vlan or interfacestatistics every monitor is skipped, so those ids always end
      // with METRIC_NOT_SUPPORTED.
      if (monitor == null || objectId.equalsIgnoreCase("vlan") ||
              objectId.equalsIgnoreCase("interfacestatistics")  )
        continue;
      if ( kindName.equalsIgnoreCase( objectId)) {
        return monitor;
      }
    }
    // Reached only when nothing matched; the caller gets null plus the error code.
    errorResponse.addError(ErrorMessages.METRIC_NOT_SUPPORTED);
    return null;
  }
}
