/*
 * Maps a path objectId, read as a trustpoint name, to a CsrRequest built anew on each call, so
 * every GET repeats the enroll command. Checks that fail during construction reach the caller as
 * ResourceException2. The collection GET returns null instead of a list.
 */
package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ResourceException2;

import java.util.ArrayList;

// Non-persisted resource: a GET enrolls the trustpoint on the device and returns the resulting CSR.

@Api(tags = "RequestCSR.json")
public class CsrResource extends BaseResource<CsrRequest> {

    @Override
    public Class<CsrRequest> getEntityClass() {
        return CsrRequest.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public ArrayList<CsrRequest> getAll(ErrorResponse errors) {
         return null;
    }

    @Operation(path = "GET", operationId = "/{objectId}",
            params = {
                    @Param(location = "path", name = "objectId"),
            })
    @Override
    public CsrRequest getById(String objectId, ErrorResponse errors) throws ResourceException2 {
        return new CsrRequest(objectId);
    }
}
