/*
 * Exposes the device-wide IKE enable options held in the current device's VPN system option as a
 * REST resource keyed by interface name. Reads return a clone of the shared options object rather
 * than the live one, and stamp it with the interface name (or null for the list form). Writes go
 * the other way: they set the interface name and the two IKE flags on the live object and then
 * call apply(). Creation and deletion are refused, and validation is delegated to the submitted
 * entity.
 */
package com.cisco.pdm.rest.vpn;

import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

/**
 * Current CryptoIkeEnable resources maps to getVpnSystemOption().getOptions()
 * of MainFrameController.currentDevice()
 */
@Api(tags = "cryptoIKEEnable.json")
public class CryptoIkeEnable extends BaseResource<com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable> {

    @Override
    public Class<com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable> getEntityClass() {
        return com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable getAll(ErrorResponse error) {
        // Cloning before setInterfaceName keeps the null written below off the shared options
        // object that update() changes.
        com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable result
                = (com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable)
                MainFrameController.currentDevice().getVpnSystemOption().getOptions().clone();
        result.setInterfaceName(null);
        return result;
    }

    @Operation(path = "GET", operationId = "/{objectId}",
            params = @Param(name = "objectId", location = "path"))
    @Override
    public com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable getById(String interfaceName, ErrorResponse error) {
        // An unknown interface name yields null rather than a clone; the interface found is used
        // only for this check.
        if (MainFrameController.currentDevice().findInterface(interfaceName) == null) {
            return null;
        }
        com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable result
                = (com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable)
                MainFrameController.currentDevice().getVpnSystemOption().getOptions().clone();
        result.setInterfaceName(interfaceName);
        return result;
    }

    @Operation(path = "PUT", operationId = "/{objectId}",
            params = {@Param(name = "objectId", location = "path"),
                      @Param(type = com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable.class, location = "body")})
    @Override
    public void update(String interfaceName, com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable cryptoIkeEnable,
                       ErrorResponse error) {
        // Unlike the reads, this works on the live options object, so the interface name and both
        // flags land in device state; only the two IKE flags are taken from the request body.
        com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable updatedData =
                MainFrameController.currentDevice().getVpnSystemOption().getOptions();
        updatedData.setInterfaceName(interfaceName);
        updatedData.setIkev1Enabled(cryptoIkeEnable.getIkev1Enabled());
        updatedData.setIkev2Enabled(cryptoIkeEnable.getIkev2Enabled());
        // apply() runs after all three setters, so it sees the new interface name together with
        // both flags.
        updatedData.apply();
    }

    @Override
    public boolean isPostAllowed() {
        return false;
    }

    @Override
    public boolean isDeleteAllowed() {
        return false;
    }

    @Override
    public boolean validate(com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable cryptoIkeEnable,
                            ErrorResponse error, String operation) {
        return cryptoIkeEnable.validate(error, operation);
    }
}
