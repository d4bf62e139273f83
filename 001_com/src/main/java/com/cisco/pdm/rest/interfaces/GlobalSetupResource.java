/*
 * Serves one global interface settings object for the current device instead of a collection, so
 * the object id has no effect. Each read builds a fresh GlobalInterfaceSettings from
 * MainFrameController.currentDevice(), and in the system context it returns null instead. Update
 * applies the request body to that fresh object through applySettings. Validate checks the request
 * against the same freshly built settings.
 */
package com.cisco.pdm.rest.interfaces;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.interfaces2.GlobalInterfaceSettings;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;

@Api(tags = {"globalSetupInterfaces.json",
        "globalSetupAdminInterfaces.json", "globalSetupUserContextInterfaces.json",
        "globalSetupLACP.json"})
public class GlobalSetupResource extends BaseResource<GlobalInterfaceSettings> {

    @Override
    public Class<GlobalInterfaceSettings> getEntityClass() {
        return GlobalInterfaceSettings.class;
    }

    @Override
    @Operation(path = "GET", operationId = "")
    public GlobalInterfaceSettings getAll(ErrorResponse rmm) {
        // object id has no meaning for GlobalSetup APIs

        if (isSystemContext()) {
            // In the system context there are no settings to expose, so the GET yields null.
            return null;
        }
        Firewall currentDevice = MainFrameController.currentDevice(); // the admin context's config while that context is active
        GlobalInterfaceSettings settings = new GlobalInterfaceSettings(currentDevice);
        return settings;
    }

    @Override
    public GlobalInterfaceSettings getById(String id, ErrorResponse rmm) {

        // getById follows the same system-context rule, so update and validate also see null
        // there.
        if (isSystemContext()) {
            return null;
        }
        Firewall currentDevice = MainFrameController.currentDevice(); // the admin context's config while that context is active
        GlobalInterfaceSettings settings = new GlobalInterfaceSettings(currentDevice);
        return settings;
    }

    @Override
    @Operation(path = "PUT", operationId = "",
            params = @Param(type = GlobalInterfaceSettings.class, location = "body"))
    public void update(String objectId, GlobalInterfaceSettings globalSetupInterface, ErrorResponse rmm) {

        // objectId is ignored by getById; in the system context entity is null and the PUT changes
        // nothing.
        GlobalInterfaceSettings entity = getById(objectId, rmm);

        if (entity != null) {
            entity.applySettings(globalSetupInterface);
        }
    }


    @Override
    public boolean validate(GlobalInterfaceSettings s, ErrorResponse rmm, String verb) {
        rmm.setValidating(true);
        // The empty id is used only because getById ignores it; in the system context the settings
        // are validated against a null original.
        s.validateSettings(getById("", rmm), rmm, verb);
        return !rmm.hasErrors();
    }

}
