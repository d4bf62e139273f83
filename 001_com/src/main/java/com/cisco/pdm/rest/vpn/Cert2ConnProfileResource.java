/*
 * Exposes the current device's tunnel-group mapping settings as a single REST object. Both reads
 * fetch the settings object held by the device's feature configuration. Update copies the five
 * editable values from the request onto that same object rather than replacing it. Create and
 * delete are switched off, and validation accepts every input.
 */
package com.cisco.pdm.rest.vpn;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.crypto.TunnelGroupMapSettings;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.ui.MainFrameController;

@Api(tags = "Cert2ConnProfile.json")
public class Cert2ConnProfileResource extends BaseResource<TunnelGroupMapSettings> {

    @Override
    public Class<TunnelGroupMapSettings> getEntityClass() {
        return TunnelGroupMapSettings.class;
    }

    @Override
    public TunnelGroupMapSettings getAll(ErrorResponse messages) {

        Firewall firewallConfig = MainFrameController.currentDevice();
        return firewallConfig.getFeatureConfig().getIsakmpSettings();

    }

    @Override
    @Operation(path = "GET", operationId = "")
    public TunnelGroupMapSettings getById(String id, ErrorResponse messages) {
        // The id is ignored, because this resource holds only one object.
        return getAll(messages);
    }


    @Override
    @Operation(path = "PUT", operationId = "",
            params = {@Param(name = "objectId", location = "path"),
            @Param(type = TunnelGroupMapSettings.class, location = "body")})
    public void update(String id, TunnelGroupMapSettings newObj, ErrorResponse messages) {

        Firewall firewallConfig = MainFrameController.currentDevice();
        // The changes are made on the object held by the current device's feature configuration,
        // so no separate store call follows in this method.
        TunnelGroupMapSettings obj = firewallConfig.getFeatureConfig().getIsakmpSettings();

        obj.setUseCertOu(newObj.isUseCertOu());
        obj.setUseCertRules(newObj.isUseCertRules());
        obj.setUseIkeId(newObj.isUseIkeId());
        obj.setUsePeerIp(newObj.isUsePeerIp());
        obj.setDefaultGroupName(newObj.getDefaultGroupName());

    }

    @Override
    public boolean validate(TunnelGroupMapSettings item, ErrorResponse messages, String id) {
        return true;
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
