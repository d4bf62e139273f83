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
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Read-only view over MonitorRegistry that returns the monitors whose names appear in a fixed
 * list.
 */
@Api(tags = "monitoring.json")
public class MonitoringResource extends BaseResource<Monitor> {
  @Override
  public Class<Monitor> getEntityClass() {
    return Monitor.class;
  }

  @Override
  @Operation(path = "GET", operationId = "")
  public List<Monitor> getAll(ErrorResponse errorResponse) {
    // The device is polled on every request, before the registry is walked.
    DevicePoller.pollCurrentDevice();
    List<Monitor> monitors = new ArrayList<>();
    Monitor monitor;
    try {

      Enumeration items = MonitorRegistry.registry.elements();
      while (items.hasMoreElements()) {
        monitor = (Monitor) items.nextElement();
        // Null entries are skipped rather than stopping the walk.
        if (monitor == null)
          continue;
        // Names are compared ignoring case, except the "Interface " prefix, which is
        // case-sensitive. This list admits per-interface monitors; ComponentResource's list does
        // not.
        if (monitor.name.equalsIgnoreCase(CpuMonitor.CPU_NAME)
            || monitor.name.equalsIgnoreCase("Memory") || monitor.name.equalsIgnoreCase(ConnectionsMonitor.connectionsTitle)
            || monitor.name.equalsIgnoreCase(Throughput.throughputName) || monitor.name.equalsIgnoreCase(GraphGroup.graphGroupName)
            || monitor.name.equalsIgnoreCase(CpuUsageMonitor.CPU_NAME) || monitor.name.startsWith("Interface ")
            || monitor.name.equalsIgnoreCase(IpsecTunnelsMonitor.IPSEC_TUNNELS_NAME)
            || monitor.name.equalsIgnoreCase(SessionsMonitor.sessionsGroup)  || monitor.name.equalsIgnoreCase(XlatesMonitor.xlatesLabel)
            || monitor.name.equalsIgnoreCase("Perfmon")   || monitor.name.equalsIgnoreCase(BlocksMonitor.BLOCKS_NAME)
            || monitor.name.equalsIgnoreCase(PowerSupplyTempMonitor.POWER_SUPPLY_TEMP_NAME) || monitor.name.equalsIgnoreCase(SensorMonitor.defaultName)
            || monitor.name.equalsIgnoreCase(CoolingFanMonitor.COOLING_FAN_NAME) || monitor.name.equalsIgnoreCase(EnvironmentMonitor.defaultName)
            || monitor.name.equalsIgnoreCase(ChassisTemperatureMonitor.CHASSIS_TEMPERATURE_NAME) || monitor.name.equalsIgnoreCase(HardwareMonitor.defaultName)
            || monitor.name.equalsIgnoreCase(InterfaceGraph.INTERFACE_PREFIX) )

          monitors.add(monitor);
      }
    } catch (Exception e) {
      // Failures are only printed. Monitors gathered before the exception are still returned, and
      // no error is added.
      e.printStackTrace();
    }
    return monitors;
  }

  /**
   * Post, update and delete are refused; subclasses inherit this unless they override it.
   */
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
