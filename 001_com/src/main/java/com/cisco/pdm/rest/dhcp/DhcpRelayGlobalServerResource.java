/*
 * Exposes the relay server entries held in the device's DhcpRelaySettings. getAll copies the
 * entries into a new list. getById parses objectId to find a single entry. update and delete
 * locate their target through getById and do nothing when no entry matches; update replaces the
 * entry by removing it and adding the body. POST appends the body, and saveConfig runs only after
 * a POST that ends with the created status.
 */
package com.cisco.pdm.rest.dhcp;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.config.DhcpRelaySettings;
import com.cisco.pdm.pdmdata.settings.DhcpRelayServer3;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

import org.restlet.data.Status;

@Api (tags = "dhcp_relay_global_server.json")
public class DhcpRelayGlobalServerResource extends BaseResource<DhcpRelayServer3> {

    @Override
    public Class<DhcpRelayServer3> getEntityClass() {
        return DhcpRelayServer3.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<DhcpRelayServer3> getAll(ErrorResponse errors) {
        // The list is new, but the elements are the same objects the settings hold.
        List<DhcpRelayServer3> list = new ArrayList<DhcpRelayServer3>();
        DhcpRelaySettings settings = MainFrameController.currentDevice().getExtraSettings().getDhcpRelaySettings();
        for (DhcpRelayServer3 relayServer: settings.getEntries()) {
            list.add(relayServer);
        }
        return list;
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path")})
    public DhcpRelayServer3 getById(String objectId, ErrorResponse errors) {
        
        if (null == objectId)
            return null;
        
        DhcpRelaySettings settings = MainFrameController.currentDevice().getExtraSettings().getDhcpRelaySettings();
        // An id of the form interface_address is split at the last underscore, so an interface
        // name that itself contains underscores stays whole; for example, "in_a_<address>" splits
        // into "in_a" and "<address>".
        if (objectId.contains("_")) {
            int index = objectId.lastIndexOf("_");
            String interf = objectId.substring(0, index);
            String address = objectId.substring(index+1);
            
            // Both parts must pass: the interface must exist, and validateIPAddress must return 0,
            // which this code treats as a valid address. If either fails, the id is tried below as
            // a bare address.
            if (null != Firewall.getInstance().findInterface(interf) && 0 == ConfigObject.validateIPAddress(address)) {
                return settings.findEntryFor(new IpAddress(address), interf);
            }
        }
        
        // A bare address is accepted only when it is IPv6 and is matched with an empty interface
        // name; a bare IPv4 address falls through to null.
        if (0 == ConfigObject.validateIPAddress(objectId)) {
            IpAddress ipAddress = new IpAddress(objectId);
            if (ipAddress.isIpv6())
                return settings.findEntryFor(new IpAddress(objectId), "");
        }
        
        return null;
    }

    @Override
    @Operation(path = "PUT", operationId = "", params = {@Param(name = "objectId", location = "path"),
                            @Param(type = DhcpRelayServer3.class, location = "body")})
    public void update(String objectId, DhcpRelayServer3 mDhcpRelayGlobalServer, ErrorResponse response) {
        DhcpRelaySettings settings = MainFrameController.currentDevice().getExtraSettings().getDhcpRelaySettings();
        // get all entries and find one corresponding to objectId
        DhcpRelayServer3 result = getById(objectId, response); 
        if (null == result)
            return;
        
        // The old entry is removed before the body is added, so both are never held at once. The
        // body's own key fields are not compared with objectId.
        settings.removeEntryObject(result);
        settings.addEntryObject(mDhcpRelayGlobalServer);    
    }

    @Override
    @Operation(path = "POST", operationId = "", params = {@Param(type = DhcpRelayServer3.class, location = "body")})
    public void create(DhcpRelayServer3 mDhcpRelayGlobalServer, ErrorResponse response) {
        // No lookup or duplicate check is done in this method; the body is added as given.
        MainFrameController.currentDevice().getExtraSettings().getDhcpRelaySettings().addEntryObject(mDhcpRelayGlobalServer);
    }

    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path")})
    public void delete(String objectId, ErrorResponse errors) {
        DhcpRelaySettings settings = MainFrameController.currentDevice().getExtraSettings().getDhcpRelaySettings();
        // get all entries and find one corresponding to objectId
        DhcpRelayServer3 willBeRemoved = getById(objectId, errors); 
        if (null == willBeRemoved)
            return;
        
        settings.removeEntryObject(willBeRemoved);
    }

    @Override
    public boolean validate(DhcpRelayServer3 obj, ErrorResponse response, String id) throws ResourceException2 {
        return obj.validate(response, id);
    }
    
    public void onCreatedStatus(final Status status) {
        // This compares the status by identity with the created constant; any other status leaves
        // the configuration unsaved.
        if (status == Status.SUCCESS_CREATED) {
            saveConfig();
        }
    }

    @Override
    public void afterPost(Status newStatus) {
        onCreatedStatus(newStatus);
    }
}
