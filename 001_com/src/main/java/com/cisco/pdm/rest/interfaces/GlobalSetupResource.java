package com.cisco.pdm.rest.interfaces;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Device;
import com.cisco.pdm.pdmdata.rest.interfaces.GlobalSetupInterfaces;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;

/**
 * Single settings object with no object id. It is read from the admin context when that is active,
 * otherwise from the current device.
 */
@Api(tags = {"globalSetupInterfaces.json",
        "globalSetupAdminInterfaces.json", "globalSetupUserContextInterfaces.json",
        "globalSetupLACP.json"})
public class GlobalSetupResource extends BaseResource<GlobalSetupInterfaces> {

    @Override
    public Class<GlobalSetupInterfaces> getEntityClass() {
        return GlobalSetupInterfaces.class;
    }

    @Override
    @Operation(path = "GET", operationId = "")
    public GlobalSetupInterfaces getAll(ErrorResponse rmm) {
        // object id has no meaning for GlobalSetup APIs

        if (isSystemContext()) {
            // In the system context there is no settings object. GET returns null and PUT does
            // nothing.
            return null;
        }
        // The admin context takes precedence over the current device.
        Device currentDevice = Device.adminContext().isActive() ? Device.adminContext() : MainFrameController.currentDevice();
        GlobalSetupInterfaces settings = new GlobalSetupInterfaces(currentDevice);
        return settings;
    }

    @Override
    public GlobalSetupInterfaces getById(String id, ErrorResponse rmm) {

        if (isSystemContext()) {
            return null;
        }
        Device currentDevice = Device.adminContext().isActive() ? Device.adminContext() : MainFrameController.currentDevice();
        GlobalSetupInterfaces settings = new GlobalSetupInterfaces(currentDevice);
        return settings;
    }

    @Override
    @Operation(path = "PUT", operationId = "",
            params = @Param(type = GlobalSetupInterfaces.class, location = "body"))
    public void update(String objectId, GlobalSetupInterfaces globalSetupInterface, ErrorResponse rmm) {

        GlobalSetupInterfaces entity = getById(objectId, rmm);

        if (entity != null) {
            // Settings are applied to an object built fresh from the device, not to the request
            // body.
            entity.applySettings(globalSetupInterface);
        }
    }


    @Override
    public boolean validate(GlobalSetupInterfaces s, ErrorResponse rmm, String verb) {
        rmm.setValidating(true);
        // The id is ignored. The request is validated against the settings currently on the
        // device.
        s.validateSettings(getById("", rmm), rmm, verb);
        return !rmm.hasErrors();
    }

}
