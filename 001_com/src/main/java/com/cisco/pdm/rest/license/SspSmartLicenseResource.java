/*
 * Read-only REST resource for license monitoring on SSP platforms. GET builds a new
 * LicenseMonitoring for each request, and POST, PUT and DELETE are refused.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;

@Api(tags = "ssp_smart_license.json")
public class SspSmartLicenseResource extends
        BaseResource<LicenseMonitoring> {

    @Override
    public Class<LicenseMonitoring> getEntityClass() {
        return LicenseMonitoring.class;
    }

    @Override
    @Operation(path = "GET", operationId = "")
    public LicenseMonitoring getAll(ErrorResponse errors) throws ResourceException2 {
        // Only SSP platforms are served. Every other platform gets a ResourceException2.
        if (MainFrameController.currentDevice().isSspPlatform()) {
            // getById never reads its id, so "" is enough here.
            return this.getById("", errors);
        } else {
            throw new ResourceException2("This operation is not supported on this platform.");
        }
    }

    @Override
    public LicenseMonitoring getById(String objectId, ErrorResponse errors) {
        LicenseMonitoring r = null;

        try {
            // If construction is interrupted, the stack trace is printed and null is returned to
            // the caller.
            r = new LicenseMonitoring();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return r;
    }

    @Override
    public boolean isDeleteAllowed() {
        return false;
    }



    @Override
    public boolean isPostAllowed() {
        return false;
    }

    @Override
    public boolean isUpdateAllowed() {
        return false;
    }

}
