/*
 * Lists, reads, adds and switches activation keys over REST, and refuses deletion. Each read first
 * calls ActivationKeyHelper.showActivationKey. It then builds entries from LicenseInfo, taken from
 * the session in system context or from the current device otherwise. Each write sends an
 * "activation-key noconfirm" command through ActivationKeyHelper.runActivationKeyAsync, using the
 * key from the request body.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.main.ActivationKeyEntry;
import com.cisco.pdm.main.RunningActivationKey;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.LicenseEntry;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

@Api(tags = "activationlicense.json")
public class ActivationLicenseResource extends BaseResource<LicenseEntry> {
    @Override
    public Class<LicenseEntry> getEntityClass() {
        return LicenseEntry.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<LicenseEntry> getAll(ErrorResponse errors) {
        ActivationKeyHelper.showActivationKey(errors);

        LicenseInfo licenseInfo = getLicenseInfo();

        String keys[] = licenseInfo.getSectionNames();
        List<LicenseEntry> result = new ArrayList<LicenseEntry>();

        // The running key always comes first, followed by one entry per section name in the order
        // LicenseInfo returns them.
        result.add(new RunningActivationKey(licenseInfo.getSerialNumber(), licenseInfo.getRunningKey(),
                licenseInfo.getLicenseState(), licenseInfo.getFeatures()));

        for (String key : keys) {
            result.add(new ActivationKeyEntry(key, licenseInfo
                    .isSectionEnabled(key), licenseInfo.getSectionFeatures(key)));
        }
        return result;
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public LicenseEntry getById(String objectId, ErrorResponse errors) {
        ActivationKeyHelper.showActivationKey(errors);

        LicenseInfo licenseInfo = getLicenseInfo();

        // The running key is trimmed but objectId is not, and case is ignored. So "abc" matches a
        // running key of " ABC ", while " abc" does not.
        if (objectId.equalsIgnoreCase(licenseInfo.getRunningKey().trim())) {
            return new RunningActivationKey(licenseInfo.getSerialNumber(),
                    licenseInfo.getRunningKey(), licenseInfo.getLicenseState(),
                    licenseInfo.getFeatures());
        }

        try {
            return new ActivationKeyEntry(objectId, licenseInfo.isSectionEnabled(objectId),
                    licenseInfo.getSectionFeatures(objectId));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    @Operation(path = "POST", operationId = "", params = @Param(type = ActivationKeyEntry.class, location = "body"))
    public void create(LicenseEntry resource, ErrorResponse errors) throws ResourceException2 {
        // For a body key K the command sent is "activation-key noconfirm K".
        ActivationKeyHelper.runActivationKeyAsync("activation-key noconfirm "
                + resource.getKey(), errors);
    }

    @Override
    @Operation(path = "PUT", operationId = "/{objectId}", params = {
            @Param(name = "objectId", location = "path"),
            @Param(type = ActivationKeyEntry.class, location = "body") })
    public void update(String objectId, LicenseEntry resource, ErrorResponse errors)
            throws ResourceException2 {
        // The body must be an ActivationKeyEntry. The key comes from the body, not from objectId,
        // and " activate" or " deactivate" is appended according to its flag.
        if (((ActivationKeyEntry) resource).isActivated()) {
            ActivationKeyHelper.runActivationKeyAsync("activation-key noconfirm "
                + resource.getKey() + " activate", errors);
        } else {
            ActivationKeyHelper.runActivationKeyAsync("activation-key noconfirm "
                + resource.getKey() + " deactivate", errors);
        }
    }

    @Override
    public boolean isDeleteAllowed() {
        return false;
    }

    @Override
    public boolean validate(LicenseEntry resource, ErrorResponse errors,
            String objectId) throws ResourceException2 {
        // Validation is left entirely to the entry's verify.
        return resource.verify(errors, objectId);
    }

    private LicenseInfo getLicenseInfo() {
        // In system context the session configuration holds the license data, otherwise the device does.
        SystemConfig asaConfigs = getSessionInfo();

        if (asaConfigs != null && isSystemContext()) {
            // Without a session configuration the device's data is used, even in system context.
            return asaConfigs.getConfigRoot();
        }

        return MainFrameController.currentDevice().getConfigRoot();

    }
}
