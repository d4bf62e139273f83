/*
 * Exposes the device's single global DHCP server settings object as a resource that can only be
 * read and updated in place. getAll delegates to getById, which ignores its id and returns the
 * live DhcpServer held in the current device's extra settings. update copies the request body into
 * that same object rather than replacing it. Validation is handed to the submitted object, and
 * both POST and DELETE are refused.
 */
package com.cisco.pdm.rest.dhcp;

import com.cisco.pdm.pdmdata.config.DhcpServer;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

@Api(tags = "dhcp_global_options.json")
public class DhcpGlobalOptionsResource extends BaseResource<DhcpServer> {

    @Override
    public Class<DhcpServer> getEntityClass() {
        return DhcpServer.class;
    }

    @Override
    @Operation(path = "GET", operationId = "")
    public DhcpServer getAll(ErrorResponse errors) {
        // The empty id is never read, because getById returns the one global object for any id.
        return getById("", errors);
    }

    @Override
    public DhcpServer getById(String objectId, ErrorResponse errors) {
        return MainFrameController.currentDevice().getExtraSettings().getDhcpServer(); 
    }

    @Override
    @Operation(path = "PUT", operationId = "", params = {@Param(type=DhcpServer.class, location="body")})
    public void update(String id, DhcpServer mOptions, ErrorResponse response) throws NumberFormatException, ResourceException2 {
        // copyFrom changes the instance the device already holds, so every holder of that
        // reference sees the new values; the id argument plays no part.
        MainFrameController.currentDevice().getExtraSettings().getDhcpServer().copyFrom(mOptions);
    }

    @Override
    public boolean validateOperation(DhcpServer options, ErrorResponse response, String id, DhcpServer existing) {
        // The incoming object validates itself and also receives the existing one, so it can
        // compare the new values against the current ones.
        return options.validate(response, id, existing);
    }

    @Override
    public boolean isDeleteAllowed() {
        return false;
    }
    
    @Override
    public boolean isPostAllowed() {
        return false;
    }
}
