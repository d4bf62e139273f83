package com.cisco.pdm.rest.license;

import com.cisco.pdm.pdmdata.webvpn.ClientSharedLicense;
import com.cisco.pdm.pdmdata.webvpn.SharedLicense;
import com.cisco.pdm.pdmdata.webvpn.SharedLicenseConfig;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.ui.MainFrameController;

/**
 * This resource is used to get/modify the shared licensing properties on the device.
 */
@Api(tags={"licenseserver.json", "licenseclient.json"})
public class LicenseServerResource extends BaseResource<SharedLicenseConfig> {

    @Override
    public Class<SharedLicenseConfig> getEntityClass() {
        return SharedLicenseConfig.class;
    }

    /**
     * This request is used to get the shared licensing state.
     * 
     * @return The current shared licensing state
     */
    @Override
    @Operation(path = "GET", operationId = "")
    public SharedLicenseConfig getAll(ErrorResponse errors) {
        // There is only one shared licensing configuration, so getAll delegates with an empty id.
        return getById("", errors);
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
    
    @Override
    public SharedLicenseConfig getById(String id, ErrorResponse errors) {
        // The id is ignored; the state always comes from the current device's WebVPN config.
        return MainFrameController.currentDevice().getWebVpnConfig().getClientSettings().createTypedCopy();
    }
    
    /**
     * This request is used to modify properties of the shared licensing state.
     * 
     * @param id This is unused.
     * @param state The shared licensing server modifiable state.
     * @param errors The {@link ErrorResponse} object to collect error messages.
     */
    @Override
    @Operation(path = "PUT", operationId = "", params = { 
            @Param(type = SharedLicenseConfig.class, location = "body")
        }
    )
    public void update(String id, SharedLicenseConfig state, ErrorResponse errors) {
        // The current mode decides which subclass the new state is.
        SharedLicenseConfig curState = MainFrameController.currentDevice().getWebVpnConfig().getClientSettings();
        // In server mode the body must be a SharedLicense, or the cast throws ClassCastException.
        // Server mode copies seven fields, including the refresh interval and both backup serials.
        if (curState.getLicenseMode() == SharedLicenseConfig.LicenseMode.SERVER) {
            SharedLicense newState = (SharedLicense)state;
            curState.setSecret(newState.getSecret());
            curState.setPort(newState.getPort());
            curState.setEnabledServers(newState.getEnabledServers());
            curState.setBackupAddress(newState.getBackupAddress());
            curState.setRefreshInterval(newState.getRefreshInterval());
            curState.setBackupSerial(newState.getBackupSerial());
            curState.setFailoverBackupSerial(newState.getFailoverBackupSerial());
        }
        else if (curState.getLicenseMode() == SharedLicenseConfig.LicenseMode.CLIENT || 
                 curState.getLicenseMode() == SharedLicenseConfig.LicenseMode.BACKUP) {
            // Client and backup modes copy five fields, including the server address. In any other
            // mode nothing is written.
            ClientSharedLicense cState = (ClientSharedLicense)state;
            curState.setSecret(cState.getSecret());
            curState.setPort(cState.getPort());
            curState.setEnabledServers(cState.getEnabledServers());
            curState.setBackupAddress(cState.getBackupAddress());
            curState.setServerAddress(cState.getServerAddress());
        }
    }

    @Override
    public boolean validate(SharedLicenseConfig curState, ErrorResponse errors, String id) {
        // The id is passed on so that isFieldAllowed can judge the request.
        return curState.isFieldAllowed(errors, id);
    }

}
