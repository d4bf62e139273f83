/*
 * Exposes the device's single DhcpRelaySettings object as a resource that can only be read and
 * updated. GET returns the live object for any id. PUT copies three values from the body into that
 * object through setAll. POST and DELETE are refused.
 */
package com.cisco.pdm.rest.dhcp;

import com.cisco.pdm.pdmdata.config.DhcpRelaySettings;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

@Api(tags = "dhcp_relay_global_settings.json")
public class DhcpRelayGlobalSettingsResource extends BaseResource<DhcpRelaySettings> {

    @Override
    public Class<DhcpRelaySettings> getEntityClass() {
        return DhcpRelaySettings.class;
    }

    @Override
    @Operation(path = "GET", operationId = "")
    public DhcpRelaySettings getAll(ErrorResponse errors) {
        // The empty id is never read, because getById ignores its argument.
        return getById("", errors);
    }
    
    @Override
    public DhcpRelaySettings getById(String objectId, ErrorResponse errors) {
        return MainFrameController.currentDevice().getExtraSettings().getDhcpRelaySettings();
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
    @Operation(path = "PUT", operationId = "", params = {@Param(type=DhcpRelaySettings.class, location="body")})
    public void update(String objectId, DhcpRelaySettings updateValues, ErrorResponse errors) {
        // Only the IPv4 timeout, the IPv6 timeout and the trusted-on-all-interfaces flag are
        // copied; the relay entries the object holds are left as they are.
        getById(objectId, errors).setAll(updateValues.getIpv4Timeout(), updateValues.getIpv6Timeout(), updateValues.isTrustedOnAllInterfaces());
    }

    @Override
    public boolean validate(DhcpRelaySettings obj, ErrorResponse response, String id) {
        // The id is not passed on; the settings validate themselves alone.
        return obj.validate(response);
    }
}
