package com.cisco.pdm.rest.license;

import com.cisco.pdm.pdmdata.SmartLicenseConfig;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.ui.MainFrameController;

/**
 * This resource is used to get/modify the Smart Mode state for a Firepower device.
 */
@Api(tags = { "firepower_smartlicense.json" })
public class FirepowerSmartLicenseResource extends BaseResource<SmartLicenseConfig> {

    @Override
    public Class<SmartLicenseConfig> getEntityClass() {
        return SmartLicenseConfig.class;
    }

    /**
     * This request is used to get the smart license state
     * 
     * @return The current smart license state
     */
    @Override
    @Operation(path = "GET", operationId = "")
    public SmartLicenseConfig getAll(ErrorResponse errors) throws ResourceException2 {
        // There is one Firepower smart license state, so getAll delegates with an empty id.
        return getById("", errors);
    }

    /**
     * Get smart licensing state.
     * 
     * @return The current smart licensing state.
     */
    @Override
    public SmartLicenseConfig getById(String id, ErrorResponse errors) throws ResourceException2 {
        // The id is ignored, and every GET builds a new SmartLicenseConfig.
        return new SmartLicenseConfig();
    }
    
    /**
     * Set the state of smart mode for Firepower licensing.
     * @param id This is unused.
     * @param state This is the new state that holds the entitlement state.
     * 
     * @param errors The {@link ErrorResponse} object to collect error messages.
     */
    @Override
    @Operation(path = "PUT", operationId = "", params = {
        @Param(type = SmartLicenseConfig.class, location = "body") })
    public void update(String id, SmartLicenseConfig state, ErrorResponse errors) throws ResourceException2 {
        // Writes into the same LicenseSettings object that the ASAv resource updates, through
        // copyFromState.
        MainFrameController.currentDevice().getFirewallSystemConf().getLogConfig().copyFromState(state);
    }
    
    @Override
    public boolean validateOperation(SmartLicenseConfig curState, ErrorResponse errors, String id, SmartLicenseConfig newState) throws ResourceException2 {
        // Validation is delegated to validateUpdate, which receives both the current and the new
        // state.
        return curState.validateUpdate(curState, errors, id, newState);
    }

    // Only GET and PUT are served.
    @Override
    public boolean isPostAllowed() {
        return false;
    }
    
    @Override
    public boolean isDeleteAllowed() {
        return false;
    }
}
