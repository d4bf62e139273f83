/*
 * Accepts only POST, to register a smart license with an ID token, and only on a virtual platform;
 * GET, PUT and DELETE are disabled. create hands the error collector to the body's own
 * executeRegister. validateOperation asks the body to validate itself against the prototype.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;

@Api(tags = "smartlicense_registerID.json")
public class SmartLicenseRegistrationResource extends BaseResource<RegisterIdTokenResource> {

    @Override
    public Class<RegisterIdTokenResource> getEntityClass() {
        return RegisterIdTokenResource.class;
    }

    @Override
    @Operation(path = "POST", operationId = "", params = @Param(type = RegisterIdTokenResource.class, location = "body"))
    public void create(RegisterIdTokenResource resource, ErrorResponse errors) throws ResourceException2 {
        resource.executeRegister(errors);
    }
    
    @Override
    public boolean validateOperation(RegisterIdTokenResource resource, ErrorResponse errors,
            String objectId, RegisterIdTokenResource prototype) throws ResourceException2 {
        // The body is both the target and the first argument of its own validate.
        boolean res = resource.validate(resource, errors, objectId, prototype);
        return res;
    }

    @Override
    public boolean isPostAllowed() throws ResourceException2 {
        // On other platforms the request fails with an exception rather than a false result.
        if (MainFrameController.currentDevice().isVirtualPlatform())
            return super.isPostAllowed();
        throw new ResourceException2("This operation is not supported on this platform.");
    }
    
    @Override
    public boolean isGetAllowed() {
        return false;
    }
    
    @Override
    public boolean isUpdateAllowed() {
        return false;
    }
    
    @Override
    public boolean isDeleteAllowed() {
        return false;
    }
    
}
