/*
 * Exposes the current device's single IKEv1 global parameters object as a REST resource. getAll
 * and getById both return that same object, and getById ignores objectId. PUT copies the request's
 * values onto the stored object with copyFrom. POST and DELETE are turned off, and validation is
 * delegated to the submitted object.
 */
package com.cisco.pdm.rest.vpn;

import com.cisco.pdm.pdmdata.crypto.IkeV1GlobalParams;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

@Api(tags = "ikev1globalparams.json")
public class IkeV1GlobalParamsResource extends BaseResource<IkeV1GlobalParams> {

    @Override
    public Class<IkeV1GlobalParams> getEntityClass() {
        return IkeV1GlobalParams.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public IkeV1GlobalParams getAll(ErrorResponse errorResponse) {
        IkeV1GlobalParams ikeV1GlobalParams = MainFrameController.currentDevice().getFeatureConfig().getIkeV1GlobalParams();
        return ikeV1GlobalParams;
    }

    @Override
    @Operation(path = "GET", operationId = "")
    public IkeV1GlobalParams getById(String objectId, ErrorResponse errorResponse) {
        IkeV1GlobalParams ikeV1GlobalParams = MainFrameController.currentDevice().getFeatureConfig().getIkeV1GlobalParams();
        return ikeV1GlobalParams;
    }

    @Override
    @Operation(path = "PUT", operationId = "", params = @Param(type = IkeV1GlobalParams.class, location = "body"))
    public void update(String objectId, IkeV1GlobalParams newEntry, ErrorResponse errorResponse) {

        IkeV1GlobalParams ikeV1GlobalParams = MainFrameController.currentDevice().getFeatureConfig().getIkeV1GlobalParams();
        // The stored object is updated through copyFrom; its reference is never replaced with
        // newEntry.
        ikeV1GlobalParams.copyFrom(newEntry);
    }

    @Override
    public boolean isPostAllowed() {
        return false;
    }


    @Override
    public boolean isDeleteAllowed() {
        return false;
    }

    @Override
    public boolean validate(IkeV1GlobalParams newIkeV1GlobalParams, ErrorResponse errorResponse,
                               String operation) {
        // Validation is left entirely to the submitted object, with the operation name passed
        // through.
        return newIkeV1GlobalParams.validate(errorResponse, operation);
    }
}
