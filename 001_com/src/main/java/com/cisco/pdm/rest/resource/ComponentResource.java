/*
 * Serves the polled history monitors for device-wide components. Both reads poll the current
 * device first and then walk the shared MetricRegistry. getAll keeps monitors whose names match a
 * fixed set of component names, and getById matches a path id against each monitor's kind display
 * name. Unlike MonitoringResource.getAll, this list has no startsWith("Interface ") test, so
 * per-interface monitors are left out unless a name equals InterfaceStats2.INTERFACE_PREFIX.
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
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

@Api(tags = "components.json")
public class ComponentResource extends MonitoringResource {
  @Override
  public Class<HistoryMonitor> getEntityClass() {
    return HistoryMonitor.class;
  }

  @Override
  @Operation(path = "GETALL", operationId = "")
  public List<HistoryMonitor> getAll(ErrorResponse errorResponse) {
    Poller.pollCurrentDevice();
    List<HistoryMonitor> monitors = new ArrayList<>();
    HistoryMonitor monitor;
    try {

      // The Enumeration is raw, so each element is cast to HistoryMonitor; a different type would
      // throw ClassCastException, which the catch prints, and the monitors gathered before it are
      // still returned.
      Enumeration items = MetricRegistry.registry.elements();
      while (items.hasMoreElements()) {
        monitor = (HistoryMonitor) items.nextElement();
        if (monitor == null)
          continue;
        // Names are compared case-insensitively against constants from each monitor class plus the
        // literals "Memory" and "Perfmon"; a monitor is added at most once because each registry
        // element gets a single add.
        if (monitor.name.equalsIgnoreCase(CpuMonitor.CPU_NAME)
                || monitor.name.equalsIgnoreCase("Memory") || monitor.name.equalsIgnoreCase(ConnectionStats.connectionsTitle)
                || monitor.name.equalsIgnoreCase(Throughput.throughputName) || monitor.name.equalsIgnoreCase(FailoverStats.graphGroupName)
                || monitor.name.equalsIgnoreCase(CpuCoresMonitor.CPU_NAME) ||  monitor.name.equalsIgnoreCase(IpsecTunnelMetric.IPSEC_TUNNELS_NAME)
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

  @Override
  @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
  public HistoryMonitor getById(String objectId, ErrorResponse errorResponse) {
    HistoryMonitor monitor;
    Poller.pollCurrentDevice();
    Enumeration e = MetricRegistry.registry.elements();
    while (e.hasMoreElements()) {
      monitor = (HistoryMonitor) e.nextElement();
      if (monitor == null)
        continue;
      // The kind's display name, not the monitor's name, is what the path id is matched against.
      String kindName = monitor.getKind().getDisplayName();
      // An id of "vlan" or "interfacestatistics" skips every monitor, so such a request always
      // ends with the not-supported error and null.
      if (monitor == null || objectId.equalsIgnoreCase("vlan") ||
              objectId.equalsIgnoreCase("interfacestatistics")  )
        continue;
      // Matching ignores case, and the first match in registry order is returned.
      if ( kindName.equalsIgnoreCase( objectId)) {
        return monitor;
      }
    }
    // Reached when no kind matches; the caller gets METRIC_NOT_SUPPORTED in errorResponse and
    // null.
    errorResponse.addError(ErrorMessages.METRIC_NOT_SUPPORTED);
    return null;
  }
}
