package com.cisco.pdm.rest.license;

import com.cisco.pdm.pdmdata.LicenseSettings;
import com.cisco.pdm.pdmdata.SmartLicense;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.ui.MainFrameController;

/**
 * This resource is used to get/modify the Smart Mode state for ASA Virtual device.
 */
@Api(tags = { "asav_smartlicense.json" })
public class AsavSmartLicenseResource extends BaseResource<SmartLicense> {

    @Override
    public Class<SmartLicense> getEntityClass() {
        return SmartLicense.class;
    }

    /**
     * This request is used to get the smart license state
     * 
     * @return The current smart license state
     */
    @Override
    @Operation(path = "GET", operationId = "")
    public SmartLicense getAll(ErrorResponse errors) throws ResourceException2 {
        // There is one smart license state, so getAll delegates with an empty id.
        return getById("", errors);
    }

    /**
     * Get smart licensing state.
     * 
     * @return The current smart licensing state.
     */
    @Override
    public SmartLicense getById(String id, ErrorResponse errors) throws ResourceException2 {
        // The id is ignored, and every GET builds a fresh SmartLicense.
        return new SmartLicense();
    }
    
    /**
     * Set the state of smart mode for ASAv licensing.
     * @param id This is unused.
     * @param state This is the new state that updates the license server URL and
     *          the enrollment information.
     * 
     * @param errors The {@link ErrorResponse} object to collect error messages.
     */
    @Override
    @Operation(path = "PUT", operationId = "", params = {
        @Param(type = SmartLicense.class, location = "body") })
    public void update(String id, SmartLicense state, ErrorResponse errors) throws ResourceException2 {
        LicenseSettings curState = MainFrameController.currentDevice().getFirewallSystemConf().getLogConfig();
        // The license server URL is the call-home license address (where SmartLicense reads it), apart from the settings.
        // copyFromSummary then applies the rest of the body to LicenseSettings.
        MainFrameController.currentDevice().getExtraSettings().getCallHomeConfig().setLicenseAddress(state.getLicenseServerUrl());

        curState.copyFromSummary(state);
    }
    
    @Override
    public boolean validateOperation(SmartLicense curState, ErrorResponse errors, String id, SmartLicense newState) throws ResourceException2 {
        // Validation is delegated to SmartLicense.validate, which receives both the current and the new
        // state.
        return curState.validate(curState, errors, id, newState);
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
