/*
 * Serves one fragmentation setting per firewall interface of the current device as a REST resource
 * keyed by interface name. Reads collect or fetch the per-interface object, while the PUT stores
 * the request body on the interface named in the path after checking that any interface copy
 * carried by the body names the same interface. POST and DELETE are refused, and validation covers
 * only the DF-bit policy of the submitted object.
 */
package com.cisco.pdm.rest.vpn;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.InvalidRequestException;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;
import java.util.Vector;

/**
 * Current IpsecFragmentation resources maps to
 * the IpsecFragmentation stored in the interfaces
 * of MainFrameController.currentDevice()
 */
@Api(tags = "ipsecFragmentation.json")
public class IpsecFragmentation extends BaseResource<com.cisco.pdm.pdmdata.crypto.IpsecFragmentation> {

    @Override
    public Class<com.cisco.pdm.pdmdata.crypto.IpsecFragmentation> getEntityClass() {
        return com.cisco.pdm.pdmdata.crypto.IpsecFragmentation.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public List<com.cisco.pdm.pdmdata.crypto.IpsecFragmentation> getAll(ErrorResponse error) {
        Vector<com.cisco.pdm.pdmdata.crypto.IpsecFragmentation> result
                = new Vector<com.cisco.pdm.pdmdata.crypto.IpsecFragmentation>();
        FirewallInterface[] fwInterfaces = MainFrameController.currentDevice().getInterfaces();
        // One element per interface, in the order getInterfaces() returns them; a device with no
        // interfaces yields an empty list.
        for (int i = 0; i < fwInterfaces.length; i++) {
            result.addElement(fwInterfaces[i].getDhcpRelay());
        }
        return result;
    }

    @Operation(path = "GET", operationId = "/{objectId}",
            params = @Param(name = "objectId", location = "path"))
    @Override
    public com.cisco.pdm.pdmdata.crypto.IpsecFragmentation getById(String interfaceName, ErrorResponse error) {
        FirewallInterface fwInterface = MainFrameController.currentDevice().findInterface(interfaceName);
        // An unknown interface name gives null instead of an exception.
        return (fwInterface == null) ? null : fwInterface.getDhcpRelay();
    }

    @Operation(path = "PUT", operationId = "/{objectId}",
            params = {@Param(name = "objectId", location = "path"),
                      @Param(type = com.cisco.pdm.pdmdata.crypto.IpsecFragmentation.class, location = "body")})
    @Override
    public void update(String interfaceNameInput,
                       com.cisco.pdm.pdmdata.crypto.IpsecFragmentation fragmentation,
                       ErrorResponse error) throws InvalidRequestException {
        FirewallInterface tmpInterface = fragmentation.getInterfaceCopy();
        // A body without an interface copy skips the check; otherwise the names are compared
        // ignoring case, so 'Outside' in the path matches 'outside' in the body.
        if (tmpInterface != null && !interfaceNameInput.equalsIgnoreCase(tmpInterface.getNameIf())) {
            // the interface in the body must be the one named in the path
            error.addErrorEntry("Error", "INVALID-INPUT", "interface", "Cannot modify interface.");
            // Throwing with the filled error response ends the request here, so nothing is stored
            // on a mismatch.
            throw new InvalidRequestException(3, error);
        }
        MainFrameController.currentDevice().findInterface(interfaceNameInput).setDhcpRelay(fragmentation);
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
    public boolean validate(com.cisco.pdm.pdmdata.crypto.IpsecFragmentation fragmentation,
                            ErrorResponse error, String operation) {
        return fragmentation.validateDfBitPolicy(error, operation);
    }

}
