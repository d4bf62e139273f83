/*
 * Exposes the NTP authentication-enabled switch as one object that can be read or updated but not
 * created or deleted. The object comes from the session's system configuration when one exists,
 * and otherwise from the current device's extra settings. NtpServerResource draws its server list
 * from the same source.
 */
package com.cisco.pdm.rest.ntp;

import com.cisco.pdm.pdmdata.config.NtpAuthentication;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

@Api(tags = "ntpGlobalOption.json")
public class NtpGlobalOptionResource extends BaseResource<NtpAuthentication> {
    @Override
    public Class<NtpAuthentication> getEntityClass() {
        return NtpAuthentication.class;
    }
    
    @Override
    @Operation(path = "GET", operationId = "")
    public NtpAuthentication getAll(ErrorResponse error) {
        return globalOption();
    }
    
    @Override
    public NtpAuthentication getById(String id, ErrorResponse error) {
        return globalOption();
    }
    
    @Override
    @Operation(path = "PUT",
            operationId = "",
            params = {@Param (type = NtpAuthentication.class, location = "body") })
    public void update(String id, NtpAuthentication globalOption,
            ErrorResponse error) {
        // Only the authentication flag is copied onto the held object, so any other fields in the
        // request body have no effect here.
        NtpAuthentication current = globalOption();
        current.setAuthenticationEnabled(globalOption.isAuthenticationEnabled());
    }

    @Override
    public boolean isPostAllowed() {
        return false;
    }

    @Override
    public boolean isDeleteAllowed() {
        return false;
    }

    private NtpAuthentication globalOption() {
        SystemConfig systemConfig = getSessionInfo();
        // A null session configuration selects the device's settings, so the same code serves both
        // sources.
        return systemConfig != null ? systemConfig.getAuthConfig() : MainFrameController
                .currentDevice().getExtraSettings().getNtpAuthentication();
    }
}
