/*
 * REST endpoint for outbound access groups: both methods only delegate to AccessGroupBase, whose
 * instanceof check on this class sets direction 2. The annotations bind GETALL to the list and
 * GET, with an objectId path parameter, to a single group.
 */
package com.cisco.pdm.rest.access;

import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.List;

@Api (tags = "accessgroupOut.json")
public class AccessGroupOutResource extends AccessGroupBase
{
    @Override
    @Operation (path = "GETALL", operationId="")
    public List<AccessGroup> getAll(ErrorResponse errors)
    {
        return super.getAll(errors);
    }
    
    @Override
    @Operation (path = "GET", operationId="/{objectId}",
        params = { @Param(name = "objectId", location = "path") })
    public AccessGroup getById(String id, ErrorResponse errors)
    {
        return super.getById(id, errors);
    }
}
