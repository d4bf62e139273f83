package com.cisco.pdm.rest.license;

import com.cisco.pdm.main.PdmApp;
import com.cisco.pdm.rest.apidoc.annotations.OperationDoc;
import com.cisco.pdm.rest.apidoc.annotations.ResourceDoc;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.resources.model.ErrorCollector;
import com.cisco.pdm.rest.model.ResourceException2;

/**
 * Read-only resource. GET returns a single monitoring object, not a list.
 */
@ResourceDoc(tags = "ssp_smart_license.json")
public class SspSmartLicenseResource extends
        BaseResource<LicenseMonitoring> {

    @Override
    public Class<LicenseMonitoring> getResourceClass() {
        return LicenseMonitoring.class;
    }

    @Override
    @OperationDoc(path = "GET", operationId = "")
    public LicenseMonitoring getAll(ErrorCollector errors) throws ResourceException2 {
        // Only SSP platforms are served. Every other platform gets a ResourceException2.
        if (PdmApp.getDevice().isSspPlatform()) {
            // getById ignores objectId, so an empty string is enough.
            return this.getById("", errors);
        } else {
            throw new ResourceException2("This operation is not supported on this platform.");
        }
    }

    @Override
    public LicenseMonitoring getById(String objectId, ErrorCollector errors) {
        LicenseMonitoring r = null;

        // Building the object runs a CLI command that can be interrupted. In that case the trace
        // is printed and null is returned.
        try {
            r = new LicenseMonitoring();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return r;
    }

    @Override
    public boolean isDeleteSupported() {
        return false;
    }



    @Override
    public boolean isCreateSupported() {
        return false;
    }

    @Override
    public boolean isUpdateSupported() {
        return false;
    }

}
