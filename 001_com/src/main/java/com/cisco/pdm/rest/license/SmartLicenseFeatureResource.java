package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.ui.MainFrameController;

/**
 * This resource is used to display the current smart Licensing and entitlement
 * state of the device.
 */

@Api(tags = {"smart_license_feature.json"})
public class SmartLicenseFeatureResource extends BaseResource<SmartLicenseStatus> {

    // This resource only serves GET; update, POST and DELETE are refused by the flags below.
    @Override
    public Class<SmartLicenseStatus> getEntityClass() {
        return SmartLicenseStatus.class;
    }

    @Override
    public boolean isUpdateAllowed() {
        return false;
    }

    @Override
    public boolean isPostAllowed() {
        return false;
    }

    @Override
    public boolean isDeleteAllowed() {
        return false;
    }

    /**
     * This request is used to display the current smart Licensing and entitlement
     * state of the device.
     *
     * @param errors The {@link ErrorResponse} object to collect the error messages.
     * @return The current smart license feature state.
     */
    @Override
    @Operation(path = "GET", operationId = "")
    public SmartLicenseStatus getAll(ErrorResponse errors) throws ResourceException2 {
        // Only ASAv builds a status object. Every other platform gets an exception rather than an
        // empty result.
        if (MainFrameController.currentDevice().isAsav())
            return getById("", errors);
        else
            throw new ResourceException2("This operation is not supported on this platform.");
    }

    // The id is ignored because the device has a single status, so getAll passes an empty string.
    @Override
    public SmartLicenseStatus getById(String id, ErrorResponse errors) {
        SmartLicenseStatus smartLicenseFeatureLocked;
        try {
            smartLicenseFeatureLocked = new SmartLicenseStatus();
        } catch (InterruptedException e) {
            // If building the status is interrupted, null is returned to the caller and nothing is
            // added to errors.
            smartLicenseFeatureLocked = null;
            e.printStackTrace();
        }

        return smartLicenseFeatureLocked;
    }
}
