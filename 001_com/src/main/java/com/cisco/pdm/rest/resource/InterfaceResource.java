package com.cisco.pdm.rest.resource;

import com.cisco.pdm.cluster.DevicePoller;
import com.cisco.pdm.cluster.InterfaceMonitor;
import com.cisco.pdm.cluster.Monitor;
import com.cisco.pdm.cluster.MonitorRegistry;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Only monitors whose name starts with "Interface ". Single monitors are looked up by interface
 * name.
 */
@Api(tags = "interfaces.json")
public class InterfaceResource extends MonitoringResource{
  @Override
  public Class<Monitor> getEntityClass() {
    return Monitor.class;
  }
  @Override
  @Operation(path = "GETALL", operationId = "")
  public List<Monitor> getAll(ErrorResponse errorResponse) {
    // The device is polled on every request, before the registry is read.
    DevicePoller.pollCurrentDevice();
    List<Monitor> monitors = new ArrayList<>();
    Monitor monitor;
    try {
      Enumeration items = MonitorRegistry.registry.elements();
      while (items.hasMoreElements()) {
        monitor = (Monitor) items.nextElement();
        if (monitor == null)
          continue;
        // The prefix match is case-sensitive and includes the trailing space.
        if (monitor.name.startsWith("Interface ") ) {
          monitors.add(monitor);
        }

      }
    }  catch (Exception e) {
      // The exception message is also added to errorResponse; monitors gathered before the failure
      // are still returned.
      e.printStackTrace();
      errorResponse.addError(e.getLocalizedMessage());
    }
    return monitors;
  }

  @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
  @Override
  public Monitor getById(String objectId, ErrorResponse errorResponse) {
    Monitor monitor;
    DevicePoller.pollCurrentDevice();
    Enumeration e = MonitorRegistry.registry.elements();
    while (e.hasMoreElements()) {
      monitor = (Monitor) e.nextElement();
      if( monitor == null )
        continue;
      else if (monitor.name.startsWith("Interface ") ) {
        // The cast relies on every monitor named with the "Interface " prefix being an
        // InterfaceMonitor.
        InterfaceMonitor interfaceMonitor = (InterfaceMonitor) monitor;
        if (interfaceMonitor.getInterfaceName().equalsIgnoreCase(objectId)) {
          return monitor;
        }
      }
    }
    // No interface name matched objectId, ignoring case.
    errorResponse.addError(ErrorMessages.METRIC_NOT_SUPPORTED);
    return null;
  }
}
