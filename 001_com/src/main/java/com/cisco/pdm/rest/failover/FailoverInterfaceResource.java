/*
 * Presents the current device's ports as failover interfaces that can be listed, fetched and
 * edited over REST; POST and DELETE are refused. An interface id resolves to a FirewallInterface,
 * which must also be one of the device's ports, and each lookup wraps it in a new
 * FailoverInterface. Update and validate both go through that lookup.
 */
package com.cisco.pdm.rest.failover;

import com.cisco.pdm.pdmdata.FailoverInterface;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Arrays;
import java.util.List;

@Api(tags = {"foInterfaces.json", "foIntfAdmin.json", "foIntfUser.json"})
public class FailoverInterfaceResource extends BaseResource<FailoverInterface>
{
  @Override
  public Class<FailoverInterface> getEntityClass()
  {
    return FailoverInterface.class;
  }
  
  @Override
  @Operation(path = "GETALL", operationId = "")
  public List<FailoverInterface> getAll(ErrorResponse errorResponse)
  {
    // Always reads the current device, with no check for multi-context mode.
    return Arrays.asList(MainFrameController.currentDevice().getFailoverData().getInterfaceViews());
  }
  
  @Override
  @Operation(path = "GET", operationId = "/{objectId}", params = {
      @Param(name = "objectId", location = "path")
  })
  public FailoverInterface getById(String objectId, ErrorResponse errorResponse)
  {
    FailoverInterface iface;
    // An unknown name yields a RESOURCE-NOT-FOUND error and null.
    FirewallInterface fi = MainFrameController.currentDevice().getInterface(objectId);
    if (fi == null)
    {
      errorResponse.addMessage("Error", "RESOURCE-NOT-FOUND", null, null);
      return null;
    }
    else
    {
      List<FirewallInterface> failoverIfs = Arrays.asList(MainFrameController.currentDevice().copyPorts());
      // An interface that exists but is not among the ports copied from the device is reported as
      // not found in the same way.
      if (failoverIfs.contains(fi))
      {
        iface = new FailoverInterface(fi);
      }
      else
      {
        errorResponse.addMessage("Error", "RESOURCE-NOT-FOUND", null, null);
        return null;
      }
    }
    return iface;
  }
  
  @Override
  @Operation(path = "PUT", operationId = "/{objectId}", params = {
      @Param(name = "objectId", location = "path"),
      @Param(location = "body", type = FailoverInterface.class)
  })
  public void update(String objectId, FailoverInterface foIf, ErrorResponse errorResponse)
  {
    FailoverInterface origIf = getById(objectId, errorResponse);
    if (origIf == null)
      return;
    
    // Changes from the body are applied through the freshly built wrapper. For an unknown id the
    // method has already returned, with the error recorded.
    origIf.applyChanges(foIf);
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
  
  @Override
  public boolean validate(FailoverInterface foIfNew, ErrorResponse errorResponse, String objectId)
  {
    // The id is read from the decoded request attribute, not from this method's last argument.
    String foIfID = RestUtils.getDecodedAttribute(getRequest(), "objectId");
    // For an unknown id this adds a not-found error and passes null to validateChange as the old
    // interface.
    FailoverInterface foIfOld = getById(foIfID, errorResponse);
    
    return foIfNew.validateChange(foIfOld, errorResponse);
  }
}
