/*
 * Exposes the current device's VPN system option as a single keyless REST resource. Both reads
 * return the live object, the PUT copies exactly four settings from the body onto it, and creation
 * and deletion are refused. Validation asks the submitted object whether the operation is
 * permitted.
 */
package com.cisco.pdm.rest.vpn;

import com.cisco.pdm.pdmdata.crypto.VpnSystemOption;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

/**
 * Current SystemOption resources maps to getVpnSystemOption()
 * of MainFrameController.currentDevice()
 */
@Api(tags = "systemOption.json")
public class SystemOption extends BaseResource<VpnSystemOption> {
    @Override
    public Class<VpnSystemOption> getEntityClass() {
        return VpnSystemOption.class;
    }

    @Operation(path = "GET", operationId = "")
    @Override
    public VpnSystemOption getAll(ErrorResponse error) {
        VpnSystemOption result = MainFrameController.currentDevice().getVpnSystemOption();
        return result;
    }

    @Override
    public VpnSystemOption getById(String objectId, ErrorResponse error) {
        // SystemOption object does not have a key.
        return MainFrameController.currentDevice().getVpnSystemOption();
    }

    @Operation(path = "PUT", operationId = "",
            params = @Param(type = VpnSystemOption.class, location = "body"))
    @Override
    public void update(String key, VpnSystemOption systemOption,
                       ErrorResponse error) {
        // Only the session limit, crypto engine, security association and connection sysopt are
        // taken from the body; every other field of the live object keeps its value, and the key
        // argument is not used.
        VpnSystemOption sysOpt = MainFrameController.currentDevice().getVpnSystemOption();
        sysOpt.setMaxSessionLimit(systemOption.getMaxSessionLimit());
        sysOpt.setCryptoEngine(systemOption.getCryptoEngine());
        sysOpt.setSecurityAssociation(systemOption.getSecurityAssociation());
        sysOpt.setConnectionSysopt(systemOption.getConnectionSysopt());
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
    public boolean validate(VpnSystemOption systemOption,
                            ErrorResponse error, String operation) {
        return systemOption.isPermitted(error, operation);
    }
}
