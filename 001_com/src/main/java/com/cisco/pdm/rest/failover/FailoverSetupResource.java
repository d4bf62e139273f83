/*
 * Exposes the single failover setup as a REST resource that can be read and replaced but not
 * created or deleted. Both reads return the same FailoverData, chosen per request: the session's
 * in multi-context mode, the current device's otherwise. PUT copies the request body into that
 * object after validate has compared the two.
 */
package com.cisco.pdm.rest.failover;

import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.RequestValidator;
import com.cisco.pdm.ui.MainFrameController;

@Api(tags = {"foSetup.json", "foSetupMultiRouted.json"})
public class FailoverSetupResource extends BaseResource<FailoverData>
{
  public FailoverSetupResource()
  {
  
  }
  
  @Override
  public Class<FailoverData> getEntityClass()
  {
    return FailoverData.class;
  }
  
  @Override
  @Operation(path = "GET", operationId = "")
  public FailoverData getAll(ErrorResponse errorResponse)
  {
    return getSetup();
  }
  
  @Override
  public FailoverData getById(String objectId, ErrorResponse errorResponse)
  {
    // The id is ignored because only one setup object exists.
    return getSetup();
  }
  
  @Override
  @Operation(path = "PUT", operationId = "", params = {
      @Param(name = "objectId", location = "path"),
      @Param(location = "body", type = FailoverData.class)
      })
  public void update(String objectId, FailoverData newData, ErrorResponse errorResponse)
  {
    FailoverData rtl = getSetup();
    if (rtl == null)
    {
    
    }
    else
      rtl.copyFrom(newData);
  }
  
  @Override
  public boolean isPostAllowed()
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
    if (RequestValidator.isMultiContext())
    {
      return getSessionInfo().getFailoverData();
    }
    else
    {
      return MainFrameController.currentDevice().getFailoverData();
    }
  }
  
  @Override
  public boolean validate(FailoverData object, ErrorResponse errorResponse, String action)
  {
    boolean isedit = action.equalsIgnoreCase("EDIT");
    // The current setup is passed as the old state, so validateAll can compare the request body
    // against it.
    return object.validateAll(getById(null, errorResponse), errorResponse, isedit);
  }
}
