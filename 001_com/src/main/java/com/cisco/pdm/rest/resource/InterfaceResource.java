/*
 * Serves per-interface history monitors. Both reads poll the current device, walk the shared
 * MetricRegistry and keep monitors whose names start with "Interface "; getAll returns all of
 * them, and getById returns the one whose interface name matches the path id.
 */
package com.cisco.pdm.rest.resource;

import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.InterfaceStats;
import com.cisco.pdm.monitor2.InterfaceStats2;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

@Api(tags = "interfaces.json")
public class InterfaceResource extends MonitoringResource{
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
      // The raw Enumeration is cast per element; an exception during the walk is printed and its
      // message added to errorResponse, while monitors already collected are still returned.
      Enumeration items = MetricRegistry.registry.elements();
      while (items.hasMoreElements()) {
        monitor = (HistoryMonitor) items.nextElement();
        if (monitor == null)
          continue;
        // The prefix test is case-sensitive and includes the trailing space.
        if (monitor.name.startsWith("Interface ") ) {
          monitors.add(monitor);
        }

      }
    }  catch (Exception e) {
      e.printStackTrace();
      errorResponse.addError(e.getLocalizedMessage());
    }
    return monitors;
  }

  @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
  @Override
  public HistoryMonitor getById(String objectId, ErrorResponse errorResponse) {
    HistoryMonitor monitor;
    Poller.pollCurrentDevice();
    Enumeration e = MetricRegistry.registry.elements();
    while (e.hasMoreElements()) {
      monitor = (HistoryMonitor) e.nextElement();
      if( monitor == null )
        continue;
      else if (monitor.name.startsWith("Interface ") ) {
        // The cast relies on every monitor named with the "Interface " prefix being one of the
        // two interface monitors HeadlessStartup registers (InterfaceStats2 for simple units).
        String interfaceName = (monitor instanceof InterfaceStats2)
            ? ((InterfaceStats2) monitor).getInterfaceName() : ((InterfaceStats) monitor).getInterfaceName();
        // Comparison ignores case, and the first matching monitor in registry order is returned.
        if (interfaceName.equalsIgnoreCase(objectId)) {
          return monitor;
        }
      }
    }
    // Reached when no interface matches; unlike getAll, this method has no catch, so an exception
    // while walking reaches the caller.
    errorResponse.addError(ErrorMessages.METRIC_NOT_SUPPORTED);
    return null;
  }
}
