/*
 * Exposes the inherited access-group listing as a documented GET operation, passing the error
 * buffer straight through to AccessGroupBase.getAll.
 */
package com.cisco.pdm.rest.access;

import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.List;

@Api(tags = { "accessgroupGlobal.json" })
public class AccessGroupGlobalResource extends AccessGroupBase {
    @Override
    @Operation(path = "GET", operationId = "")
    public List<AccessGroup> getAll(ErrorResponse etoBuffer) {
        return super.getAll(etoBuffer);
    }
}
