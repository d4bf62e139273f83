/*
 * Exposes the failover MAC address pairs over REST: list, fetch, create, edit and delete, each
 * addressed by interface name. Every operation gets its FailoverData from getSetup, which picks
 * the session's data in multi-context mode and the current device's otherwise. validate runs
 * before a create or an edit. A create whose key already names a stored pair fails with a
 * DuplicateException, and an edit is checked against the pair currently stored under the path id.
 */
package com.cisco.pdm.rest.failover;

import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.RequestValidator;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Api(tags = {"foMacAddress.json"})
public class FailoverMacAddressResource extends BaseResource<FailoverMacPair>
{
  @Override
  public Class<FailoverMacPair> getEntityClass()
  {
    return FailoverMacPair.class;
  }
  
  @Override
  @Operation(path = "GETALL", operationId = "")
  public List<FailoverMacPair> getAll(ErrorResponse errorResponse)
  {
    FailoverData fails = getSetup();
    List<FailoverMacPair> ret = new ArrayList<>();
    // The returned list is a fixed-size view over the array from FailoverData, so callers cannot
    // add elements to it or remove elements from it.
    return Arrays.asList(fails.getFailoverMacAddresses());
  }
  
  @Override
  @Operation(path = "GET", operationId = "/{objectId}", params = {
      @Param(name = "objectId", location = "path"),
      })
  public FailoverMacPair getById(String objectId, ErrorResponse errorResponse)
  {
    // Returns null, without adding an error, when no pair exists for the name.
    FailoverMacPair fail = getSetup().getInterfaceByName(objectId);
    return fail;
  }
  
  @Override
  @Operation(path = "PUT", operationId = "/{objectId}", params = {
      @Param(name = "objectId", location = "path"),
      @Param(location = "body", type = FailoverMacPair.class)
      })
  public void update(String objectId, FailoverMacPair fmp, ErrorResponse errorResponse)
  {
    FailoverData fails = getSetup();
    // The whole body is passed to addInterface. The path id is not used here.
    fails.addInterface(fmp);
  }
  
  @Override
  @Operation(path = "DELETE", operationId = "/{objectId}", params = {
      @Param(name = "objectId", location = "path"),
  })
  public void delete(String objectId, ErrorResponse errorResponse)
  {
    FailoverMacPair fp = getById(objectId, errorResponse);
    // A missing pair is ignored, so deleting an unknown name completes without an error.
    if (fp != null)
      getSetup().removeInterface(fp);
  }
  
  @Override
  @Operation(path = "POST", operationId = "", params = {
      @Param(location = "body", type = FailoverMacPair.class)
  })
  public void create(FailoverMacPair fmp, ErrorResponse errorResponse)
  {
    FailoverData fails = getSetup();
    // Both create and update hand the request body to addInterface.
    fails.addInterface(fmp);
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
  public boolean validate(FailoverMacPair object, ErrorResponse errorResponse, String action) throws ResourceException2
  {
    // Any action other than "EDIT", compared without regard to case, is treated as a create that
    // has no old object.
    boolean isedit = action.equalsIgnoreCase("EDIT");
    String objid = RestUtils.getDecodedAttribute(getRequest(), "objectId");
    FailoverMacPair oldObject = isedit ? getById(objid, errorResponse) : null;
    if (!isedit)
    {
      // The new pair's own REST key is looked up. A match aborts the request with a
      // DuplicateException carrying that key, instead of adding an error message.
      FailoverMacPair duplicate = getById(object.getDMObjectKeyForRestApi(), errorResponse);
      if (duplicate != null)
        throw new DuplicateException("DUPLICATE", duplicate.getDMObjectKeyForRestApi());
    }
    else
    {
    
    }
    // For an edit, oldObject is whatever the path id resolves to, which is null when the name is
    // unknown.
    return object.validate(oldObject, errorResponse, isedit);
  }
}
