package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.rest.support.BaseResource;
import com.cisco.pdm.rest.support.ValidationErrors;
import com.cisco.pdm.rest.support.ValidationException2;
import com.cisco.pdm.rest.meta.annotations.ResourceSchema;
import com.cisco.pdm.rest.meta.annotations.RestOperation;
import com.cisco.pdm.rest.meta.annotations.RestParam;

import java.util.ArrayList;

// Non-persisted resource: a GET enrolls the trustpoint on the device and returns the resulting CSR.

@ResourceSchema(file = "RequestCSR.json")
public class CsrResource extends BaseResource<CsrRequest> {

    @Override
    public Class<CsrRequest> getEntityClass() {
        return CsrRequest.class;
    }

    /**
     * Listing is not supported and returns null. A CSR is produced only per trustpoint.
     */
    @RestOperation(method = "GETALL", path = "")
    @Override
    public ArrayList<CsrRequest> getAll(ValidationErrors errors) {
         return null;
    }

    @RestOperation(method = "GET", path = "/{objectId}",
            params = {
                    @RestParam(location = "path", name = "objectId"),
            })
    @Override
    public CsrRequest getOne(String objectId, ValidationErrors errors) throws ValidationException2 {
        // Every GET runs enrollment on the device again.
        return new CsrRequest(objectId);
    }
}
