/*
 * Serves the polled history monitors as a read-only resource, and is the base that
 * ComponentResource and InterfaceResource extend. getAll polls the current device, walks the
 * shared MetricRegistry and keeps monitors whose names match a fixed set of component names or
 * start with "Interface ". Its list is therefore the union of what those two subclasses list.
 * Writes are refused.
 */
package com.cisco.pdm.rest.resource;

import com.cisco.pdm.cluster.graph.Throughput;
import com.cisco.pdm.monitor2.ChassisFan;
import com.cisco.pdm.monitor2.XlateStats;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.CpuMonitor;
import com.cisco.pdm.monitor2.ConnectionStats;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.CpuCoresMonitor;
import com.cisco.pdm.monitor2.ChassisTemperatureMetric;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.CoolingFanMetric;
import com.cisco.pdm.monitor2.PowerSupplyTemperatureMetric;
import com.cisco.pdm.monitor2.IpsecTunnelMetric;
import com.cisco.pdm.monitor2.InterfaceStats2;
import com.cisco.pdm.monitor2.PowerSupplyFan;
import com.cisco.pdm.monitor2.ProcessorTemperatureStats;
import com.cisco.pdm.monitor2.VpnSessions;
import com.cisco.pdm.monitor2.FailoverStats;
import com.cisco.pdm.monitor2.EnvironmentMonitor;
import com.cisco.pdm.monitor2.BlocksMonitor;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

@Api(tags = "monitoring.json")
public class MonitoringResource extends BaseResource<HistoryMonitor> {
  @Override
  public Class<HistoryMonitor> getEntityClass() {
    return HistoryMonitor.class;
  }

  @Override
  @Operation(path = "GET", operationId = "")
  public List<HistoryMonitor> getAll(ErrorResponse errorResponse) {
    // A poll runs on every call, before the registry is walked.
    Poller.pollCurrentDevice();
    List<HistoryMonitor> monitors = new ArrayList<>();
    HistoryMonitor monitor;
    try {

      // The raw Enumeration is cast per element; a ClassCastException or other failure is only
      // printed, and the monitors gathered before it are still returned.
      Enumeration items = MetricRegistry.registry.elements();
      while (items.hasMoreElements()) {
        monitor = (HistoryMonitor) items.nextElement();
        if (monitor == null)
          continue;
        // Names match case-insensitively against each monitor class's name constant and the
        // literals "Memory" and "Perfmon", while the "Interface " prefix test is case-sensitive;
        // each registry element gets at most one add.
        if (monitor.name.equalsIgnoreCase(CpuMonitor.CPU_NAME)
            || monitor.name.equalsIgnoreCase("Memory") || monitor.name.equalsIgnoreCase(ConnectionStats.connectionsTitle)
            || monitor.name.equalsIgnoreCase(Throughput.throughputName) || monitor.name.equalsIgnoreCase(FailoverStats.graphGroupName)
            || monitor.name.equalsIgnoreCase(CpuCoresMonitor.CPU_NAME) || monitor.name.startsWith("Interface ")
            || monitor.name.equalsIgnoreCase(IpsecTunnelMetric.IPSEC_TUNNELS_NAME)
            || monitor.name.equalsIgnoreCase(VpnSessions.sessionsGroup)  || monitor.name.equalsIgnoreCase(XlateStats.xlatesLabel)
            || monitor.name.equalsIgnoreCase("Perfmon")   || monitor.name.equalsIgnoreCase(BlocksMonitor.BLOCKS_NAME)
            || monitor.name.equalsIgnoreCase(PowerSupplyTemperatureMetric.POWER_SUPPLY_TEMP_NAME) || monitor.name.equalsIgnoreCase(PowerSupplyFan.defaultName)
            || monitor.name.equalsIgnoreCase(CoolingFanMetric.COOLING_FAN_NAME) || monitor.name.equalsIgnoreCase(ProcessorTemperatureStats.defaultName)
            || monitor.name.equalsIgnoreCase(ChassisTemperatureMetric.CHASSIS_TEMPERATURE_NAME) || monitor.name.equalsIgnoreCase(ChassisFan.defaultName)
            || monitor.name.equalsIgnoreCase(InterfaceStats2.INTERFACE_PREFIX) )

          monitors.add(monitor);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return monitors;
  }

  /**
   * POST, update and delete are all reported as not allowed, and ComponentResource and
   * InterfaceResource inherit these answers.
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
