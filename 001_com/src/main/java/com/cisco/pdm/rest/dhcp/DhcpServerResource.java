/*
 * Exposes the DHCP server settings of each interface as DhcpServer2 objects. GETALL gathers one
 * entry for each named active unit from the device's global DhcpServer, by interface name. GET and
 * PUT instead reach the object through FirewallInterface.getDhcpServer on the Firewall singleton.
 * PUT copies the body into the existing object. POST and DELETE are refused, so the set of entries
 * follows the interfaces.
 */
package com.cisco.pdm.rest.dhcp;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.DhcpServer2;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

@Api(tags = "dhcp_server.json")
public class DhcpServerResource extends BaseResource<DhcpServer2> {

    @Override
    public Class<DhcpServer2> getEntityClass() {
        return DhcpServer2.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<DhcpServer2> getAll(ErrorResponse errors) {
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getActiveUnits();
        List<DhcpServer2> result = new ArrayList<DhcpServer2>();
        if (null != interfaces) {

            for (int i = 0; i < interfaces.length; i++) {
                // Null slots and interfaces without a name are skipped, since the name is the key
                // used for the lookup.
                if (null != interfaces[i] && interfaces[i].getNameIf() != null) {
                	result.add(MainFrameController.currentDevice().getExtraSettings().getDhcpServer().getInterfaceByName(interfaces[i].getNameIf()));
                }
            }
        } 

        return result;
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path")})
    public DhcpServer2 getById(String objectId, ErrorResponse errors) {
        // This reads through the interface itself, whereas getAll reads through the global
        // DhcpServer by name.
        FirewallInterface config = Firewall.getInstance().findInterface(objectId);
        DhcpServer2 result = null;
        if (null != config) {
            result = config.getDhcpServer();
        }
        return result;
    }

    @Override
    @Operation(path = "PUT", operationId = "/{objectId}", params = {
            @Param(name = "objectId", location = "path"),
            @Param(type = DhcpServer2.class, location = "body")})
    public void update(String objectId, DhcpServer2 mServer, ErrorResponse response) {
        DhcpServer2 config = getById(objectId, response);
        if (null != config) {
            // copyFrom changes the held object in place; an id that does not resolve to an
            // interface is ignored without an error.
            config.copyFrom(mServer);
        }
    }

    @Override
    public boolean validateOperation(DhcpServer2 server, ErrorResponse response, String id, DhcpServer2 existing) {
        return server.validate(response, id, existing);
    }

    @Override
    public boolean isPostAllowed() {
        return false;
    }
    
    @Override
    public boolean isDeleteAllowed() {
        return false;
    }

}
