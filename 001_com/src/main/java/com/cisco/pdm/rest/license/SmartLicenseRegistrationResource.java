package com.cisco.pdm.rest.license;

import com.cisco.pdm.main.PdmApp;
import com.cisco.pdm.rest.apidoc.annotations.OperationDoc;
import com.cisco.pdm.rest.apidoc.annotations.ParamDoc;
import com.cisco.pdm.rest.apidoc.annotations.ResourceDoc;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.resources.model.CommandException;
import com.cisco.pdm.rest.resources.model.ErrorCollector;
import com.cisco.pdm.rest.model.ResourceException2;

/**
 * POST-only resource that registers with an ID token. Read, update and delete are all disabled.
 */
@ResourceDoc(tags = "smartlicense_registerID.json")
public class SmartLicenseRegistrationResource extends BaseResource<RegisterIdTokenResource> {

    @Override
    public Class<RegisterIdTokenResource> getResourceClass() {
        return RegisterIdTokenResource.class;
    }

    @Override
    @OperationDoc(path = "POST", operationId = "", params = @ParamDoc(type = RegisterIdTokenResource.class, location = "body"))
    public void create(RegisterIdTokenResource resource, ErrorCollector errors) throws CommandException {
        resource.executeRegister(errors);
    }
    
    @Override
    public boolean validateAgainst(RegisterIdTokenResource resource, ErrorCollector errors,
            String objectId, RegisterIdTokenResource prototype) throws ResourceException2 {
        // Validation is delegated to the submitted object, checked against the prototype.
        boolean res = resource.validate(resource, errors, objectId, prototype);
        return res;
    }

    @Override
    public boolean isCreateSupported() throws ResourceException2 {
        // On platforms that are not virtual, this throws instead of returning false, so the caller
        // receives the message rather than a plain unsupported result.
        if (PdmApp.getDevice().isVirtualPlatform())
            return super.isCreateSupported();
        throw new ResourceException2("This operation is not supported on this platform.");
    }
    
    @Override
    public boolean isReadSupported() {
        return false;
    }
    
    @Override
    public boolean isUpdateSupported() {
        return false;
    }
    
    @Override
    public boolean isDeleteSupported() {
        return false;
    }
    
}
