/*
 * Exposes the device's failover state as a read-only REST resource. A GET builds a FailoverConfig
 * view from FailoverData, and POST, PUT and DELETE are refused. Where that data comes from depends
 * on whether the request runs in multi-context mode.
 */
package com.cisco.pdm.rest.failover;

import com.cisco.pdm.pdmdata.FailoverConfig;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.RequestValidator;
import com.cisco.pdm.ui.MainFrameController;

@Api(tags = {"foData.json", "foDataMultiRouted.json"})
public class FailoverDataResource extends BaseResource<FailoverConfig>
{
  @Override
  public Class<FailoverConfig> getEntityClass()
  {
    return FailoverConfig.class;
  }
  
  @Override
  @Operation(path = "GET", operationId = "")
  public FailoverConfig getAll(ErrorResponse errorResponse)
  {
    // A new FailoverConfig is built on every call, so the response shows the failover data as it
    // stands when the request arrives.
    return new FailoverConfig(getSetup()) ;
  }
  
  @Override
  public boolean isPostAllowed()
  {
    return false;
  }
  
  @Override
  public boolean isUpdateAllowed()
  {
    return false;
  }
  
  @Override
  public boolean isDeleteAllowed()
  {
    return false;
  }
  
  private FailoverData getSetup()
  {
    // In multi-context mode the session's failover data is used; otherwise it comes from the
    // current device.
    if (RequestValidator.isMultiContext())
    {
      return getSessionInfo().getFailoverData();

    }
    else
    {
      return MainFrameController.currentDevice().getFailoverData();
    }
  }
}
