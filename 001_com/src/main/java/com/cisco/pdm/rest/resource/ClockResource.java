/*
 * Returns the current device's clock settings from MainFrameController instead of running a show
 * command.
 */
package com.cisco.pdm.rest.resource;

import com.cisco.pdm.cli.ShowCommand;
import com.cisco.pdm.pdmdata.ClockConfig;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

@Api(tags = "clock.json")
public class ClockResource extends MonitorResource {
  @Override
  public Class<ClockConfig> getEntityClass() {
    return ClockConfig.class;
  }

  @Override
  @Operation(path = "GET", operationId = "")
  public ClockConfig getAll(ErrorResponse errorResponse) {
    return  MainFrameController.currentDevice().getClockConfig();
  }

  @Override
  public ShowCommand newCollector() {
    // No collector exists; getAll is overridden and does not call collectRows, which would fail on
    // this null.
    return null;
  }
}
