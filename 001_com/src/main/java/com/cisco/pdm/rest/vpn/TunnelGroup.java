/*
 * Serves the tunnel groups held in the current device's auth settings collection as a REST
 * resource keyed by object id. Listing copies the collection into a typed array; lookup, creation,
 * replacement and removal are direct calls on the collection. Deletion refuses the group named
 * DefaultL2LGroup, and validation of every operation is delegated to the submitted group's
 * validateChange, which also receives the stored value.
 */
package com.cisco.pdm.rest.vpn;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Arrays;
import java.util.List;

@Api(tags = "tunnelGroup.json")
public class TunnelGroup extends BaseResource<com.cisco.pdm.pdmdata.vpn2.TunnelGroup> {

    @Override
    public Class<com.cisco.pdm.pdmdata.vpn2.TunnelGroup> getEntityClass() {
        return com.cisco.pdm.pdmdata.vpn2.TunnelGroup.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<com.cisco.pdm.pdmdata.vpn2.TunnelGroup> getAll(ErrorResponse errorResponse) {
        // getAuthSettings() is held as a raw KeyedCollection, so toEntryArray's result needs the
        // cast to TunnelGroup[]; the array is sized by entryCount() and an empty collection yields
        // an empty list.
        KeyedCollection authSettings = MainFrameController.currentDevice().getVpnSystemOption().getAuthSettings();
        return Arrays.asList((com.cisco.pdm.pdmdata.vpn2.TunnelGroup[]) authSettings.toEntryArray(
                new com.cisco.pdm.pdmdata.vpn2.TunnelGroup[authSettings.entryCount()]));
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = {
            @Param(name = "objectId", location = "path")
    })
    public com.cisco.pdm.pdmdata.vpn2.TunnelGroup getById(String objectId, ErrorResponse errorResponse) {
        return MainFrameController.currentDevice().getVpnSystemOption().getAuthSettings().getEntry(objectId);
    }

    @Override
    @Operation(path = "POST", operationId = "", params = {
            @Param(type = com.cisco.pdm.pdmdata.vpn2.TunnelGroup.class, location = "body")
    })
    public void create(com.cisco.pdm.pdmdata.vpn2.TunnelGroup tunnelGroup, ErrorResponse errorResponse) {
        MainFrameController.currentDevice().getVpnSystemOption().getAuthSettings().addEntry(tunnelGroup);
    }

    @Override
    @Operation(path = "PUT", operationId = "/{objectId}", params = {
            @Param(name = "objectId", location = "path"),
            @Param(type = com.cisco.pdm.pdmdata.vpn2.TunnelGroup.class, location = "body")
    })
    public void update(String objectId, com.cisco.pdm.pdmdata.vpn2.TunnelGroup tunnelGroup, ErrorResponse errorResponse) {
        // The path id chooses the entry to replace; the body is stored under it as given.
        MainFrameController.currentDevice().getVpnSystemOption().getAuthSettings().putEntry(objectId, tunnelGroup);
    }

    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}", params = {
            @Param(name = "objectId", location = "path")
    })
    public void delete(String objectId, ErrorResponse errorResponse) {
        // The name check is exact and case-sensitive, so 'defaultl2lgroup' passes on to
        // removeEntry; on a match only an error entry records the refusal.
        if ("DefaultL2LGroup".equals(objectId)) {
            errorResponse.addErrorEntry("Error", "INVALID-INPUT", "name", "cannot delete DefaultL2LGroup");
            return;
        }
        MainFrameController.currentDevice().getVpnSystemOption().getAuthSettings().removeEntry(objectId);
    }

    @Override
    public boolean validateOperation(com.cisco.pdm.pdmdata.vpn2.TunnelGroup tunnelGroup, ErrorResponse errorResponse,
                                     String operation, com.cisco.pdm.pdmdata.vpn2.TunnelGroup currentValue) throws ResourceException2{

        // Nothing is checked here beyond what validateChange reports; its boolean is returned
        // unchanged.
        return tunnelGroup.validateChange(errorResponse, operation, currentValue);

    }
}
