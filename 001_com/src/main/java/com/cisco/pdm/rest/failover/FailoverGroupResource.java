/*
 * Serves the failover groups of the session's failover data over REST: list, fetch, create, edit
 * and delete, each by group number. Every operation is allowed only in multi-context mode. Group
 * numbers in the path are one-based and map to zero-based positions in FailoverData. getById is
 * the shared lookup that update, delete and create rely on, and it adds an error for a malformed
 * number. Before a create, validate caps the count at two groups, and delete keeps the groups in
 * last-created, first-removed order.
 */
package com.cisco.pdm.rest.failover;

import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.iface.FailoverGroup;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.RequestValidator;
import com.cisco.pdm.rest.model.ResourceException2;

import java.util.Collections;
import java.util.List;

@Api(tags = {"foGroupMultiRouted.json", "foGroupSingleContext.json"})
public class FailoverGroupResource extends BaseResource<FailoverGroup>
{
  public FailoverGroupResource()
  {
  
  }
  
  @Override
  public Class<FailoverGroup> getEntityClass()
  {
    return FailoverGroup.class;
  }
  
  @Override
  @Operation(path = "GETALL", operationId = "")
  public List<FailoverGroup> getAll(ErrorResponse errorResponse)
  {
    // The groups arrive as an Enumeration, which Collections.list copies into a new ArrayList.
    return Collections.list(getSetup().getFailoverGroups());
  }
  
  @Override
  @Operation(path = "GET", operationId = "/{objectId}", params = {
      @Param(name = "objectId", location = "path"),
  })
  public FailoverGroup getById(String objectId, ErrorResponse errorResponse)
  {
    // A number rejected by isValidGroupNumber yields an error plus null, and callers treat the
    // null as not found.
    if (!FailoverGroup.isValidGroupNumber(objectId))
    {
      errorResponse.addMessage("Error", FailoverErrorCodes.INVALID_FAILOVER_GROUP_NUMBER, "failoverGroupNumber", "Invalid failover group number. Should be 1 or 2.");
      return null;
    }
    
    // A well-formed number beyond the current count returns null without adding an error, for
    // example "2" when only one group exists.
    if (Integer.parseInt(objectId) > getSetup().getFailoverGroupCount())
    {
      return null;
    }
    
    // Path numbers are one-based: "1" reads position 0 and "2" reads position 1.
    return getSetup().getFailoverGroup(Integer.parseInt(objectId) - 1);
  }
  
  @Override
  @Operation(path = "PUT", operationId = "/{objectId}", params = {
      @Param(name = "objectId", location = "path"),
      @Param(location = "body", type = FailoverGroup.class)
  })
  public void update(String objectId, FailoverGroup newGroup, ErrorResponse errorResponse)
  {
    // The lookup also records the error for an invalid number, and a null result leaves the stored
    // group untouched.
    FailoverGroup group = getById(objectId, errorResponse);
    if (group != null)
    {
      // The stored group is changed in place from the request body rather than being replaced.
      group.copyFrom(newGroup);
    }
  }
  
  @Override
  @Operation(path = "DELETE", operationId = "/{objectId}", params = {
      @Param(name = "objectId", location = "path"),
  })
  public void delete(String objectId, ErrorResponse errorResponse) throws ResourceException2
  {
    FailoverData fo = getSetup();
    FailoverGroup group = getById(objectId, errorResponse);
    
    if (group != null)
    {
      // With two groups, group 1 may not be removed first. Group 2 has to go, after which group 1
      // can be deleted.
      if (fo.getFailoverGroupCount() == 2 && "1".equals(objectId))
      {
        String msg = "Failover group must be deleted in the reverse order of their creation.";
        errorResponse.addMessage("Error", FailoverErrorCodes.INVALID_ORDER_TO_DELETE, "failoverGroupNumber", msg);
        return;
      }
      
      // Reached for group 2 in every case, and for group 1 only when it is the sole group.
      fo.removeFailoverGroup(group);
    }
  }
  
  @Override
  @Operation(path = "POST", operationId = "", params = {
      @Param(location = "body", type = FailoverGroup.class)
  })
  public void create(FailoverGroup group, ErrorResponse errorResponse)
  {
    
    // A non-null result means the number is already in use, so the request is refused.
    FailoverGroup duplicate = getById(group.getFailoverGroupNumber(), errorResponse);
    if (duplicate != null) {
      String message = "Failover group " + group.getFailoverGroupNumber() + " already exist.";
      errorResponse.addMessage("Error", FailoverErrorCodes.INVALID_FAILOVER_GROUP_NUMBER, "failoverGroupNumber", message);
      return;
    }
    FailoverData fo = getSetup();
    fo.addFailoverGroup(group);
    // After the group is added, the stored instance is looked up by its number and given the MAC
    // addresses from the request body, so this step needs addFailoverGroup to have run first.
    fo.getFailoverGroupByName(group.getFailoverGroupNumber()).addMacAddresses(group.getMacAddresses());
  }
  
  private FailoverData getSetup()
  {
    // Unlike the other failover resources, this one always reads the session's failover data and
    // never the current device's.
    return getSessionInfo().getFailoverData();
  }
  
  private boolean checkAvailable()
  {
    // Group operations are available only in multi-context mode, and each is...Allowed method
    // below returns this value.
    return RequestValidator.isMultiContext();
  }
  
  public boolean isAvailable()
  {
    return checkAvailable();
  }
  
  @Override
  public boolean isGetAllowed()
  {
    return checkAvailable();
  }
  
  @Override
  public boolean isUpdateAllowed()
  {
    return checkAvailable();
  }
  
  @Override
  public boolean isPostAllowed()
  {
    return checkAvailable();
  }
  
  @Override
  public boolean isDeleteAllowed()
  {
    return checkAvailable();
  }
  
  @Override
  public boolean validate(FailoverGroup newObject, ErrorResponse errorResponse, String objectId) throws ResourceException2
  {
    // Any action other than "EDIT", compared without regard to case, is treated as a create.
    boolean doUpdate = objectId.equalsIgnoreCase("EDIT");
    if (!doUpdate)
    {
      List<FailoverGroup> groups = getAll(errorResponse);
      // A create is refused when two groups already exist, before the body itself is checked.
      if (groups.size() == 2)
      {
        errorResponse.addMessage("Error", FailoverErrorCodes.CANNOT_ADD_MORE_FAILOVER_GROUP, "failoverGroupNumber", "At most 2 failover group maybe created.");
        return false;
      }
    }
    
    // The group validates its own fields and is told whether this is an edit.
    return newObject.validate(errorResponse, doUpdate);
  }
}
