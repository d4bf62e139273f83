/*
 * Exposes the single IKEv2 global parameters object of the current device's VPN system option as a
 * keyless REST resource. Both reads return the live object and ignore any id; the PUT copies the
 * request body's fields into that same object with copyFrom instead of swapping in the body, and
 * its key argument is not used. POST and DELETE are refused, and validation is delegated to the
 * submitted object.
 */
package com.cisco.pdm.rest.vpn;

import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

@Api(tags = "ikev2globalparams.json")
public class Ikev2GlobalParams extends BaseResource<com.cisco.pdm.pdmdata.crypto.Ikev2GlobalParams> {

    @Override
    public Class<com.cisco.pdm.pdmdata.crypto.Ikev2GlobalParams> getEntityClass() {
        return com.cisco.pdm.pdmdata.crypto.Ikev2GlobalParams.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public com.cisco.pdm.pdmdata.crypto.Ikev2GlobalParams getAll(ErrorResponse error) {
        return MainFrameController.currentDevice().getVpnSystemOption().getIkev2GlobalParams();
    }

    @Operation(path = "GET", operationId = "")
    @Override
    public com.cisco.pdm.pdmdata.crypto.Ikev2GlobalParams getById(String objectId, ErrorResponse error) {
        // The id is not consulted because there is only one parameters object; this returns the
        // same instance as getAll().
        return MainFrameController.currentDevice().getVpnSystemOption().getIkev2GlobalParams();
    }

    @Operation(path = "PUT", operationId = "",
            params = @Param(type = com.cisco.pdm.pdmdata.crypto.Ikev2GlobalParams.class, location = "body"))
    @Override
    public void update(String key, com.cisco.pdm.pdmdata.crypto.Ikev2GlobalParams ikeV2GlobalParams,
                       ErrorResponse error) {
        MainFrameController.currentDevice().getVpnSystemOption().getIkev2GlobalParams().copyFrom(ikeV2GlobalParams);
    }

    @Override
    public boolean validate(com.cisco.pdm.pdmdata.crypto.Ikev2GlobalParams ikeV2GlobalParams,
                            ErrorResponse error, String operation) {
        return ikeV2GlobalParams.validate(error, operation);
    }

    @Override
    public boolean isPostAllowed() {
        return false;
    }

    @Override
    public boolean isDeleteAllowed() {
        return false;
    }

}
